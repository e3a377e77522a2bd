package kr.cysavik.photoping.android.module.idol;

/**
 * Posted by refreshMediaListView; runs IdolFragment's version on the main thread.
 */
class IdolFragment_$9
    implements Runnable
{

    final IdolFragment_ fragment;

    IdolFragment_$9(IdolFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        IdolFragment_.access$8(fragment);
    }
}
