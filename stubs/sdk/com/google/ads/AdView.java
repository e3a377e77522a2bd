// Stand-in for the AdMob SDK's AdView: shows a plain placeholder box reading "Ad", no network.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
    private final String adUnitId;
    private final TextView placeholder;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
        this.adUnitId = adUnitId;
        float density = getResources().getDisplayMetrics().density;
        placeholder = new TextView(activity);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setVisibility(INVISIBLE);
        int width = adSize.widthDp < 0 ? LayoutParams.MATCH_PARENT : (int) (adSize.widthDp * density);
        addView(placeholder, new LayoutParams(width, (int) (adSize.heightDp * density), Gravity.CENTER));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports the result on the main looper, as the SDK does once its request returns. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                // The request's contents are ignored: an empty ad unit id always fails and any
                // other id always succeeds, whereas the SDK's outcome depends on the server's
                // response.
                if (TextUtils.isEmpty(adUnitId)) {
                    if (adListener != null) {
                        adListener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.INVALID_REQUEST);
                    }
                    return;
                }
                placeholder.setVisibility(VISIBLE);
                if (adListener != null) {
                    adListener.onReceiveAd(AdView.this);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
        removeAllViews();
    }
}
