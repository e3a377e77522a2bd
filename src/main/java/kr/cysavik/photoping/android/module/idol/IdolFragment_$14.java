/*
 * Background task whose execute calls the superclass requestMoreGetSocials through a static
 * accessor. Any Throwable raised there is handed to the default uncaught-exception handler of the
 * worker thread.
 */
package kr.cysavik.photoping.android.module.idol;

import org.androidannotations.api.BackgroundExecutor.Task;

class IdolFragment_$14 extends Task
{

    final IdolFragment_ fragment;

    IdolFragment_$14(IdolFragment_ fragment, String id, int delay, String serial) {
        super(id, delay, serial);
        this.fragment = fragment;
    }

    @Override
    public void execute() {
        try {
            IdolFragment_.access$13(fragment);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
