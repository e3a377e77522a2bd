/*
 * social() writes the Social parcel into the builder's Bundle, and build() attaches that Bundle to
 * a new IdolSocialFragment_. Call social() before build(), or the fragment gets a Bundle without
 * the post.
 */
package kr.cysavik.photoping.android.module.social;

import android.os.Bundle;

import kr.cysavik.photoping.android.model.Social;

/**
 * Collects arguments into a Bundle under the key that injectFragmentArguments_ reads.
 */
public class IdolSocialFragment_$FragmentBuilder_ {

    private Bundle args_;

    IdolSocialFragment_$FragmentBuilder_() {
        args_ = new Bundle();
    }

    public IdolSocialFragment build() {
        IdolSocialFragment_ fragment_ = new IdolSocialFragment_();
        fragment_.setArguments(args_);
        return fragment_;
    }

    /**
     * Returns the builder itself, so the call chains straight into build().
     */
    public IdolSocialFragment_$FragmentBuilder_ social(Social social) {
        args_.putParcelable(IdolSocialFragment_.SOCIAL_ARG, social);
        return this;
    }

}
