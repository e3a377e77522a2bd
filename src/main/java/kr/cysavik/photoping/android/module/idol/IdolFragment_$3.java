/*
 * Holds mode, message and groupId so the superclass three-argument showYoutubePostSelect can run
 * later when the main-thread handler takes this runnable, via a static accessor.
 */
package kr.cysavik.photoping.android.module.idol;

class IdolFragment_$3
    implements Runnable
{

    final IdolFragment_ fragment;
    private final int mode;
    private final String informationMessage;
    private final long groupId;

    IdolFragment_$3(IdolFragment_ fragment, int mode, String informationMessage, long groupId) {
        this.fragment = fragment;
        this.mode = mode;
        this.informationMessage = informationMessage;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        IdolFragment_.access$2(fragment, mode, informationMessage, groupId);
    }
}
