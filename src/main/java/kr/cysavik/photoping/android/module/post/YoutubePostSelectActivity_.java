/*
 * Adds launch-extra injection, view binding and click wiring on top of YoutubePostSelectActivity,
 * and provides an IntentBuilder_ for starting it. Extras are injected before the parent's
 * onCreate. setContentView then triggers onViewChanged, which binds the message view, wires the
 * album and YouTube buttons, and runs the inherited init before afterViews. Because init runs
 * first, the information message is filled or hidden before afterViews may open the YouTube dialog
 * with a redirection URL.
 */
package kr.cysavik.photoping.android.module.post;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kr.cysavik.photoping.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class YoutubePostSelectActivity_
    extends YoutubePostSelectActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys match the field names; mode, postInformationMessage and groupId fill fields inherited
     * from PostSelectActivity.
     */
    public final static String REDIRECTION_URL_EXTRA = "redirectionUrl";
    public final static String MODE_EXTRA = "mode";
    public final static String POST_INFORMATION_MESSAGE_EXTRA = "postInformationMessage";
    public final static String GROUP_ID_EXTRA = "groupId";
    /**
     * Fires only from the setContentView overrides below.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped so the registration inside init_ targets this activity's notifier; the previous
        // one is restored right after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged through the override below.
        setContentView(R.layout.activity_youtube_post_select);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each variant notifies after the content is set, so calling it again rebinds views and
        // reruns init and afterViews, which can open the link dialog a second time.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static YoutubePostSelectActivity_.IntentBuilder_ intent(Context context) {
        return new YoutubePostSelectActivity_.IntentBuilder_(context);
    }

    public static YoutubePostSelectActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new YoutubePostSelectActivity_.IntentBuilder_(fragment);
    }

    public static YoutubePostSelectActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new YoutubePostSelectActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        postInformationMessageTextView = ((TextView) hasViews.findViewById(R.id.postInformationMessageTextView));
        {
            // A listener is attached only when the id exists in the layout; without the view, that
            // action is simply absent.
            View view = hasViews.findViewById(R.id.postAlbumButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        YoutubePostSelectActivity_.this.postImage();
                    }

                }
                );
            }
        }
        {
            // Wired to postYoutube, which the parent class overrides to prefill the dialog with
            // redirectionUrl.
            View view = hasViews.findViewById(R.id.postYoutubeButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        YoutubePostSelectActivity_.this.postYoutube();
                    }

                }
                );
            }
        }
        // init before afterViews: the message view is set up before afterViews may open the link
        // dialog.
        init();
        afterViews();
    }

    private void injectExtras_() {
        // Keys absent from the extras leave fields at their defaults, so a missing mode is 0,
        // which is MODE_IDOL_MEDIA, and a missing groupId is 0.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(REDIRECTION_URL_EXTRA)) {
                redirectionUrl = extras_.getString(REDIRECTION_URL_EXTRA);
            }
            if (extras_.containsKey(MODE_EXTRA)) {
                mode = extras_.getInt(MODE_EXTRA);
            }
            if (extras_.containsKey(POST_INFORMATION_MESSAGE_EXTRA)) {
                postInformationMessage = extras_.getString(POST_INFORMATION_MESSAGE_EXTRA);
            }
            if (extras_.containsKey(GROUP_ID_EXTRA)) {
                groupId = extras_.getLong(GROUP_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the new intent's extras; views and any open dialog are not refreshed.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builder for this activity's launch Intent; chain the setters, then call start or
     * startForResult.
     */
    public static class IntentBuilder_ {

        private final Intent intent_;
        private Fragment fragment_;
        private Context context_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, YoutubePostSelectActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            fragment_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, YoutubePostSelectActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            fragmentSupport_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, YoutubePostSelectActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        public YoutubePostSelectActivity_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            // Launches from the context, even when the builder was made from a fragment.
            context_.startActivity(intent_);
        }

        /**
         * Results go to the support fragment first, then the framework fragment, then an Activity
         * context; any other context starts the activity with no result returned.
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

        /**
         * With a null or empty value no dialog opens at start, and the YouTube button opens it
         * with an empty field.
         */
        public YoutubePostSelectActivity_.IntentBuilder_ redirectionUrl(String redirectionUrl) {
            intent_.putExtra(REDIRECTION_URL_EXTRA, redirectionUrl);
            return this;
        }

        public YoutubePostSelectActivity_.IntentBuilder_ mode(int mode) {
            intent_.putExtra(MODE_EXTRA, mode);
            return this;
        }

        public YoutubePostSelectActivity_.IntentBuilder_ postInformationMessage(String postInformationMessage) {
            intent_.putExtra(POST_INFORMATION_MESSAGE_EXTRA, postInformationMessage);
            return this;
        }

        public YoutubePostSelectActivity_.IntentBuilder_ groupId(long groupId) {
            intent_.putExtra(GROUP_ID_EXTRA, groupId);
            return this;
        }

    }

}
