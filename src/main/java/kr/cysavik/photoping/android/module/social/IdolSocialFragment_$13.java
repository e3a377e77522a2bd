/*
 * Main-thread Runnable that ends a refresh by calling the base class's refreshComplete directly,
 * not the posting override.
 */
package kr.cysavik.photoping.android.module.social;

class IdolSocialFragment_$13
    implements Runnable
{

    final IdolSocialFragment_ fragment;

    IdolSocialFragment_$13(IdolSocialFragment_ owner)
    {
        fragment = owner;
    }

    public void run()
    {
        fragment.super$refreshComplete();
    }
}
