package kr.cysavik.photoping.android.module.idol;

import kr.cysavik.photoping.android.module.BaseFragment;

import org.androidannotations.api.BackgroundExecutor.Task;

/**
 * Background task for requestCheckEmailVerified; throwables go to the default uncaught handler.
 */
class IdolFragment_$11 extends Task
{

    final IdolFragment_ this$0;
    private final BaseFragment.ExecuteListener executeListener;

    IdolFragment_$11(IdolFragment_ fragment, String id, int delay, String serial, BaseFragment.ExecuteListener executeListener) {
        super(id, delay, serial);
        this$0 = fragment;
        this.executeListener = executeListener;
    }

    @Override
    public void execute() {
        try {
            IdolFragment_.access$10(this$0, executeListener);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
