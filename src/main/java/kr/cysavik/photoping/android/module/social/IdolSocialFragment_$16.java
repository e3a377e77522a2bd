package kr.cysavik.photoping.android.module.social;

/**
 * Runs on the main thread; closes the comment form after posting through the superclass body.
 */
class IdolSocialFragment_$16
    implements Runnable
{

    final IdolSocialFragment_ fragment;

    IdolSocialFragment_$16(IdolSocialFragment_ owner)
    {
        fragment = owner;
    }

    public void run()
    {
        fragment.super$afterPostComment();
    }
}
