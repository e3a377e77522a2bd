/*
 * Runnable that calls the superclass showEmailVerifyPopup through a static accessor when the
 * handler runs it.
 */
package kr.cysavik.photoping.android.module.idol;

class IdolFragment_$4
    implements Runnable
{

    final IdolFragment_ fragment;

    IdolFragment_$4(IdolFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        IdolFragment_.access$3(fragment);
    }
}
