package kr.cysavik.photoping.android.module.idol;

/**
 * Keeps mode and message so the two-argument showYoutubePostSelect runs later on the main thread.
 */
class IdolFragment_$2
    implements Runnable
{

    final IdolFragment_ this$0;
    private final int mode;
    private final String informationMessage;

    IdolFragment_$2(IdolFragment_ fragment, int mode, String informationMessage) {
        this$0 = fragment;
        this.mode = mode;
        this.informationMessage = informationMessage;
    }

    @Override
    public void run() {
        IdolFragment_.access$1(this$0, mode, informationMessage);
    }
}
