/*
 * Collects fragment arguments in a Bundle through chained setters, then attaches that Bundle to a
 * new UserListFragment_ on build. It uses the key constants that the fragment reads back when it
 * injects its arguments.
 */
package kr.cysavik.photoping.android.module.media;

import android.os.Bundle;

import kr.cysavik.photoping.android.model.Comment;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.Social;

public class UserListFragment_$FragmentBuilder_ {

    private Bundle args_;

    /**
     * Package-private; callers obtain one through UserListFragment_.builder().
     */
    UserListFragment_$FragmentBuilder_() {
        args_ = new Bundle();
    }

    public UserListFragment build() {
        UserListFragment_ fragment_ = new UserListFragment_();
        fragment_.setArguments(args_);
        return fragment_;
    }

    public UserListFragment_$FragmentBuilder_ item(Item item) {
        // A setter that is never called leaves its key absent, and the fragment then leaves the
        // matching field untouched.
        args_.putParcelable(UserListFragment_.ITEM_ARG, item);
        return this;
    }

    public UserListFragment_$FragmentBuilder_ comment(Comment comment) {
        args_.putParcelable(UserListFragment_.COMMENT_ARG, comment);
        return this;
    }

    public UserListFragment_$FragmentBuilder_ social(Social social) {
        args_.putParcelable(UserListFragment_.SOCIAL_ARG, social);
        return this;
    }

}
