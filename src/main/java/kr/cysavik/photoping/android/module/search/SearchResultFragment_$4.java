/*
 * Posted runnable that calls access$1, running the superclass dismissSpinner on the main thread.
 */
package kr.cysavik.photoping.android.module.search;

class SearchResultFragment_$4 implements Runnable {

    final SearchResultFragment_ fragment;

    SearchResultFragment_$4(SearchResultFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        SearchResultFragment_.access$1(fragment);
    }

}
