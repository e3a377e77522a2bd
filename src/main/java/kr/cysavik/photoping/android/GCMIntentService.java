/*
 * Receives push messages and registration callbacks from the GCM client library and turns each
 * message into a device notification. onMessage copies the recognised bundle keys into a
 * NotificationInfo and hands it to a GenerateNotification task. That task reads this service's
 * context field and bumps the shared static requestCode. onRegistered saves the new registration
 * id and posts it to the account server on a background thread, along with the display language
 * and version code from CentralRepository. If that REST call fails, the error handler installed
 * after injection clears the saved id, so PhotopingApplication sees a mismatch and resends it on
 * the next start.
 */
package kr.cysavik.photoping.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import kr.cysavik.photoping.android.model.DeviceInfo;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.account.AccountRestClient;
import kr.cysavik.photoping.android.util.GZLog;
import kr.cysavik.photoping.android.util.QueryStringBuilder;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EService;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;

/**
 * <pre>
Klass : GCMIntentService
  
Desc : 기가 푸시 메시지를 받아서 notification setting.

NOTE : push message json format. 

Message = {
    "message": "테스트에서 저장한 메시지",
    "mid" : "1",
    "ticker": "테스트에서 저장한 티커",
    "title": "테스트에서 저장한 타이틀",
    "number": "1",
    "sound": "0",
    "vibration": "3000",
    "id": "55270",
    "photourl": "http://localhost/image.jpg"
}

 */
@EService
public class GCMIntentService extends GCMBaseIntentService {

	private static final String tag = "GCMIntentService";

	/**
	 * GenerateNotification reads and increments this counter under the GCMIntentService class
	 * lock. Each PendingIntent therefore gets its own request code, so FLAG_UPDATE_CURRENT does
	 * not overwrite the extras of an earlier notification's intent.
	 */
	public static int requestCode = 0;

	@RestService
	AccountRestClient accountRestClient;

	@Bean
	CentralRepository centralRepository;

	/**
	 * Set by generateNotification before the task starts; GenerateNotification uses it for the
	 * notification service, the builder and the large-icon download.
	 */
	Context context;
	private GenerateNotification generateNotification;

	public GCMIntentService() {
		this("YOUR_GCM_SENDER_ID");
	}

	public GCMIntentService(String senderId) {
		super(senderId);
	}

	@AfterInject
	void afterInject() {
		// A failed request empties the stored registration id. On the next start
		// PhotopingApplication then finds it different from the registrar's id and sends the
		// device info again.
		this.accountRestClient.setRestErrorHandler(new RestErrorHandler() {
			@Override
			public void onRestClientExceptionThrown(NestedRuntimeException e) {
				GZLog.e("RestClientException", e);
				CentralRepository_.getInstance_(GCMIntentService.this)
						.setGcmRegistrationId("");
			}
		});
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		GZLog.d("message receive");
		// 메시지를 받을 수 있다.
		Bundle bundle = intent.getExtras();
		NotificationInfo notificationInfo = new NotificationInfo(this);
		// 키 값으로 데이터 접근.
		for (String key : bundle.keySet()) {
			String valueStr = bundle.get(key).toString();
			if (key.equals("id")) {
				notificationInfo.id = Integer.valueOf(valueStr);

			} else if (key.equals("title")) {
				notificationInfo.title = valueStr;

			} else if (key.equals("message")) {
				notificationInfo.message = valueStr;

			} else if (key.equals("ticker")) {
				notificationInfo.ticker = valueStr;

			} else if (key.equals("number")) {
				notificationInfo.number = valueStr;

			} else if (key.equals("photourl")) {
				notificationInfo.photoUrl = valueStr;

			} else if (key.equals("uri")) {
				notificationInfo.uri = valueStr;

			} else if (key.equals("mid")) {
				notificationInfo.myFeedId = valueStr;

			} else if (key.equals("fid")) {
				notificationInfo.followFeedId = valueStr;

			} else if (key.equals("msgid")) {
				notificationInfo.messageId = valueStr;

			} else if (key.equals("sound")) {
				notificationInfo.sound = valueStr;

			} else if (key.equals("vibration")) {
				notificationInfo.vibration = valueStr;

			}
			GZLog.d("onMessage. " + key + " : " + valueStr);
		}

		generateNotification(context, notificationInfo);
	}

	private void generateNotification(Context context,
			NotificationInfo notificationInfo) {
		this.context = context;
		generateNotification = new GenerateNotification(this);
		// From API 11 the task goes to the thread pool, so several incoming messages, each
		// possibly downloading a photo, build their notifications concurrently instead of
		// queueing.
		if (Build.VERSION.SDK_INT >= 11) {
			parallelExecute(notificationInfo);
		} else {
			generateNotification.execute(notificationInfo);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void parallelExecute(NotificationInfo notificationInfo) {
		generateNotification.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				notificationInfo);
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.d(tag, "onError. errorId : " + errorId);
	}

	@Override
	protected void onRegistered(Context context, String gcmRegistrationId) {
		Log.d(tag, "onRegistered. regId : " + gcmRegistrationId);

		// The id is saved both through the repository and in the static field before the server
		// call. A failed call later clears only the repository value, through the error handler.
		centralRepository.setGcmRegistrationId(gcmRegistrationId);
		CentralRepository.gcmRegistrationId = gcmRegistrationId;
		requestUpdateDeviceInfo(gcmRegistrationId,
				centralRepository.getDisplayLanguage(),
				centralRepository.getVersionCode());
	}

	/**
	 * Runs off the main thread. The version code is sent as a decimal string, so 12 becomes "12".
	 * Unlike the PhotopingApplication version, no delete token is set, and the id is stored again
	 * only when a non-null Response comes back.
	 */
	@Background
	void requestUpdateDeviceInfo(String gcmRegistrationId, String language,
			int versionCode) {
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.setDeviceToken(gcmRegistrationId);
		deviceInfo.setDeviceVersion("" + versionCode);
		deviceInfo.setLn(language);
		deviceInfo.setDeviceType("android");
		Response response = accountRestClient
				.postUpdateDeviceInfo(QueryStringBuilder
						.buildMultiValueMap(deviceInfo));
		GZLog.d("request update call");
		if (response != null) {
			GZLog.d("request update success");
			centralRepository.setGcmRegistrationId(gcmRegistrationId);
		}
	}

	@Override
	protected void onUnregistered(Context context, String regId) {
		Log.d(tag, "onUnregistered. regId : " + regId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.d(tag, "onRecoverableError. errorId : " + errorId);
		// Passes on the base class's decision about retrying unchanged.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Downloads an image and scales it to a square whose side is the platform's notification
	 * large-icon height in pixels, truncated to int. Any exception is printed and the bitmap held
	 * so far is returned. That is null if the connection or decoding fails, because scaling a null
	 * bitmap throws before any value is kept.
	 */
	public static Bitmap getBitmapFromURL(Context context, String src) {
		InputStream is = null;
		BufferedInputStream bis = null;
		Bitmap bitmap = null;
		try {
			URL url = new URL(src);
			URLConnection conn = url.openConnection();
			conn.connect();
			is = conn.getInputStream();
			bis = new BufferedInputStream(is, 8192);
			bitmap = BitmapFactory.decodeStream(bis);
			int height = (int) context.getResources().getDimension(
					android.R.dimen.notification_large_icon_height);
			bitmap = Bitmap.createScaledBitmap(bitmap, height, height, false);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return bitmap;
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
