/*
 * Background task that calls SearchResultFragment_.access$11 for the fragment it holds. Its id,
 * delay and serial go to BackgroundExecutor.Task, and any Throwable is passed to the default
 * uncaught exception handler.
 */
package kr.cysavik.photoping.android.module.search;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Runs the superclass requestGetSearch on a background thread.
 */
class SearchResultFragment_$14 extends BackgroundExecutor.Task {

    final SearchResultFragment_ fragment;

    SearchResultFragment_$14(SearchResultFragment_ fragment, String id, int delay, String serial) {
        super(id, delay, serial);
        this.fragment = fragment;
    }

    @Override
    public void execute() {
        try {
            SearchResultFragment_.access$11(fragment);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
