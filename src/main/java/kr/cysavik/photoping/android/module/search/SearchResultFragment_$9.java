/*
 * Posted runnable that calls access$6, so the superclass showSpinner runs on the main thread.
 */
package kr.cysavik.photoping.android.module.search;

class SearchResultFragment_$9 implements Runnable {

    final SearchResultFragment_ fragment;

    SearchResultFragment_$9(SearchResultFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        SearchResultFragment_.access$6(fragment);
    }

}
