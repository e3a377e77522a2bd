/*
 * Gives CommonRestErrorHandler its context and posts both display methods to a main-looper
 * Handler, so REST errors raised on background threads can still show popups and toasts.
 */
package kr.cysavik.photoping.android.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class CommonRestErrorHandler_
    extends CommonRestErrorHandler
{

    private Context context_;
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private CommonRestErrorHandler_(Context context) {
        context_ = context;
        init_();
    }

    public static CommonRestErrorHandler_ getInstance_(Context context) {
        // Each call makes a new handler; callers share no instance.
        return new CommonRestErrorHandler_(context);
    }

    private void init_() {
        context = context_;
    }

    /**
     * Later messages are shown in the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void showErrorPopup(final String message) {
        // The message is shown after this method returns, on the main thread, with whatever
        // context is set at that time.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CommonRestErrorHandler_.super.showErrorPopup(message);
            }

        }
        );
    }

    @Override
    public void showToast(final int messageId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CommonRestErrorHandler_.super.showToast(messageId);
            }

        }
        );
    }

}
