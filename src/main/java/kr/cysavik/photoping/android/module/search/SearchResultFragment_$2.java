/*
 * Text watcher for the search field: afterTextChanged passes the edited text to the fragment's
 * searchBarEditText, and the other two callbacks do nothing, so the fragment reacts only once each
 * change is complete.
 */
package kr.cysavik.photoping.android.module.search;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The search field's text watcher: runs searchBarEditText after each change.
 */
class SearchResultFragment_$2 implements TextWatcher {

    final SearchResultFragment_ fragment;

    SearchResultFragment_$2(SearchResultFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.searchBarEditText(s);
    }
}
