/*
 * Holds the mode and message given at call time, so a later main-thread post can call the
 * superclass two-argument showYoutubePostSelect through MessageFragment_'s bridge method.
 */
package kr.cysavik.photoping.android.module.chatnote;

class ShowYoutubePostSelectRunnable implements Runnable {

    final MessageFragment_ fragment;
    private final int mode;
    private final String informationMessage;

    ShowYoutubePostSelectRunnable(MessageFragment_ fragment, int mode, String informationMessage) {
        this.fragment = fragment;
        this.mode = mode;
        this.informationMessage = informationMessage;
    }

    public void run() {
        fragment.superShowYoutubePostSelect((mode), informationMessage);
    }
}
