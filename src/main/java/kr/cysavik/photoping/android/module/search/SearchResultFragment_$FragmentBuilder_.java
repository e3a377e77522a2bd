/*
 * Collects fragment arguments in a Bundle, with the keyword under
 * SearchResultFragment_.KEYWORD_ARG, and build attaches that same Bundle to a new
 * SearchResultFragment_. If keyword is never called, no keyword entry is put.
 */
package kr.cysavik.photoping.android.module.search;

import android.os.Bundle;

/**
 * Builds a SearchResultFragment_ with its keyword argument.
 */
public class SearchResultFragment_$FragmentBuilder_ {

    private Bundle args_;

    SearchResultFragment_$FragmentBuilder_() {
        args_ = new Bundle();
    }

    public SearchResultFragment build() {
        SearchResultFragment_ fragment_ = new SearchResultFragment_();
        fragment_.setArguments(args_);
        return fragment_;
    }

    public SearchResultFragment_$FragmentBuilder_ keyword(String keyword) {
        args_.putString(SearchResultFragment_.KEYWORD_ARG, keyword);
        return this;
    }
}
