// Stand-in for the Flurry analytics SDK's FlurryAgent: sessions are accepted and nothing is recorded or sent.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }
}
