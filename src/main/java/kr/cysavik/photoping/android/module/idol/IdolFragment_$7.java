package kr.cysavik.photoping.android.module.idol;

/**
 * Posted by showSpinner; runs IdolFragment's version on the main thread.
 */
class IdolFragment_$7
    implements Runnable
{

    final IdolFragment_ fragment;

    IdolFragment_$7(IdolFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        IdolFragment_.access$6(fragment);
    }
}
