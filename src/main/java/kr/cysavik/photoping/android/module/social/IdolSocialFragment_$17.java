/*
 * Runnable that hides the comment input form on the main thread, passing on the clear flag
 * captured at posting time.
 */
package kr.cysavik.photoping.android.module.social;

class IdolSocialFragment_$17
    implements Runnable
{

    final IdolSocialFragment_ fragment;
    private final boolean clear;

    IdolSocialFragment_$17(IdolSocialFragment_ owner, boolean clear)
    {
        fragment = owner;
        this.clear = clear;
    }

    public void run()
    {
        fragment.super$hideCommentInputForm(clear);
    }
}
