package kr.cysavik.photoping.android.module.search;

/**
 * Runs the superclass updateSearchResultView on the main thread.
 */
class SearchResultFragment_$10 implements Runnable {

    final SearchResultFragment_ fragment;

    SearchResultFragment_$10(SearchResultFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        SearchResultFragment_.access$7(fragment);
    }
}
