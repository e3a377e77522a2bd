/*
 * Main-thread Runnable that keeps a mode and an information message and, when run, passes both
 * unchanged to the base class's showPostSelect.
 */
package kr.cysavik.photoping.android.module.social;

class IdolSocialFragment_$5
    implements Runnable
{

    final IdolSocialFragment_ fragment;
    private final int mode;
    private final String informationMessage;

    IdolSocialFragment_$5(IdolSocialFragment_ owner, int mode, String informationMessage)
    {
        fragment = owner;
        this.mode = mode;
        this.informationMessage = informationMessage;
    }

    public void run()
    {
        fragment.super$showPostSelect(mode, informationMessage);
    }
}
