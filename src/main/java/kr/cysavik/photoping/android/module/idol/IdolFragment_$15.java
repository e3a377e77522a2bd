/*
 * A BackgroundExecutor task that, when run, calls IdolFragment_.access$14 on the held fragment; it
 * carries no arguments beyond the fragment.
 */
package kr.cysavik.photoping.android.module.idol;

import org.androidannotations.api.BackgroundExecutor.Task;

/**
 * Background task for requestGetMediasAndGetSocials; throwables go to the default uncaught handler.
 */
class IdolFragment_$15 extends Task
{

    final IdolFragment_ fragment;

    IdolFragment_$15(IdolFragment_ fragment, String id, int delay, String serial) {
        // Id, delay and serial go to Task unchanged, as in the other task classes here.
        super(id, delay, serial);
        this.fragment = fragment;
    }

    @Override
    public void execute() {
        try {
            IdolFragment_.access$14(fragment);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
