/*
 * Keeps an ExecuteListener so the superclass executeListener method runs with it on the main
 * thread, reached through the fragment's static accessor.
 */
package kr.cysavik.photoping.android.module.idol;

import kr.cysavik.photoping.android.module.BaseFragment;

class IdolFragment_$6
    implements Runnable
{

    final IdolFragment_ fragment;
    private final BaseFragment.ExecuteListener executeListener;

    IdolFragment_$6(IdolFragment_ fragment, BaseFragment.ExecuteListener executeListener) {
        this.fragment = fragment;
        this.executeListener = executeListener;
    }

    @Override
    public void run() {
        IdolFragment_.access$5(fragment, executeListener);
    }
}
