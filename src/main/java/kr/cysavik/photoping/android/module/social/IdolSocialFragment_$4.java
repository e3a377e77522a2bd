/*
 * Runnable that, when run, posts a further Runnable to the same handler, so the popup appears one
 * main-thread turn later.
 */
package kr.cysavik.photoping.android.module.social;

class IdolSocialFragment_$4
    implements Runnable
{

    final IdolSocialFragment_ fragment;

    IdolSocialFragment_$4(IdolSocialFragment_ owner)
    {
        fragment = owner;
    }

    public void run()
    {
        fragment.handler_.post(new IdolSocialFragment_$4$1(this));
    }

}
