package kr.cysavik.photoping.android.module.social;

/**
 * Runs on the main thread; shows the e-mail verification popup through the superclass body.
 */
class IdolSocialFragment_$9
    implements Runnable
{

    final IdolSocialFragment_ fragment;

    IdolSocialFragment_$9(IdolSocialFragment_ owner)
    {
        fragment = owner;
    }

    public void run()
    {
        fragment.super$showEmailVerifyPopup();
    }
}
