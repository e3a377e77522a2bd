/*
 * Main-thread Runnable for the three-argument showYoutubePostSelect: it keeps mode, message and
 * groupId and passes all three to the base class's overload of that name.
 */
package kr.cysavik.photoping.android.module.social;

class IdolSocialFragment_$3
    implements Runnable
{

    final IdolSocialFragment_ fragment;
    private final int mode;
    private final String informationMessage;
    private final long groupId;

    IdolSocialFragment_$3(IdolSocialFragment_ owner, int mode, String informationMessage, long groupId)
    {
        fragment = owner;
        this.mode = mode;
        this.informationMessage = informationMessage;
        this.groupId = groupId;
    }

    public void run()
    {
        fragment.super$showYoutubePostSelect(mode, informationMessage, groupId);
    }
}
