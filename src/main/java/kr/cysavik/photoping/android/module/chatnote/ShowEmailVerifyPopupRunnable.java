/*
 * Runnable that the main-thread handler runs later to call the superclass showEmailVerifyPopup
 * through MessageFragment_'s bridge method.
 */
package kr.cysavik.photoping.android.module.chatnote;

class ShowEmailVerifyPopupRunnable implements Runnable {

    final MessageFragment_ fragment;

    ShowEmailVerifyPopupRunnable(MessageFragment_ fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.superShowEmailVerifyPopup();
    }
}
