/*
 * A BackgroundExecutor task that, when run, calls IdolFragment_.access$11 on the held fragment
 * with no other arguments.
 */
package kr.cysavik.photoping.android.module.idol;

import org.androidannotations.api.BackgroundExecutor.Task;

/**
 * Background task for requestMoreMedia; throwables go to the default uncaught handler.
 */
class IdolFragment_$12 extends Task
{

    final IdolFragment_ fragment;

    IdolFragment_$12(IdolFragment_ fragment, String id, int delay, String serial) {
        // Id, delay and serial go to Task unchanged; this task carries no other state.
        super(id, delay, serial);
        this.fragment = fragment;
    }

    @Override
    public void execute() {
        try {
            IdolFragment_.access$11(fragment);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
