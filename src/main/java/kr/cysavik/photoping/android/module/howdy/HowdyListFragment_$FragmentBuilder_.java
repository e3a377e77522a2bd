/*
 * Creates a HowdyListFragment_ with an empty argument Bundle; the builder has no setters, so no
 * arguments are passed.
 */
package kr.cysavik.photoping.android.module.howdy;

import android.os.Bundle;

public class HowdyListFragment_$FragmentBuilder_ {

    private Bundle args_;

    HowdyListFragment_$FragmentBuilder_() {
        args_ = new Bundle();
    }

    public HowdyListFragment build() {
        HowdyListFragment_ fragment_ = new HowdyListFragment_();
        fragment_.setArguments(args_);
        return fragment_;
    }

}
