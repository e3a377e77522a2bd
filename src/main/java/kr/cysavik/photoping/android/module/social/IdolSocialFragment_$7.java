/*
 * Main-thread Runnable that keeps an ExecuteListener and, when run, hands it to the base class's
 * executeListener so the listener runs on the UI thread.
 */
package kr.cysavik.photoping.android.module.social;

import kr.cysavik.photoping.android.module.BaseFragment;

class IdolSocialFragment_$7
    implements Runnable
{

    final IdolSocialFragment_ fragment;
    private final BaseFragment.ExecuteListener listener;

    IdolSocialFragment_$7(IdolSocialFragment_ owner, BaseFragment.ExecuteListener listener)
    {
        fragment = owner;
        this.listener = listener;
    }

    public void run()
    {
        fragment.super$executeListener(listener);
    }
}
