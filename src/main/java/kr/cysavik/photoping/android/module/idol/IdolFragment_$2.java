/*
 * Holds mode and message so the superclass two-argument showYoutubePostSelect can run later on the
 * main thread, reached through a static accessor.
 */
package kr.cysavik.photoping.android.module.idol;

class IdolFragment_$2
    implements Runnable
{

    final IdolFragment_ fragment;
    private final int mode;
    private final String informationMessage;

    IdolFragment_$2(IdolFragment_ fragment, int mode, String informationMessage) {
        this.fragment = fragment;
        this.mode = mode;
        this.informationMessage = informationMessage;
    }

    @Override
    public void run() {
        IdolFragment_.access$1(fragment, mode, informationMessage);
    }
}
