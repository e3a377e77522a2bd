/*
 * Runnable that, once the main-thread handler runs it, calls the superclass dismissSpinner through
 * a static accessor.
 */
package kr.cysavik.photoping.android.module.idol;

class IdolFragment_$1
    implements Runnable
{

    final IdolFragment_ fragment;

    IdolFragment_$1(IdolFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        IdolFragment_.access$0(fragment);
    }
}
