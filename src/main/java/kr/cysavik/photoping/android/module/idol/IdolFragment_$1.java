package kr.cysavik.photoping.android.module.idol;

/**
 * Posted by dismissSpinner; runs IdolFragment's version on the main thread.
 */
class IdolFragment_$1
    implements Runnable
{

    final IdolFragment_ this$0;

    IdolFragment_$1(IdolFragment_ fragment) {
        this$0 = fragment;
    }

    @Override
    public void run() {
        IdolFragment_.access$0(this$0);
    }
}
