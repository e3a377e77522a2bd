/*
 * Builds the intent that opens SettingPasswordChangeActivity_ from a context, a framework fragment
 * or a support fragment, and starts it. The constructor used decides where startForResult sends
 * the request, so when a fragment was given the result returns to that fragment. flags replaces
 * any flags set before.
 */
package kr.cysavik.photoping.android.module.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

public class SettingPasswordChangeActivity_$IntentBuilder_ {
    private Context context_;
    private final Intent intent_;
    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public SettingPasswordChangeActivity_$IntentBuilder_(Context context) {
        this.context_ = context;
        this.intent_ = new Intent(context, SettingPasswordChangeActivity_ .class);
    }

    public SettingPasswordChangeActivity_$IntentBuilder_(Fragment fragment) {
        this.fragment_ = fragment;
        this.context_ = fragment.getActivity();
        this.intent_ = new Intent(context_, SettingPasswordChangeActivity_ .class);
    }

    public SettingPasswordChangeActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
        this.fragmentSupport_ = fragment;
        this.context_ = fragment.getActivity();
        this.intent_ = new Intent(context_, SettingPasswordChangeActivity_ .class);
    }

    public Intent get() {
        return intent_;
    }

    public SettingPasswordChangeActivity_$IntentBuilder_ flags(int flags) {
        intent_.setFlags(flags);
        return this;
    }

    public void start() {
        context_.startActivity(intent_);
    }

    /**
     * Tries the support fragment first, then the framework fragment, then an activity context; a
     * plain context cannot receive a result, so in that case the activity is simply started and no
     * result comes back.
     */
    public void startForResult(int requestCode) {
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
                    context_.startActivity(intent_);
                }
            }
        }
    }

}
