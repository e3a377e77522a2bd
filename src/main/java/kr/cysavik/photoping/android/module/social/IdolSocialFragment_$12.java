package kr.cysavik.photoping.android.module.social;

/**
 * Runs on the main thread; redraws the comment list through the superclass body.
 */
class IdolSocialFragment_$12
    implements Runnable
{

    final IdolSocialFragment_ fragment;

    IdolSocialFragment_$12(IdolSocialFragment_ owner)
    {
        fragment = owner;
    }

    public void run()
    {
        fragment.super$updateTalkAdapter();
    }
}
