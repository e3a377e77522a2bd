// Stand-in for the Weibo SDK's SsoHandler: signs in to a local Weibo account (no network) and reports through the listener.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    private static final int REQUEST_CODE_SSO_AUTH = 30073;
    private static final long TOKEN_LIFETIME_SECONDS = 24 * 60 * 60;

    private final Activity activity;
    private final WeiboAuth weiboAuth;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
        this.activity = activity;
        this.weiboAuth = weiboAuth;
    }

    /**
     * Signs in as this device's local account: uid is the device id ("local" when the device has
     * none), the token "weibo-token-" + uid; an app without a key gets no token. The result
     * arrives on the main looper as an authorization activity's result would.
     */
    public void authorize(WeiboAuthListener listener) {
        this.listener = listener;
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String uid = deviceId != null ? deviceId : "local";
        final Intent result = new Intent();
        if (!TextUtils.isEmpty(weiboAuth.getAppKey())) {
            result.putExtra("access_token", "weibo-token-" + uid).putExtra("uid", uid)
                    .putExtra("expires_in", String.valueOf(TOKEN_LIFETIME_SECONDS));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                authorizeCallBack(REQUEST_CODE_SSO_AUTH, Activity.RESULT_OK, result);
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || listener == null) {
            return;
        }
        WeiboAuthListener l = listener;
        listener = null;
        if (resultCode == Activity.RESULT_CANCELED) {
            l.onCancel();
        } else if (data == null || data.getStringExtra("access_token") == null) {
            l.onWeiboException(new WeiboException("authorization returned no token (app key missing?)"));
        } else {
            l.onComplete(data.getExtras());
        }
    }
}
