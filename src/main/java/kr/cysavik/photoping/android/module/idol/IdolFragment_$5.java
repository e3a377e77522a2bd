/*
 * Holds mode and message so the superclass showPostSelect can run later when the main-thread
 * handler takes this runnable from its queue.
 */
package kr.cysavik.photoping.android.module.idol;

class IdolFragment_$5
    implements Runnable
{

    final IdolFragment_ fragment;
    private final int mode;
    private final String informationMessage;

    IdolFragment_$5(IdolFragment_ fragment, int mode, String informationMessage) {
        this.fragment = fragment;
        this.mode = mode;
        this.informationMessage = informationMessage;
    }

    @Override
    public void run() {
        IdolFragment_.access$4(fragment, mode, informationMessage);
    }
}
