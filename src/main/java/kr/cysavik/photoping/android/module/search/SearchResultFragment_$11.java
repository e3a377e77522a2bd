package kr.cysavik.photoping.android.module.search;

/**
 * Runs the superclass initSearchResultAdapter on the main thread.
 */
class SearchResultFragment_$11 implements Runnable {

    final SearchResultFragment_ fragment;

    SearchResultFragment_$11(SearchResultFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        SearchResultFragment_.access$8(fragment);
    }
}
