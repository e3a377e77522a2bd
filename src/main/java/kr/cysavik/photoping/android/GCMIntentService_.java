/*
 * Fills GCMIntentService's REST client and repository fields before the service starts, and moves
 * requestUpdateDeviceInfo onto a background thread.
 */
package kr.cysavik.photoping.android;

import kr.cysavik.photoping.android.module.account.AccountRestClient_;

import org.androidannotations.api.BackgroundExecutor;

public final class GCMIntentService_
    extends GCMIntentService
{


    @Override
    public void onCreate() {
        // init_ runs before super.onCreate, so the fields are set and afterInject has run by the
        // time the parent's onCreate runs.
        init_();
        super.onCreate();
    }

    private void init_() {
        accountRestClient = new AccountRestClient_();
        centralRepository = CentralRepository_.getInstance_(this);
        afterInject();
    }

    @Override
    void requestUpdateDeviceInfo(final String gcmRegistrationId, final String language, final int versionCode) {
        // Returns at once; the parent's request runs on BackgroundExecutor, and any throwable it
        // raises goes to the default uncaught-exception handler instead of the caller.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    GCMIntentService_.super.requestUpdateDeviceInfo(gcmRegistrationId, language, versionCode);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
