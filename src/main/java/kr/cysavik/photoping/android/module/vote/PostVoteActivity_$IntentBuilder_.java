/*
 * Builds an Intent aimed at PostVoteActivity_ and starts it from whichever the builder was created
 * with: a Context, a platform Fragment or a support Fragment. The file path and vote extras are
 * stored under the keys PostVoteActivity_ reads back in injectExtras_. Each setter returns the
 * builder, so calls chain before start or startForResult.
 */
package kr.cysavik.photoping.android.module.vote;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import kr.cysavik.photoping.android.model.IdolGroup;

public class PostVoteActivity_$IntentBuilder_ {

    private Context context_;
    private final Intent intent_;
    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public PostVoteActivity_$IntentBuilder_(Context context) {
        context_ = context;
        intent_ = new Intent(context, PostVoteActivity_.class);
    }

    /**
     * The fragment's activity serves as the context for the intent and for start. The fragment
     * itself is kept so startForResult can route the result back to it.
     */
    public PostVoteActivity_$IntentBuilder_(Fragment fragment) {
        fragment_ = fragment;
        context_ = fragment.getActivity();
        intent_ = new Intent(context_, PostVoteActivity_.class);
    }

    public PostVoteActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
        fragmentSupport_ = fragment;
        context_ = fragment.getActivity();
        intent_ = new Intent(context_, PostVoteActivity_.class);
    }

    public Intent get() {
        return intent_;
    }

    /**
     * setFlags overwrites any earlier flags, so calling this twice keeps only the last value.
     */
    public PostVoteActivity_$IntentBuilder_ flags(int flags) {
        intent_.setFlags(flags);
        return this;
    }

    /**
     * Always starts from the context, even when built from a fragment, so no result is delivered.
     */
    public void start() {
        context_.startActivity(intent_);
    }

    /**
     * Picks the launcher in this order: support fragment, then platform fragment, then an Activity
     * context. A non-Activity context cannot receive results, so it falls back to a plain start
     * and requestCode is dropped.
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

    public PostVoteActivity_$IntentBuilder_ filePath(String filePath) {
        intent_.putExtra(PostVoteActivity_.FILE_PATH_EXTRA, filePath);
        return this;
    }

    public PostVoteActivity_$IntentBuilder_ vote(IdolGroup vote) {
        // The cast selects the Parcelable overload of putExtra and fails at runtime if the object
        // is not Parcelable.
        intent_.putExtra(PostVoteActivity_.VOTE_EXTRA, ((Parcelable) vote));
        return this;
    }

}
