/*
 * Carries the mode and message captured at posting time and, on the main thread, passes them
 * through access$2 to the superclass two-argument showYoutubePostSelect.
 */
package kr.cysavik.photoping.android.module.search;

class SearchResultFragment_$5 implements Runnable {

    final SearchResultFragment_ fragment;
    private final int mode;
    private final String informationMessage;

    SearchResultFragment_$5(SearchResultFragment_ fragment, int mode, String informationMessage) {
        this.fragment = fragment;
        this.mode = mode;
        this.informationMessage = informationMessage;
    }

    @Override
    public void run() {
        SearchResultFragment_.access$2(fragment, mode, informationMessage);
    }

}
