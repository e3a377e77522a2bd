/*
 * Runnable that, once run on the fragment's main-thread handler, calls the base class's
 * spinner-dismiss logic.
 */
package kr.cysavik.photoping.android.module.social;

class IdolSocialFragment_$1
    implements Runnable
{

    final IdolSocialFragment_ fragment;

    IdolSocialFragment_$1(IdolSocialFragment_ owner)
    {
        fragment = owner;
    }

    public void run()
    {
        fragment.super$dismissSpinner();
    }
}
