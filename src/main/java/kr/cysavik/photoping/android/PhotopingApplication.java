/*
 * Sets up process-wide services at application start and keeps the server's device record in step
 * with the app. init configures the image loader and the storage, repository, time and dispatch
 * helpers. It then compares the installed version code, display language and GCM registration id
 * with the values CentralRepository saved last time. An unregistered device is registered with
 * GCM, and GCMIntentService posts the device info once the id arrives. Otherwise any difference
 * triggers a background post, and only a non-null reply saves the new values.
 */
package kr.cysavik.photoping.android;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.google.android.gcm.GCMRegistrar;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Locale;

import kr.cysavik.photoping.android.io.SimpleInternalStorage;
import kr.cysavik.photoping.android.model.DeviceInfo;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.account.AccountRestClient;
import kr.cysavik.photoping.android.util.DisplayImageOptionsBuilder;
import kr.cysavik.photoping.android.util.GZLog;
import kr.cysavik.photoping.android.util.PhotopingDispatchUtil;
import kr.cysavik.photoping.android.util.QueryStringBuilder;
import kr.cysavik.photoping.android.util.TimeUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EApplication;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;

/**
 * <pre>
Klass : PhotopingApplication
  
Desc : 시작시 필요한 데이터를 셋팅 후 사용하기 위해.
 */
@EApplication
public class PhotopingApplication extends Application {

	@Bean
	CentralRepository centralRepository;

	@Bean
	PhotopingDispatchUtil photopingDispatchUtil;

	@RestService
	AccountRestClient accountRestClient;

	/**
	 * 어플리케이션이 실행될 때마다 설정하는 정보
	 */
	@AfterInject
	public void init() {
		// 이미지 loader를 위한 설정.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).denyCacheImageMultipleSizesInMemory()
				.threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCache(new LruMemoryCache(10 * 1024 * 1024))
				.discCacheSize(100 * 1024 * 1024)
				.defaultDisplayImageOptions(DisplayImageOptionsBuilder.getInstance().build())
				.build();
		ImageLoader.getInstance().init(config);

		SimpleInternalStorage.init(getApplicationContext());
		// The repository is initialised here, before updateDeviceInfo reads its saved values.
		centralRepository.init(getApplicationContext());

		TimeUtils.init(getApplicationContext());

		// dispatch util
		photopingDispatchUtil.init(getApplicationContext());

		// isReal is set just before the check, so the branch is always taken and GZLog.bLogFlag is
		// cleared on every start.
		CentralRepository.isReal = true;
		if (CentralRepository.isReal) {
			GZLog.bLogFlag = false;
		}
		
		updateDeviceInfo();

		printSignature();
	}

	/**
	 * Logs the hashCode of each signing signature of the installed package; a lookup failure only
	 * prints the stack trace.
	 */
	void printSignature() {
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_SIGNATURES);

			Signature[] signatures = packageInfo.signatures;
			for (Signature s : signatures) {

				GZLog.d("Signature hashcode : %d", s.hashCode());
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * PhotopingApplication_ calls this after init, so the handler is installed after init has
	 * queued any background update.
	 */
	@AfterInject
	void afterInject() {
		this.accountRestClient.setRestErrorHandler(new RestErrorHandler() {
			@Override
			public void onRestClientExceptionThrown(NestedRuntimeException e) {
				GZLog.e("RestClientException", e);
				CentralRepository_.getInstance_(PhotopingApplication.this)
						.setGcmRegistrationId("");
			}
		});
	}

	private void updateDeviceInfo() {
		int versionCode = 0;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			versionCode = packageInfo.versionCode;

			CentralRepository.versionCode = versionCode;
		} catch (NameNotFoundException e) {
			// 절대 나올 수 없는 상황.
			versionCode = centralRepository.getVersionCode();
		}

		try {
			boolean needUpdate = false;

			// check version code.
			if (centralRepository.getVersionCode() != versionCode) {
				needUpdate = true;
			}

			// get lang.
			Resources res = getResources();
			Configuration conf = res.getConfiguration();
			Locale loc = conf.locale;
			String language = loc.getLanguage();
			GZLog.d("lang : %s", language);
			// Locale.equals also compares the country, so only zh_CN and zh_TW are mapped; zh_HK,
			// for example, keeps "zh".
			if (loc.equals(Locale.SIMPLIFIED_CHINESE)) {
				language = "zh-Hans";

			} else if (loc.equals(Locale.TRADITIONAL_CHINESE)) {
				language = "zh-Hant";
			}
			CentralRepository.displayLanguage = language;
			if (!centralRepository.getDisplayLanguage().equals(language)) {
				needUpdate = true;
			}

			// load saved gcmRegistrationId
			String savedGcmRegistrationId = centralRepository
					.getGcmRegistrationId();
			if (null != savedGcmRegistrationId) {
				CentralRepository.gcmRegistrationId = savedGcmRegistrationId;
			}

			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);

			final String gcmRegistrationId = GCMRegistrar
					.getRegistrationId(this);

			// An empty id means the device is not registered yet. Version and language are saved
			// now, and the device info is posted from GCMIntentService.onRegistered once the id
			// arrives.
			if ("".equals(gcmRegistrationId)) {
				centralRepository.setDisplayLanguage(language);
				centralRepository.setVersionCode(versionCode);
				CentralRepository.displayLanguage = language;
				CentralRepository.versionCode = versionCode;
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			} else {
				savedGcmRegistrationId = centralRepository
						.getGcmRegistrationId();
				CentralRepository.gcmRegistrationId = savedGcmRegistrationId;
				// A saved id that the error handler cleared to "" differs from any real id, so the
				// update is sent again.
				if (!savedGcmRegistrationId.equals(gcmRegistrationId)) {
					needUpdate = true;
				}
				GZLog.i(String
						.format("GCM regId = %s", gcmRegistrationId));
				if (needUpdate) {
					// The saved id is passed too, so requestUpdateDeviceInfo can send it as the
					// delete token when it differs.
					requestUpdateDeviceInfo(versionCode, language,
							gcmRegistrationId, savedGcmRegistrationId);
				}
			}

			// Recorded once, in whole seconds: 5500 ms gives 5. An exception earlier in the
			// method, such as one from the GCM device or manifest checks, skips this step.
			if (centralRepository.getAppFirstUseDateTimestamp() == 0) {
				long appFirstUseDateTimestamp = System.currentTimeMillis() / 1000L;
				centralRepository
						.setAppFirstUseDateTimestamp(appFirstUseDateTimestamp);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Background
	void requestUpdateDeviceInfo(int versionCode, String language,
			String gcmRegistrationId, String savedGcmRegistrationId) {
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.setDeviceToken(gcmRegistrationId);
		deviceInfo.setDeviceVersion("" + versionCode);
		deviceInfo.setLn(language);
		deviceInfo.setDeviceType("android");

		// A delete token is sent only for a non-empty, different old id. Saved "A" with new "B"
		// sends "A"; saved null, "" or "B" sends none.
		if (savedGcmRegistrationId != null
				&& !savedGcmRegistrationId.equals("")
				&& !gcmRegistrationId.equals(savedGcmRegistrationId)) {
			deviceInfo.setDeleteToken(savedGcmRegistrationId);
		}

		Response response = accountRestClient
				.postUpdateDeviceInfo(QueryStringBuilder
						.buildMultiValueMap(deviceInfo));
		
		// Only a non-null reply saves the id, language and version. Otherwise the stored values
		// stay different and the next start tries again.
		if (response != null) {
			GZLog.d("request update success");
			centralRepository.setGcmRegistrationId(gcmRegistrationId);
			centralRepository.setDisplayLanguage(language);
			centralRepository.setVersionCode(versionCode);
			CentralRepository.versionCode = versionCode;
		}
	}

}
