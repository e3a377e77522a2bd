package kr.cysavik.photoping.android.module.social;

/**
 * Runs on the main thread; redraws the header counts through the superclass body.
 */
class IdolSocialFragment_$11
    implements Runnable
{

    final IdolSocialFragment_ fragment;

    IdolSocialFragment_$11(IdolSocialFragment_ owner)
    {
        fragment = owner;
    }

    public void run()
    {
        fragment.super$refreshCommentCount();
    }
}
