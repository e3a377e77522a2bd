/*
 * Runnable that the main-thread handler runs later to call the superclass showSpinner through
 * MessageFragment_'s bridge method.
 */
package kr.cysavik.photoping.android.module.chatnote;

class ShowSpinnerRunnable implements Runnable {

    final MessageFragment_ fragment;

    ShowSpinnerRunnable(MessageFragment_ fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.superShowSpinner();
    }
}
