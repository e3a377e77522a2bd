package kr.cysavik.photoping.android.module.social;

/**
 * Runs on the main thread; shows the report-complete popup through the superclass body.
 */
class IdolSocialFragment_$15
    implements Runnable
{

    final IdolSocialFragment_ fragment;

    IdolSocialFragment_$15(IdolSocialFragment_ owner)
    {
        fragment = owner;
    }

    public void run()
    {
        fragment.super$showReportCompletePopup();
    }
}
