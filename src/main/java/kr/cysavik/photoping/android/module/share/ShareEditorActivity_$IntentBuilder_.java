/*
 * Builds the Intent that opens ShareEditorActivity_ from a Context, a framework Fragment or a
 * support Fragment, and starts it. Each chained setter writes one extra into a single shared
 * Intent under the keys that ShareEditorActivity_ reads back, so setters must be called before
 * get, start or startForResult.
 */
package kr.cysavik.photoping.android.module.share;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.Social;

public class ShareEditorActivity_$IntentBuilder_ {
    private Context context_;
    /**
     * One Intent is created in the constructor and mutated by every chained call, so get returns
     * the same live object.
     */
    private final Intent intent_;
    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public ShareEditorActivity_$IntentBuilder_(Context context) {
        this.context_ = context;
        this.intent_ = new Intent(context, ShareEditorActivity_ .class);
    }

    public ShareEditorActivity_$IntentBuilder_(Fragment fragment) {
        this.fragment_ = fragment;
        // The context is taken from the fragment's host activity at construction time.
        this.context_ = fragment.getActivity();
        this.intent_ = new Intent(context_, ShareEditorActivity_ .class);
    }

    public ShareEditorActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
        this.fragmentSupport_ = fragment;
        this.context_ = fragment.getActivity();
        this.intent_ = new Intent(context_, ShareEditorActivity_ .class);
    }

    public Intent get() {
        return intent_;
    }

    public ShareEditorActivity_$IntentBuilder_ flags(int flags) {
        // setFlags replaces any flags set before rather than adding to them.
        intent_.setFlags(flags);
        return this;
    }

    public void start() {
        // start always launches through the context, even when a fragment was supplied.
        context_.startActivity(intent_);
    }

    public void startForResult(int requestCode) {
        // Preference order is support fragment, then framework fragment, then an Activity context,
        // so the result is delivered to whichever of these launched it.
        if (fragmentSupport_!= null) {
            fragmentSupport_.startActivityForResult(intent_, requestCode);
        } else {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent_, requestCode);
            } else {
                if (context_ instanceof Activity) {
                    Activity activity = ((Activity) context_);
                    activity.startActivityForResult(intent_, requestCode);
                } else {
                    // A non-Activity context cannot receive a result, so the request code is
                    // dropped and a plain start is made.
                    context_.startActivity(intent_);
                }
            }
        }
    }

    public ShareEditorActivity_$IntentBuilder_ item(Item item) {
        // ShareEditorActivity_ reads this and the social extra back with getParcelable.
        intent_.putExtra("item", item);
        return this;
    }

    public ShareEditorActivity_$IntentBuilder_ serviceProviderId(int serviceProviderId) {
        intent_.putExtra("serviceProviderId", serviceProviderId);
        return this;
    }

    public ShareEditorActivity_$IntentBuilder_ social(Social social) {
        intent_.putExtra("social", social);
        return this;
    }

}
