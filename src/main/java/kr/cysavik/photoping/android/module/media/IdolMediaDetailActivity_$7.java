/*
 * Runnable that runs the superclass dismissSpinner on the handler's thread, calling it through
 * access$0.
 */
package kr.cysavik.photoping.android.module.media;

class IdolMediaDetailActivity_$7
    implements Runnable
{

    final IdolMediaDetailActivity_ activity;

    IdolMediaDetailActivity_$7(IdolMediaDetailActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        IdolMediaDetailActivity_.access$0(activity);
    }
}
