package kr.cysavik.photoping.android.module.idol;

/**
 * Posted by showSpinner; runs IdolFragment's version on the main thread.
 */
class IdolFragment_$7
    implements Runnable
{

    final IdolFragment_ this$0;

    IdolFragment_$7(IdolFragment_ fragment) {
        this$0 = fragment;
    }

    @Override
    public void run() {
        IdolFragment_.access$6(this$0);
    }
}
