package kr.cysavik.photoping.android.module.idol;

/**
 * Posted by refreshComplete; runs IdolFragment's version on the main thread.
 */
class IdolFragment_$8
    implements Runnable
{

    final IdolFragment_ this$0;

    IdolFragment_$8(IdolFragment_ fragment) {
        this$0 = fragment;
    }

    @Override
    public void run() {
        IdolFragment_.access$7(this$0);
    }
}
