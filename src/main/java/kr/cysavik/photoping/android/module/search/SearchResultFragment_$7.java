/*
 * Captures mode, message and groupId when posted. On the main thread, access$4 hands them to the
 * superclass three-argument showYoutubePostSelect, where groupId arrives as the pingIndex
 * parameter.
 */
package kr.cysavik.photoping.android.module.search;

class SearchResultFragment_$7 implements Runnable {

    final SearchResultFragment_ fragment;
    private final int mode;
    private final String informationMessage;
    private final long groupId;

    SearchResultFragment_$7(SearchResultFragment_ fragment, int mode, String informationMessage, long groupId) {
        this.fragment = fragment;
        this.mode = mode;
        this.informationMessage = informationMessage;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        SearchResultFragment_.access$4(fragment, mode, informationMessage, groupId);
    }

}
