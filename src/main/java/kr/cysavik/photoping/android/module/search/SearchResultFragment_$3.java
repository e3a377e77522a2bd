/*
 * Runnable that, once posted to the main-thread handler, calls access$0 so the superclass
 * executeListener runs with the captured listener and the posting override is bypassed.
 */
package kr.cysavik.photoping.android.module.search;

import kr.cysavik.photoping.android.module.BaseFragment;

class SearchResultFragment_$3 implements Runnable {

    final SearchResultFragment_ fragment;
    private final BaseFragment.ExecuteListener executeListener;

    SearchResultFragment_$3(SearchResultFragment_ fragment, BaseFragment.ExecuteListener executeListener) {
        this.fragment = fragment;
        this.executeListener = executeListener;
    }

    @Override
    public void run() {
        SearchResultFragment_.access$0(fragment, executeListener);
    }

}
