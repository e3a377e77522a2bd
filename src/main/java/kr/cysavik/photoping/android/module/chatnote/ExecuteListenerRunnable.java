/*
 * Runnable that the main-thread handler of MessageFragment_ runs later to pass a stored listener
 * to the superclass executeListener through its package-private bridge method.
 */
package kr.cysavik.photoping.android.module.chatnote;

import kr.cysavik.photoping.android.module.BaseFragment;

class ExecuteListenerRunnable implements Runnable {

    /**
     * Kept so the posted work reaches this instance's bridge method instead of the override that
     * posted it.
     */
    final MessageFragment_ fragment;
    private final BaseFragment.ExecuteListener listener;

    ExecuteListenerRunnable(MessageFragment_ fragment, BaseFragment.ExecuteListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    public void run() {
        fragment.superExecuteListener(listener);
    }
}
