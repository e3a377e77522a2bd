package kr.cysavik.photoping.android.module.idol;

import org.androidannotations.api.BackgroundExecutor.Task;

/**
 * Background task for requestMoreGetSocials; throwables go to the default uncaught handler.
 */
class IdolFragment_$14 extends Task
{

    final IdolFragment_ this$0;

    IdolFragment_$14(IdolFragment_ fragment, String id, int delay, String serial) {
        super(id, delay, serial);
        this$0 = fragment;
    }

    @Override
    public void execute() {
        try {
            IdolFragment_.access$13(this$0);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
