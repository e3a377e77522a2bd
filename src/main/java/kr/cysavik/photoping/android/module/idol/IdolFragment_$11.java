/*
 * A BackgroundExecutor task holding the fragment and one ExecuteListener; when run, it calls
 * IdolFragment_.access$10 with both.
 */
package kr.cysavik.photoping.android.module.idol;

import kr.cysavik.photoping.android.module.BaseFragment;

import org.androidannotations.api.BackgroundExecutor.Task;

/**
 * Background task for requestCheckEmailVerified; throwables go to the default uncaught handler.
 */
class IdolFragment_$11 extends Task
{

    final IdolFragment_ fragment;
    private final BaseFragment.ExecuteListener executeListener;

    IdolFragment_$11(IdolFragment_ fragment, String id, int delay, String serial, BaseFragment.ExecuteListener executeListener) {
        // Id, delay and serial go to Task unchanged.
        super(id, delay, serial);
        this.fragment = fragment;
        this.executeListener = executeListener;
    }

    @Override
    public void execute() {
        try {
            IdolFragment_.access$10(fragment, executeListener);
        } catch (Throwable e) {
            // The handler receives the thread running this task, which is the executor's thread
            // rather than the main thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
