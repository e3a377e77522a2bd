/*
 * Main-thread Runnable that shows the spinner by calling the base class's implementation directly.
 */
package kr.cysavik.photoping.android.module.social;

class IdolSocialFragment_$2
    implements Runnable
{

    final IdolSocialFragment_ fragment;

    IdolSocialFragment_$2(IdolSocialFragment_ owner)
    {
        fragment = owner;
    }

    public void run()
    {
        fragment.super$showSpinner();
    }
}
