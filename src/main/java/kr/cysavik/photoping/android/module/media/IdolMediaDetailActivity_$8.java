/*
 * Runnable that holds a page position and passes it to the superclass updateViewPager through
 * access$1 when it runs.
 */
package kr.cysavik.photoping.android.module.media;

class IdolMediaDetailActivity_$8
    implements Runnable
{

    final IdolMediaDetailActivity_ activity;
    private final int position;

    IdolMediaDetailActivity_$8(IdolMediaDetailActivity_ activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        IdolMediaDetailActivity_.access$1(activity, position);
    }
}
