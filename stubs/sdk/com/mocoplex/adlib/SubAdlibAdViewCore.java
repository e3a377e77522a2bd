// Stand-in for Adlib's SubAdlibAdViewCore: one ad network's view; with no rotation manager it re-queries itself to rotate.
package com.mocoplex.adlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class SubAdlibAdViewCore extends RelativeLayout {
    private static final long ROTATE_DELAY_MS = 10000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable rotation = new Runnable() {
        @Override
        public void run() {
            query();
        }
    };

    public SubAdlibAdViewCore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Asks this network for an ad. */
    public abstract void query();

    /** Moves on after a failed query: asks again after a delay. */
    public void rotateThreadedDelayed() {
        handler.removeCallbacks(rotation);
        handler.postDelayed(rotation, ROTATE_DELAY_MS);
    }

    /** An ad arrived: cancels any pending rotation. */
    public void rotateReset() {
        handler.removeCallbacks(rotation);
    }

    public void clearAdView() {
        removeAllViews();
    }

    public void onResume() {
        query();
    }

    public void onPause() {
        handler.removeCallbacks(rotation);
    }

    public void onDestroy() {
        handler.removeCallbacks(rotation);
        removeAllViews();
    }
}
