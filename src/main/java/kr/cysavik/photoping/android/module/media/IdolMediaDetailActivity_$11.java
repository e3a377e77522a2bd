package kr.cysavik.photoping.android.module.media;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Background task that runs the base requestGetItems with the page captured when it was queued.
 * Throwables go to the default uncaught handler.
 */
class IdolMediaDetailActivity_$11
    extends BackgroundExecutor.Task
{

    final IdolMediaDetailActivity_ activity;
    private final int page;

    IdolMediaDetailActivity_$11(IdolMediaDetailActivity_ activity, String id, int delay, String serial, int page) {
        super(id, delay, serial);
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void execute() {
        try {
            IdolMediaDetailActivity_.access$4(activity, page);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
