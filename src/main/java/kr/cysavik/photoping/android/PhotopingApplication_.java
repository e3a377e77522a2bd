/*
 * Wires the injected fields and runs both after-injection methods before the platform's onCreate
 * continues. It also exposes the running instance statically and moves requestUpdateDeviceInfo
 * onto a background executor.
 */
package kr.cysavik.photoping.android;

import kr.cysavik.photoping.android.module.account.AccountRestClient_;
import kr.cysavik.photoping.android.util.PhotopingDispatchUtil_;

import org.androidannotations.api.BackgroundExecutor;

/**
 * 시작시 필요한 데이터를 셋팅 후 사용하기 위해.
 *
 */
@SuppressWarnings("unused")
public final class PhotopingApplication_
    extends PhotopingApplication
{

    private static PhotopingApplication INSTANCE_;

    /**
     * Returns null until onCreate has run, or whatever setForTesting last stored.
     */
    public static PhotopingApplication getInstance() {
        return INSTANCE_;
    }

    public static void setForTesting(PhotopingApplication instance) {
        INSTANCE_ = instance;
    }

    @Override
    public void onCreate() {
        // Assigned before init_, so code reached from init can already look the instance up.
        INSTANCE_ = this;
        init_();
        super.onCreate();
    }

    private void init_() {
        accountRestClient = new AccountRestClient_();
        centralRepository = CentralRepository_.getInstance_(this);
        photopingDispatchUtil = PhotopingDispatchUtil_.getInstance_(this);
        init();
        afterInject();
    }

    @Override
    public void requestUpdateDeviceInfo(final int versionCode, final String language, final String gcmRegistrationId, final String savedGcmRegistrationId) {
        // The caller returns at once; the overridden method runs later on the executor's thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PhotopingApplication_.super.requestUpdateDeviceInfo(versionCode, language, gcmRegistrationId, savedGcmRegistrationId);
                } catch (Throwable e) {
                    // Any throwable is handed to the default uncaught-exception handler rather
                    // than ending silently on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
