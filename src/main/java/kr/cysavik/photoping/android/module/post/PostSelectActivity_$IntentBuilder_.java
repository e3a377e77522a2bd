/*
 * Builds the Intent that opens PostSelectActivity_ from a context or from either fragment type.
 * Chained calls add the mode, postInformationMessage and groupId extras, and start or
 * startForResult then launches the screen.
 */
package kr.cysavik.photoping.android.module.post;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

public class PostSelectActivity_$IntentBuilder_ {

    private Context context;
    private Fragment fragment;
    private android.support.v4.app.Fragment fragmentSupport;
    /**
     * Each builder has one Intent; get returns this same object, so later chained calls still
     * change it.
     */
    private final Intent intent;

    public PostSelectActivity_$IntentBuilder_(Context context) {
        this.context = context;
        intent = new Intent(context, PostSelectActivity_.class);
    }

    public PostSelectActivity_$IntentBuilder_(Fragment fragment) {
        this.fragment = fragment;
        // The context is the fragment's host activity, read at construction time.
        context = fragment.getActivity();
        intent = new Intent(context, PostSelectActivity_.class);
    }

    public PostSelectActivity_$IntentBuilder_(android.support.v4.app.Fragment fragmentSupport) {
        this.fragmentSupport = fragmentSupport;
        context = fragmentSupport.getActivity();
        intent = new Intent(context, PostSelectActivity_.class);
    }

    public Intent get() {
        return intent;
    }

    public PostSelectActivity_$IntentBuilder_ flags(int flags) {
        // setFlags replaces any flags set earlier instead of adding to them.
        intent.setFlags(flags);
        return this;
    }

    public void start() {
        context.startActivity(intent);
    }

    /**
     * The launch tries the support fragment first, then the framework fragment, then an Activity
     * context, so the result returns to whichever object started it. A plain non-activity context
     * starts the screen with no result.
     */
    public void startForResult(int requestCode) {
        if (fragmentSupport!= null) {
            fragmentSupport.startActivityForResult(intent, requestCode);
        } else {
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            }
        }
    }

    public PostSelectActivity_$IntentBuilder_ mode(int mode) {
        intent.putExtra("mode", mode);
        return this;
    }

    public PostSelectActivity_$IntentBuilder_ postInformationMessage(String postInformationMessage) {
        intent.putExtra("postInformationMessage", postInformationMessage);
        return this;
    }

    public PostSelectActivity_$IntentBuilder_ groupId(long groupId) {
        intent.putExtra("groupId", groupId);
        return this;
    }

}
