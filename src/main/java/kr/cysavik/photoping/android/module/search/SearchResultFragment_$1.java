/*
 * Forwards each click of the search button to the fragment's searchBarSearchButton, using the
 * fragment it was built with.
 */
package kr.cysavik.photoping.android.module.search;

import android.view.View;

/**
 * The search button's click listener: runs searchBarSearchButton.
 */
class SearchResultFragment_$1 implements View.OnClickListener {

    final SearchResultFragment_ fragment;

    SearchResultFragment_$1(SearchResultFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.searchBarSearchButton();
    }
}
