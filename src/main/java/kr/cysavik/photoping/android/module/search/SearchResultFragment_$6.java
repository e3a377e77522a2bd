/*
 * Holds the mode and message captured when posted and, once run on the main thread, forwards them
 * via access$3 to the superclass showPostSelect.
 */
package kr.cysavik.photoping.android.module.search;

class SearchResultFragment_$6 implements Runnable {

    final SearchResultFragment_ fragment;
    private final int mode;
    private final String informationMessage;

    SearchResultFragment_$6(SearchResultFragment_ fragment, int mode, String informationMessage) {
        this.fragment = fragment;
        this.mode = mode;
        this.informationMessage = informationMessage;
    }

    @Override
    public void run() {
        SearchResultFragment_.access$3(fragment, mode, informationMessage);
    }

}
