// Stand-in for the Facebook SDK's Session: signs in to a local Facebook account (no network) and keeps its token.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

public class Session {
    public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 64206;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static Session activeSession;

    private final TokenCachingStrategy tokenCache;
    private final StatusCallback callback;
    private SessionState state = SessionState.OPENING;
    private String accessToken;

    private Session(Context context, StatusCallback callback) {
        this.tokenCache = new SharedPreferencesTokenCachingStrategy(context);
        this.callback = callback;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    /**
     * Opens the active session from the cached token, or else (when allowed) by signing in as
     * this device's local account, whose token is "facebook-token-" + the device id ("local"
     * when the device has none). The sign-in's result comes back through onActivityResult on
     * the main looper, as the login activity's would. Returns null when nothing can open.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        final Session session = new Session(activity.getApplicationContext(), callback);
        Bundle cached = session.tokenCache.load();
        final Intent result;
        if (cached != null) {
            result = new Intent().putExtra(TokenCachingStrategy.TOKEN_KEY, cached.getString(TokenCachingStrategy.TOKEN_KEY));
        } else if (allowLoginUI) {
            String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            result = new Intent().putExtra(TokenCachingStrategy.TOKEN_KEY,
                    "facebook-token-" + (deviceId != null ? deviceId : "local"));
        } else {
            return null;
        }
        activeSession = session;
        final Activity caller = activity;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                session.onActivityResult(caller, DEFAULT_AUTHORIZE_ACTIVITY_CODE, Activity.RESULT_OK, result);
            }
        });
        return session;
    }

    /** Finishes a sign-in in progress; false for any other result. */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != DEFAULT_AUTHORIZE_ACTIVITY_CODE || state != SessionState.OPENING) {
            return false;
        }
        String token = data != null ? data.getStringExtra(TokenCachingStrategy.TOKEN_KEY) : null;
        if (resultCode == Activity.RESULT_OK && token != null) {
            accessToken = token;
            state = SessionState.OPENED;
            Bundle bundle = new Bundle();
            bundle.putString(TokenCachingStrategy.TOKEN_KEY, token);
            tokenCache.save(bundle);
        } else {
            state = SessionState.CLOSED_LOGIN_FAILED;
        }
        if (callback != null) {
            callback.call(this, state, null);
        }
        return true;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public String getAccessToken() {
        return accessToken;
    }
}
