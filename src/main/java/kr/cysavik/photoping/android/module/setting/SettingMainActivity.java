/*
 * Drives the settings screen: it shows the account section only to a logged-in user and turns a
 * tap on each row into an action. Rows open the notification, password-change and
 * social-connection screens, show the terms, compose a bug report email, or start logout.
 * afterInject gives the account client a common error handler before any request is made. Logout
 * asks for confirmation first; requestLogout then calls the server, clears the stored account and
 * session id, and returns to the main screen. onActivityResult passes Facebook authorization
 * results to the active session.
 */
package kr.cysavik.photoping.android.module.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.Session;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler_;
import kr.cysavik.photoping.android.module.BaseFragmentActivity;
import kr.cysavik.photoping.android.module.account.AccountRestClient;
import kr.cysavik.photoping.android.util.PhotopingUtil;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * 설정 메인 >>> 환경설정
 *
 */
@EActivity(R.layout.activity_setting_main)
public class SettingMainActivity extends BaseFragmentActivity {

    @ViewById
    LinearLayout accountSettingLinearLayout;

    // 로그아웃
    @RestService
    AccountRestClient accountRestClient;

    /**
     * Runs once the views are bound, and the visibility reflects the login state at that moment
     * only.
     */
    @AfterViews
    void init() {
        changeTitle(getString(R.string.setting_main));

        if (centralRepository.isLoggedIn()) {
            accountSettingLinearLayout.setVisibility(View.VISIBLE);
        } else {
            accountSettingLinearLayout.setVisibility(View.GONE);
        }

    }

    @Click
    void bugReportRelativeLayout() {
        // Any exception while building or starting the email intent is caught and ignored, so the
        // tap then has no effect.
        try {
            Uri uri = Uri.parse("mailto:support@service.example");
            // ACTION_SENDTO with a mailto URI offers only apps that handle that scheme, and
            // PhotopingUtil supplies the default body text.
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            // Bug Report Default Content
            intent.putExtra(Intent.EXTRA_TEXT, PhotopingUtil.getBugReportDefalutContent(this));
            startActivity(Intent.createChooser(intent, null));
        } catch(Exception e) {

        }
    }

    // 이용약관
    @Click
    void termsRelativeLayout() {
        PhotopingUtil.showTerms(this);
    }

    // 알림 설정
    @Click
    void notiSettingRelativeLayout() {
        startActivity(new Intent(this, SettingNotificationActivity_.class));
    }

    // 비밀번호 변경
    @Click
    void passwordChangeRelativeLayout() {
        startActivity(new Intent(this, SettingPasswordChangeActivity_.class));
    }

    // 소셜 계정 연동
    @Click
    void socialConnectionRelativeLayout() {
        startActivity(new Intent(this, SettingSocialConnectionActivity_.class));
    }

    // 로그아웃
    @Click
    void logoutRelativeLayout() {
        // A logged-out user gets no dialog at all.
        if(centralRepository.isLoggedIn()) {
            String message = "";
            // The first non-empty social id wins, in the order Facebook, Twitter, Weibo; otherwise
            // the message shows the email. An account that has both a Facebook id and a Twitter id
            // therefore gets the Facebook text.
            if (!TextUtils.isEmpty(CentralRepository.account.getFacebookId())) {
                message = getString(R.string.yourAccountIsFacebook);
            } else if(!TextUtils.isEmpty(CentralRepository.account.getTwitterId())) {
                message = getString(R.string.yourAccountIsTwitter);
            }else if(!TextUtils.isEmpty(CentralRepository.account.getWeiboId())) {
            	message = getString(R.string.yourAccountIsWeibo);
            } else {
                message = getString(R.string.yourAccountIsLogin, CentralRepository.account.getEmail());
            }

            new AlertDialog.Builder(this)
                    .setTitle(R.string.logout)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            requestLogout();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                    .show();
        }
    }

    @Background
    void requestLogout() {
        // This is a blocking network call and runs off the main thread. The version code is turned
        // into a string by concatenating it with an empty string.
        accountRestClient.logout(centralRepository.getGcmRegistrationId(), centralRepository.getVersionCode() + "", "android", centralRepository.getDisplayLanguage());
        // The account and the session id are cleared after the logout call returns and before the
        // main screen is dispatched.
        centralRepository.clearAccount();
        centralRepository.clearSessionId();
        PhotopingUtil.dispatchMain(this);
    }

    @AfterInject
    void afterInject() {
        // Runs before the views are bound, so the handler is in place before any click can trigger
        // a request.
        accountRestClient.setRestErrorHandler(CommonRestErrorHandler_
                .getInstance(this));
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only Facebook's authorize request code is forwarded, and only when a session is active.
		if (requestCode == Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE) {
			if(Session.getActiveSession() != null){
			   Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data); 
			}
		}
	}
}
