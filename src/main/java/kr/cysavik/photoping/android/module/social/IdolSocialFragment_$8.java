package kr.cysavik.photoping.android.module.social;

/**
 * Runs on the main thread; shows the comment form and keyboard through the superclass body.
 */
class IdolSocialFragment_$8
    implements Runnable
{

    final IdolSocialFragment_ fragment;

    IdolSocialFragment_$8(IdolSocialFragment_ owner)
    {
        fragment = owner;
    }

    public void run()
    {
        fragment.super$showCommentInputFormAndKeyboard();
    }
}
