// Stand-in for Twitter's sign-in and posting service: signs in to a local Twitter account (no network) and takes posts locally.
package com.twitter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public final class TwitterService {

    public interface Callback {
        /** token and tokenSecret are null when the sign-in was cancelled. */
        void onResult(String token, String tokenSecret);
    }

    /** The statuses posted so far, oldest first. */
    public static final List<String> POSTS = new ArrayList<String>();

    private TwitterService() {
    }

    /**
     * Signs in as this device's local account: id is the device id ("local" when the device has
     * none), the token "twitter-token-" + id and the secret "twitter-secret-" + id. The result
     * arrives on the main looper as the sign-in page's would.
     */
    public static void authorize(Activity activity, final Callback callback) {
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String id = deviceId != null ? deviceId : "local";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult("twitter-token-" + id, "twitter-secret-" + id);
            }
        });
    }

    /** Posts a status of at most 140 characters for a signed-in account; false when it cannot. */
    public static boolean post(String token, String tokenSecret, String text) {
        if (token == null || !token.startsWith("twitter-token-") || tokenSecret == null
                || !tokenSecret.equals("twitter-secret-" + token.substring("twitter-token-".length()))
                || text == null || text.trim().isEmpty() || text.length() > 140) {
            return false;
        }
        synchronized (POSTS) {
            POSTS.add(text);
        }
        return true;
    }
}
