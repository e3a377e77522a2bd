/*
 * Collects arguments for an IdolMediaFragment_ into one Bundle through chained setters, then
 * build() creates the fragment and attaches that Bundle as its arguments. Each setter writes under
 * a key constant declared on IdolMediaFragment_, and the fragment reads those same keys back into
 * its fields while it is being created.
 */
package kr.cysavik.photoping.android.module.media;

import android.os.Bundle;

import java.util.ArrayList;

import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.module.ApiType;

public class IdolMediaFragment_$FragmentBuilder_ {
    /**
     * Every setter writes into this single Bundle. Calling the same setter twice keeps only the
     * last value, because the key is the same.
     */
    private Bundle args_ = new Bundle();

    /**
     * Package-private, so callers outside the package obtain a builder through
     * IdolMediaFragment_.builder().
     */
    IdolMediaFragment_$FragmentBuilder_(){

    }

    /**
     * Hands over this builder's own Bundle instance rather than a fresh copy. The values are not
     * read until the fragment's onCreate runs.
     */
    public IdolMediaFragment build() {
        IdolMediaFragment_ fragment_ = new IdolMediaFragment_();
        fragment_.setArguments(this.args_);
        return fragment_;
    }

    public IdolMediaFragment_$FragmentBuilder_ item(Item item1) {
        args_.putParcelable(IdolMediaFragment_.ITEM_ARG, item1);
        return this;
    }

    public IdolMediaFragment_$FragmentBuilder_ postVote(boolean postVote1) {
        args_.putBoolean(IdolMediaFragment_.POST_VOTE_ARG, postVote1);
        return this;
    }

    /**
     * Stored as a parcelable list, and read back on the fragment side with getParcelableArrayList
     * under the same key.
     */
    public IdolMediaFragment_$FragmentBuilder_ items(ArrayList<Item> items1) {
        args_.putParcelableArrayList(IdolMediaFragment_.ITEMS_ARG, items1);
        return this;
    }

    public IdolMediaFragment_$FragmentBuilder_ postHowdy(boolean postHowdy1) {
        args_.putBoolean(IdolMediaFragment_.POST_HOWDY_ARG, postHowdy1);
        return this;
    }

    /**
     * An id that is never set here is absent from the Bundle, so the fragment keeps its field's
     * existing value instead of reading 0.
     */
    public IdolMediaFragment_$FragmentBuilder_ searchInfoId(long searchInfoId1) {
        args_.putLong(IdolMediaFragment_.SEARCH_INFO_ID_ARG, searchInfoId1);
        return this;
    }

    public IdolMediaFragment_$FragmentBuilder_ userId(long userId1) {
        args_.putLong(IdolMediaFragment_.USER_ID_ARG, userId1);
        return this;
    }

    public IdolMediaFragment_$FragmentBuilder_ keyword(String keyword1) {
        args_.putString(IdolMediaFragment_.KEYWORD_ARG, keyword1);
        return this;
    }

    public IdolMediaFragment_$FragmentBuilder_ listNextRequestKey(String listNextRequestKey1) {
        args_.putString(IdolMediaFragment_.LIST_NEXT_REQUEST_KEY_ARG, listNextRequestKey1);
        return this;
    }

    /**
     * ApiType is stored as a Serializable, so the fragment must cast it back when it reads the
     * argument.
     */
    public IdolMediaFragment_$FragmentBuilder_ apiType(ApiType apiType1) {
        args_.putSerializable(IdolMediaFragment_.API_TYPE_ARG, apiType1);
        return this;
    }
}
