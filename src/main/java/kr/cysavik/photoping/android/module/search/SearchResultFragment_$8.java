/*
 * Posted runnable that calls access$5, so the superclass showEmailVerifyPopup runs on the main
 * thread.
 */
package kr.cysavik.photoping.android.module.search;

class SearchResultFragment_$8 implements Runnable {

    final SearchResultFragment_ fragment;

    SearchResultFragment_$8(SearchResultFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        SearchResultFragment_.access$5(fragment);
    }

}
