package kr.cysavik.photoping.android.module.media;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Background task that runs the base requestPostLike off the main thread. Throwables go to the default
 * uncaught handler.
 */
class IdolMediaDetailActivity_$10
    extends BackgroundExecutor.Task
{

    final IdolMediaDetailActivity_ activity;

    IdolMediaDetailActivity_$10(IdolMediaDetailActivity_ activity, String id, int delay, String serial) {
        super(id, delay, serial);
        this.activity = activity;
    }

    @Override
    public void execute() {
        try {
            IdolMediaDetailActivity_.access$3(activity);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
