package kr.cysavik.photoping.android.module.media;

/**
 * Posted to the main handler. It runs the base showSpinner on the UI thread.
 */
class IdolMediaDetailActivity_$9
    implements Runnable
{

    final IdolMediaDetailActivity_ activity;

    IdolMediaDetailActivity_$9(IdolMediaDetailActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        IdolMediaDetailActivity_.access$2(activity);
    }
}
