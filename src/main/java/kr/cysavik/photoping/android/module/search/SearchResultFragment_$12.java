package kr.cysavik.photoping.android.module.search;

/**
 * Runs the superclass refreshComplete on the main thread.
 */
class SearchResultFragment_$12 implements Runnable {

    final SearchResultFragment_ fragment;

    SearchResultFragment_$12(SearchResultFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        SearchResultFragment_.access$9(fragment);
    }
}
