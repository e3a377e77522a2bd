/*
 * Collects fragment arguments in a Bundle through chained setters, and build() attaches that
 * Bundle to a new MediaStaggeredListFragment_. Each setter stores its value under the key constant
 * that the fragment's injectFragmentArguments_ reads back in onCreate. Any setter that is not
 * called leaves its key absent, so the fragment keeps that field's default.
 */
package kr.cysavik.photoping.android.module.list;

import android.os.Bundle;

import kr.cysavik.photoping.android.model.IdolGroup;
import kr.cysavik.photoping.android.module.ApiType;

public class MediaStaggeredListFragment_$FragmentBuilder_ {

        private Bundle args_;

        /**
         * Instances come from MediaStaggeredListFragment_.builder().
         */
        MediaStaggeredListFragment_$FragmentBuilder_() {
            args_ = new Bundle();
        }

        public MediaStaggeredListFragment build() {
            MediaStaggeredListFragment_ fragment_ = new MediaStaggeredListFragment_();
            // The arguments are set before the fragment is added, which is the only time Android
            // allows setArguments.
            fragment_.setArguments(args_);
            return fragment_;
        }

        public MediaStaggeredListFragment_$FragmentBuilder_ title(String title) {
            args_.putString(MediaStaggeredListFragment_.TITLE_ARG, title);
            return this;
        }

        public MediaStaggeredListFragment_$FragmentBuilder_ userId(long userId) {
            args_.putLong(MediaStaggeredListFragment_.USER_ID_ARG, userId);
            return this;
        }

        public MediaStaggeredListFragment_$FragmentBuilder_ searchInfoId(long searchInfoId) {
            args_.putLong(MediaStaggeredListFragment_.SEARCH_INFO_ID_ARG, searchInfoId);
            return this;
        }

        public MediaStaggeredListFragment_$FragmentBuilder_ tagId(long tagId) {
            args_.putLong(MediaStaggeredListFragment_.TAG_ID_ARG, tagId);
            return this;
        }

        public MediaStaggeredListFragment_$FragmentBuilder_ idolGroup(IdolGroup idolGroup) {
            // IdolGroup is stored as a Parcelable and ApiType as a Serializable, which matches the
            // casts in injectFragmentArguments_.
            args_.putParcelable(MediaStaggeredListFragment_.IDOL_GROUP_ARG, idolGroup);
            return this;
        }

        public MediaStaggeredListFragment_$FragmentBuilder_ keyword(String keyword) {
            args_.putString(MediaStaggeredListFragment_.KEYWORD_ARG, keyword);
            return this;
        }

        public MediaStaggeredListFragment_$FragmentBuilder_ apiType(ApiType apiType) {
            args_.putSerializable(MediaStaggeredListFragment_.API_TYPE_ARG, apiType);
            return this;
        }

    }
