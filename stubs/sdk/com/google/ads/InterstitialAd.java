// Stand-in for the AdMob SDK's InterstitialAd: a loaded ad shows as a plain placeholder dialog, no network.
package com.google.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

public class InterstitialAd implements Ad {
    private final Activity activity;
    private final String adUnitId;
    private AdListener adListener;
    private boolean ready;

    public InterstitialAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports the result on the main looper, as the SDK does once its request returns. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // As in AdView, only an empty ad unit id fails, and the request itself is ignored.
                if (TextUtils.isEmpty(adUnitId)) {
                    if (adListener != null) {
                        adListener.onFailedToReceiveAd(InterstitialAd.this, AdRequest.ErrorCode.INVALID_REQUEST);
                    }
                    return;
                }
                ready = true;
                if (adListener != null) {
                    adListener.onReceiveAd(InterstitialAd.this);
                }
            }
        });
    }

    /** Shows a loaded ad once; the dialog's dismissal reports onDismissScreen. */
    public void show() {
        if (!ready || activity.isFinishing()) {
            return;
        }
        ready = false;
        TextView placeholder = new TextView(activity);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setMinHeight((int) (250 * activity.getResources().getDisplayMetrics().density));
        // A plain dialog is shown where the SDK opens a full-screen ad activity; clicks never
        // leave the app, so onLeaveApplication is never called.
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(placeholder);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (adListener != null) {
                    adListener.onDismissScreen(InterstitialAd.this);
                }
            }
        });
        dialog.show();
        if (adListener != null) {
            adListener.onPresentScreen(this);
        }
    }
}
