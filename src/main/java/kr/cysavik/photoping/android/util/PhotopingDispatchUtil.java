/*
 * Turns a link string from a push or a feed row into an app screen. dispatch reads the scheme: web
 * links open WebActivity, photoping links are split into a host and a first path segment, and
 * other schemes are only logged. Item and social links first fetch their record through
 * requestItem or requestSocial, which hand it to showItem or showSocial to push the detail screen
 * onto the given FragmentStackManager. Profile and message links push their screen at once.
 */
package kr.cysavik.photoping.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import java.util.List;

import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.RootFragmentActivity;
import kr.cysavik.photoping.android.module.chatnote.MessageListFragment_;
import kr.cysavik.photoping.android.module.media.IdolMediaRestClient;
import kr.cysavik.photoping.android.module.setting.SettingNotificationActivity_;
import kr.cysavik.photoping.android.module.social.SocialRestClient;
import kr.cysavik.photoping.android.module.web.WebActivity_;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.web.client.RestClientException;

/**
 * 푸시와 피드가 넘겨주는 uri 를 앱 화면으로 보내주는 유틸.
 * <pre>
 * photoping://items/{itemId}     미디어 상세 (아이템을 받아온 뒤)
 * photoping://socials/{socialId} 소셜 상세 (소셜을 받아온 뒤)
 * photoping://users/{userId}     프로필
 * photoping://messages           1:1 메시지 목록
 * http(s)://...                  웹 페이지
 * </pre>
 */
@EBean(scope = EBean.Scope.Singleton)
public class PhotopingDispatchUtil {

	public static final String SCHEME = "photoping";

	@RestService
	IdolMediaRestClient idolMediaRestClient;

	@RestService
	SocialRestClient socialRestClient;

	/**
	 * Set only by init; dispatch needs it before a web link can start WebActivity.
	 */
	Context context;

	public void init(Context context) {
		this.context = context;
	}

	public void dispatch(FragmentStackManager fragmentStackManager, String uri) {
		if (TextUtils.isEmpty(uri)) {
			return;
		}
		Uri parsed = Uri.parse(uri);
		String scheme = parsed.getScheme();
		if ("http".equals(scheme) || "https".equals(scheme)) {
			// FLAG_ACTIVITY_NEW_TASK lets the start work when the stored context is not an
			// Activity; the raw uri string is passed on unchanged.
			WebActivity_.intent(context).url(uri).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
			return;
		}
		if (!SCHEME.equals(scheme)) {
			GZLog.d("unknown uri : %s", uri);
			return;
		}
		String kind = parsed.getHost();
		List<String> segments = parsed.getPathSegments();
		long id;
		try {
			id = segments.isEmpty() ? 0 : Long.parseLong(segments.get(0));
		} catch (NumberFormatException e) {
			GZLog.d("unknown uri : %s", uri);
			return;
		}
		// Items and socials need a server round trip before their screen can be built, so they go
		// through the request methods instead of pushing a fragment here.
		if ("items".equals(kind)) {
			requestItem(fragmentStackManager, id);
		} else if ("socials".equals(kind)) {
			requestSocial(fragmentStackManager, id);
		} else if ("users".equals(kind)) {
			PhotopingUtil.dispatchProfileFragment(id, fragmentStackManager);
		} else if ("messages".equals(kind)) {
			fragmentStackManager.linkToCurrentStack(MessageListFragment_.builder().build());
		} else {
			GZLog.d("unknown uri : %s", uri);
		}
	}

	/**
	 * 피드 항목을 눌렀을 때 그 항목의 uri 로 이동.
	 */
	public void redirectLocation(Fragment fragment, String uri, String text) {
		GZLog.d("redirect %s (%s)", uri, text);
		// Only a RootFragmentActivity owns a FragmentStackManager; any other host, or a fragment
		// with no activity, makes the link do nothing.
		if (fragment.getActivity() instanceof RootFragmentActivity) {
			dispatch(((RootFragmentActivity) fragment.getActivity()).getFragmentStackManager(), uri);
		}
	}

	/**
	 * 피드 화면의 알림 버튼: 알림 설정 화면을 엶.
	 */
	public void showAlarm(Fragment fragment) {
		SettingNotificationActivity_.intent(fragment).start();
	}

	/**
	 * On the singleton subclass this body runs on a worker thread, which keeps the blocking REST
	 * call off the UI thread.
	 */
	@Background
	void requestItem(FragmentStackManager fragmentStackManager, long itemId) {
		try {
			Response response = idolMediaRestClient.getItem(itemId);
			// A null response, or one without an item, ends the request silently; only
			// RestClientException is logged.
			if (response != null && response.getItem() != null) {
				showItem(fragmentStackManager, response);
			}
		} catch (RestClientException e) {
			GZLog.e("item request failed", e);
		}
	}

	/**
	 * Posted to the main looper, since FragmentStackManager commits fragment transactions.
	 */
	@UiThread
	void showItem(FragmentStackManager fragmentStackManager, Response response) {
		PhotopingUtil.dispatchIdolMediaFragment(response.getItem(), fragmentStackManager);
	}

	@Background
	void requestSocial(FragmentStackManager fragmentStackManager, long socialId) {
		try {
			Response response = socialRestClient.getSocial(socialId);
			if (response != null && response.getSocial() != null) {
				showSocial(fragmentStackManager, response);
			}
		} catch (RestClientException e) {
			GZLog.e("social request failed", e);
		}
	}

	@UiThread
	void showSocial(FragmentStackManager fragmentStackManager, Response response) {
		PhotopingUtil.dispatchIdolSocialFragment(response.getSocial(), fragmentStackManager);
	}
}
