/*
 * Fluent builder for opening the favourite-check screen from a Context or from either kind of
 * fragment. Each setter stores one extra and returns the builder for chaining, and start or
 * startForResult launches the Intent.
 */
package kr.cysavik.photoping.android.module.idol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import kr.cysavik.photoping.android.model.Idol;

/**
 * Builds the Intent that opens IdolFavoriteCheckActivity_, with extras under the keys that
 * injectExtras_ reads.
 */
public class IdolFavoriteCheckActivity_$IntentBuilder_ {

    /**
     * Only the matching constructor sets a fragment field, and at most one of the two is set; it
     * decides which object receives the result.
     */
    private Context context_;
    private final Intent intent_;
    private android.app.Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IdolFavoriteCheckActivity_$IntentBuilder_(Context context) {
        context_ = context;
        intent_ = new Intent(context, IdolFavoriteCheckActivity_.class);
    }

    public IdolFavoriteCheckActivity_$IntentBuilder_(android.app.Fragment fragment) {
        fragment_ = fragment;
        // The fragment's activity serves as the context, so the fragment must be attached when the
        // builder is created, or the context is null.
        context_ = fragment.getActivity();
        intent_ = new Intent(context_, IdolFavoriteCheckActivity_.class);
    }

    public IdolFavoriteCheckActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
        fragmentSupport_ = fragment;
        context_ = fragment.getActivity();
        intent_ = new Intent(context_, IdolFavoriteCheckActivity_.class);
    }

    public Intent get() {
        return intent_;
    }

    public IdolFavoriteCheckActivity_$IntentBuilder_ flags(int flags) {
        // setFlags replaces any flags set earlier rather than adding to them.
        intent_.setFlags(flags);
        return this;
    }

    public void start() {
        context_.startActivity(intent_);
    }

    /**
     * The result goes to the support fragment first, then the platform fragment, then an Activity
     * context. With any other context the screen starts without a result, so requestCode is
     * ignored.
     */
    public void startForResult(int requestCode) {
        if (fragmentSupport_!= null) {
            fragmentSupport_.startActivityForResult(intent_, requestCode);
        } else {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent_, requestCode);
            } else {
                if (context_ instanceof Activity) {
                    ((Activity) context_).startActivityForResult(intent_, requestCode);
                } else {
                    context_.startActivity(intent_);
                }
            }
        }
    }

    public IdolFavoriteCheckActivity_$IntentBuilder_ joined(boolean joined) {
        intent_.putExtra(IdolFavoriteCheckActivity_.JOINED_EXTRA, joined);
        return this;
    }

    public IdolFavoriteCheckActivity_$IntentBuilder_ add(boolean add) {
        intent_.putExtra(IdolFavoriteCheckActivity_.ADD_EXTRA, add);
        return this;
    }

    public IdolFavoriteCheckActivity_$IntentBuilder_ selectedIdolsTemp(ArrayList<Idol> selectedIdolsTemp) {
        // Stored as a parcelable list under the key the activity reads into selectedIdolsTemp.
        intent_.putParcelableArrayListExtra(IdolFavoriteCheckActivity_.SELECTED_IDOLS_TEMP_EXTRA, selectedIdolsTemp);
        return this;
    }

}
