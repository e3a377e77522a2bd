/*
 * Main-thread Runnable for the two-argument showYoutubePostSelect; unlike the three-argument
 * variant it keeps no groupId and calls the two-argument base overload.
 */
package kr.cysavik.photoping.android.module.social;

class IdolSocialFragment_$6
    implements Runnable
{

    final IdolSocialFragment_ fragment;
    private final int mode;
    private final String informationMessage;

    IdolSocialFragment_$6(IdolSocialFragment_ owner, int mode, String informationMessage)
    {
        fragment = owner;
        this.mode = mode;
        this.informationMessage = informationMessage;
    }

    public void run()
    {
        fragment.super$showYoutubePostSelect(mode, informationMessage);
    }
}
