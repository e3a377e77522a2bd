/*
 * Background task that calls SearchResultFragment_.access$10 with the fragment and listener given
 * at construction; the id, delay and serial go to BackgroundExecutor.Task. Any Throwable from that
 * call is passed to the default uncaught exception handler, reported against the current thread,
 * instead of being thrown on.
 */
package kr.cysavik.photoping.android.module.search;

import kr.cysavik.photoping.android.module.BaseFragment;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Runs the superclass requestCheckEmailVerified on a background thread.
 */
class SearchResultFragment_$13 extends BackgroundExecutor.Task {

    final SearchResultFragment_ fragment;
    private final BaseFragment.ExecuteListener executeListener;

    SearchResultFragment_$13(SearchResultFragment_ fragment, String id, int delay, String serial, BaseFragment.ExecuteListener executeListener) {
        super(id, delay, serial);
        this.fragment = fragment;
        this.executeListener = executeListener;
    }

    @Override
    public void execute() {
        try {
            SearchResultFragment_.access$10(fragment, executeListener);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
