/*
 * Creates a FoursquareNearbyFragment_ and gives it an argument Bundle, which stays empty because
 * no setter fills it.
 */
package kr.cysavik.photoping.android.module.howdy;

import android.os.Bundle;

public class FoursquareNearbyFragment_$FragmentBuilder_ {

    private Bundle args_;

    FoursquareNearbyFragment_$FragmentBuilder_() {
        args_ = new Bundle();
    }

    public FoursquareNearbyFragment build() {
        FoursquareNearbyFragment_ fragment_ = new FoursquareNearbyFragment_();
        fragment_.setArguments(args_);
        return fragment_;
    }

}
