package kr.cysavik.photoping.android.module.social;

/**
 * Runs on the main thread; empties the list and reloads the comments through the superclass body.
 */
class IdolSocialFragment_$10
    implements Runnable
{

    final IdolSocialFragment_ fragment;

    IdolSocialFragment_$10(IdolSocialFragment_ owner)
    {
        fragment = owner;
    }

    public void run()
    {
        fragment.super$clear();
    }
}
