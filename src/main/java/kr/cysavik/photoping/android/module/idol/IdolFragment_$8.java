/*
 * Runnable that calls the superclass refreshComplete through a static accessor once the handler
 * runs it.
 */
package kr.cysavik.photoping.android.module.idol;

class IdolFragment_$8
    implements Runnable
{

    final IdolFragment_ fragment;

    IdolFragment_$8(IdolFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        IdolFragment_.access$7(fragment);
    }
}
