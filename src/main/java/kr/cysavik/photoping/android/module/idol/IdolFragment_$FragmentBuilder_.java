/*
 * Builds an IdolFragment_ whose arguments are the one Bundle this builder fills; build attaches
 * that same Bundle object.
 */
package kr.cysavik.photoping.android.module.idol;

import android.os.Bundle;

import kr.cysavik.photoping.android.model.Idol;

/**
 * Collects arguments into a Bundle under the key that injectFragmentArguments_ reads.
 */
public class IdolFragment_$FragmentBuilder_ {

    private Bundle args_;

    IdolFragment_$FragmentBuilder_() {
        args_ = new Bundle();
    }

    public IdolFragment build() {
        IdolFragment_ fragment_ = new IdolFragment_();
        fragment_.setArguments(args_);
        return fragment_;
    }

    public IdolFragment_$FragmentBuilder_ idol(Idol idol) {
        // A second call replaces the earlier idol under the same key.
        args_.putParcelable(IdolFragment_.IDOL_ARG, idol);
        return this;
    }

}
