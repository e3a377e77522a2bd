/*
 * Background task that fetches one item: BackgroundExecutor calls execute, which passes itemId
 * through the static accessor to the superclass requestGetItem. The task's id, delay and serial go
 * to Task unchanged, and any Throwable goes to the default uncaught-exception handler.
 */
package kr.cysavik.photoping.android.module.idol;

import org.androidannotations.api.BackgroundExecutor.Task;

class IdolFragment_$13 extends Task
{

    final IdolFragment_ fragment;
    private final long itemId;

    IdolFragment_$13(IdolFragment_ fragment, String id, int delay, String serial, long itemId) {
        super(id, delay, serial);
        this.fragment = fragment;
        this.itemId = itemId;
    }

    @Override
    public void execute() {
        try {
            IdolFragment_.access$12(fragment, itemId);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
