/*
 * Wraps PostIdolMediaActivity with the wiring it depends on. It copies Intent extras into the
 * superclass fields, sets up the inflater, REST client and central repository, and binds views and
 * click handlers once the layout is set. Setup runs in a fixed order inside onCreate: injected
 * fields and afterInject come before super.onCreate, while views and init come only after
 * setContentView. UI-facing overrides re-post the superclass method to the main thread, and the
 * request methods hand the superclass call to BackgroundExecutor, so the requests and the screen
 * updates they trigger can run on different threads. IntentBuilder_ writes the same extra keys
 * that injectExtras_ reads.
 */
package kr.cysavik.photoping.android.module.post;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.module.ActionBarFragment;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PostIdolMediaActivity_
    extends PostIdolMediaActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by the IntentBuilder_ setters and injectExtras_, so both the writing and
     * the reading side change together when a string here changes; an Intent built elsewhere with
     * the old literal would then no longer be read.
     */
    public final static String YOUTUBE_URL_EXTRA = "youtubeUrl";
    public final static String HOWDY_EXTRA = "howdy";
    public final static String ITEM_EXTRA = "item";
    public final static String VOTE_EXTRA = "vote";
    public final static String FILE_PATH_EXTRA = "filePath";
    public final static String THUMBNAIL_URL_EXTRA = "thumbnailUrl";
    public final static String GROUP_ID_EXTRA = "groupId";
    /**
     * Notifier that collects this activity as its view listener during init_. Each setContentView
     * call fires it, and onViewChanged then runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whatever thread
     * posts them. They run after the message currently being handled, even when posted from the UI
     * thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so the registration in init_ lands in it. The
        // previous notifier is put back after super.onCreate, so later registrations go elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras and dependencies are filled in before super.onCreate, so afterInject and the
        // superclass onCreate can already use them, but every view field is still null at this
        // point.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which binds the views and calls init, so init
        // runs only after super.onCreate has returned.
        setContentView(R.layout.activity_post_idol_media);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        postRestClient = new PostRestClient_();
        centralRepository = CentralRepository_.getInstance_(this);
        centralRepository = CentralRepository_.getInstance_(this);
        // Runs after every injected field above is set, while no view is bound yet.
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies only after the superclass has installed the
        // layout, so findViewById in onViewChanged sees the new views. Calling setContentView
        // again rebinds every field and listener and calls init again.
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

    /**
     * Pick the overload that matches the caller, so that startForResult can deliver the result to
     * that fragment or activity.
     */
    public static PostIdolMediaActivity_ .IntentBuilder_ intent(Context context) {
        return new PostIdolMediaActivity_ .IntentBuilder_(context);
    }

    public static PostIdolMediaActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new PostIdolMediaActivity_ .IntentBuilder_(fragment);
    }

    public static PostIdolMediaActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PostIdolMediaActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Older platforms don't route the back key to onBackPressed()
        if ((SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        // The key event still goes to the superclass, even after onBackPressed has run.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the current layout lacks that id. Each cast throws
        // ClassCastException if the id belongs to a view of another type.
        postTagTextView = ((TextView) hasViews.findViewById(R.id.post_tag_text_view));
        postStarNameTextView = ((TextView) hasViews.findViewById(R.id.post_star_name_text_view));
        postNameplateOptimalResolutionImageView = ((OptimalResolutionImageView) hasViews.findViewById(R.id.post_nameplate_optimal_resolution_image_view));
        postPhotoLimitedEditText = ((EditText) hasViews.findViewById(R.id.post_photo_limited_edit_text));
        postPhotoGifLabelTextView = ((TextView) hasViews.findViewById(R.id.post_photo_gif_label_text_view));
        postTagRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.post_tag_relative_layout));
        postPhotoDescriptionLimitedEditText = ((EditText) hasViews.findViewById(R.id.post_photo_description_limited_edit_text));
        postNameplateRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.post_nameplate_relative_layout));
        postStarNameRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.post_star_name_relative_layout));
        postPhotoYoutubeLabelTextView = ((TextView) hasViews.findViewById(R.id.post_photo_youtube_label_text_view));
        postStarNameAboveBorderView = hasViews.findViewById(R.id.post_star_name_above_border_view);
        postDeleteTextView = ((TextView) hasViews.findViewById(R.id.post_delete_text_view));
        postMemberNamesTextView = ((TextView) hasViews.findViewById(R.id.post_member_names_text_view));
        postMemberRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.post_member_relative_layout));
        postPhotoOptimalResolutionImagView = ((OptimalResolutionImageView) hasViews.findViewById(R.id.post_photo_optimal_resolution_imag_view));
        postMemberAboveBorderView = hasViews.findViewById(R.id.post_member_above_border_view);
        // Looked up through the support fragment manager, so the action bar must be a support
        // fragment declared in the layout under this id.
        actionBarFragment = ((ActionBarFragment) findSupportFragmentById(R.id.action_bar_fragment));
        {
            View view = hasViews.findViewById(R.id.post_tag_relative_layout);
            // A click handler is attached only when its view exists, so a layout without one of
            // these ids leaves that action unreachable instead of throwing.
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        postTagRelativeLayout();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.post_star_name_relative_layout);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        postStarNameRelativeLayout();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.post_member_relative_layout);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        postMemberRelativeLayout();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.post_delete_text_view);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        postDeleteTextView();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.post_nameplate_relative_layout);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        postNameplateRelativeLayout();
                    }

                }
                );
            }
        }
        // Base-class view setup runs before this class's init, so init can rely on whatever
        // baseFragmentActivityAfterViews prepares.
        baseFragmentActivityAfterViews();
        init();
    }

    private android.support.v4.app.Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    private void injectExtras_() {
        // Only keys present in the extras overwrite fields. With null extras or a missing key the
        // field keeps its current value; for example, an Intent carrying only filePath leaves
        // item, youtubeUrl and groupId unchanged.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(YOUTUBE_URL_EXTRA)) {
                youtubeUrl = extras_.getString(YOUTUBE_URL_EXTRA);
            }
            if (extras_.containsKey(HOWDY_EXTRA)) {
                // getBoolean returns false when the value under this key is not a boolean, the
                // same result as an unset flag.
                howdy = extras_.getBoolean(HOWDY_EXTRA);
            }
            if (extras_.containsKey(ITEM_EXTRA)) {
                // The extra must have been stored as an Item parcelable; the cast fails for any
                // other parcelable type.
                item = ((Item) extras_.getParcelable(ITEM_EXTRA));
            }
            if (extras_.containsKey(VOTE_EXTRA)) {
                vote = extras_.getBoolean(VOTE_EXTRA);
            }
            if (extras_.containsKey(FILE_PATH_EXTRA)) {
                filePath = extras_.getString(FILE_PATH_EXTRA);
            }
            if (extras_.containsKey(THUMBNAIL_URL_EXTRA)) {
                thumbnailUrl = extras_.getString(THUMBNAIL_URL_EXTRA);
            }
            if (extras_.containsKey(GROUP_ID_EXTRA)) {
                // getLong gives 0 when the value under this key is not a long (for example an int
                // put by other code), so callers must pass a long, as IntentBuilder_.groupId does.
                groupId = extras_.getLong(GROUP_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Extras are re-read so the fields follow the new Intent. Keys absent from the new Intent
        // keep their old values rather than resetting.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed by request code to the matching superclass handler. Codes other than
        // 1003 to 1006 are ignored here, after the superclass has already seen them.
        switch (requestCode) {
            case 1003 :
                groupSelectResult(resultCode, data);
                break;
            case 1004 :
                memberSelectResult(resultCode, data);
                break;
            case 1005 :
                nameplateSelectResult(resultCode, data);
                break;
            case 1006 :
                tagSelectResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void dismissSpinner() {
        // Posting lets the request methods, which run on background threads, show and hide the
        // spinner. The call returns before the spinner actually changes.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PostIdolMediaActivity_.super.dismissSpinner();
            }

        }
        );
    }

    @Override
    public void showSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PostIdolMediaActivity_.super.showSpinner();
            }

        }
        );
    }

    @Override
    public void afterDelete() {
        // afterDelete, like dispatch below, is deferred to the UI thread, so it runs after the
        // current main-thread message even when called on that thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PostIdolMediaActivity_.super.afterDelete();
            }

        }
        );
    }

    @Override
    public void dispatch(final Item item) {
        // The item parameter is final so the runnable can capture it, and the superclass receives
        // that same reference when the runnable runs.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PostIdolMediaActivity_.super.dispatch(item);
            }

        }
        );
    }

    /**
     * The delete request runs on BackgroundExecutor, off the main thread, and this method returns
     * at once. Any Throwable it raises is passed to the thread's default uncaught exception
     * handler.
     */
    @Override
    public void requestDeleteItem() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PostIdolMediaActivity_.super.requestDeleteItem();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestPostItem() {
        // This has the same threading as requestDeleteItem: it returns immediately, the post runs
        // in the background, and any Throwable goes to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("requestPostItem", 0, "") {


            @Override
            public void execute() {
                try {
                    PostIdolMediaActivity_.super.requestPostItem();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestPutItem() {
        // Same pattern as requestPostItem: this returns before the superclass call starts, and any
        // Throwable goes to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("requestPutItem", 0, "") {


            @Override
            public void execute() {
                try {
                    PostIdolMediaActivity_.super.requestPutItem();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Fluent builder for the launch Intent. Each setter adds one extra and returns this so calls
     * can chain, for example intent(ctx).filePath(p).groupId(7L).start().
     */
    public static class IntentBuilder_ {

        private final Intent intent_;
        private Fragment fragment_;
        private Context context_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, PostIdolMediaActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must already be attached, because its activity supplies the Intent's
            // context and is the target that start uses.
            fragment_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, PostIdolMediaActivity_ .class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            fragmentSupport_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, PostIdolMediaActivity_ .class);
        }

        public Intent get() {
            return intent_;
        }

        public PostIdolMediaActivity_ .IntentBuilder_ flags(int flags) {
            // setFlags replaces any flags set earlier rather than adding to them.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            // start always launches through the context and never through a fragment, so no result
            // is delivered even when the builder was created from a fragment.
            context_.startActivity(intent_);
        }

        /**
         * Prefers the support fragment, then the platform fragment, then an Activity context, so
         * the result arrives where the builder was created. A non-Activity context falls back to
         * startActivity, and the requestCode is dropped.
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

        public PostIdolMediaActivity_ .IntentBuilder_ youtubeUrl(String youtubeUrl) {
            intent_.putExtra(YOUTUBE_URL_EXTRA, youtubeUrl);
            return this;
        }

        public PostIdolMediaActivity_ .IntentBuilder_ howdy(boolean howdy) {
            intent_.putExtra(HOWDY_EXTRA, howdy);
            return this;
        }

        public PostIdolMediaActivity_ .IntentBuilder_ item(Item item) {
            intent_.putExtra(ITEM_EXTRA, item);
            return this;
        }

        public PostIdolMediaActivity_ .IntentBuilder_ vote(boolean vote) {
            intent_.putExtra(VOTE_EXTRA, vote);
            return this;
        }

        public PostIdolMediaActivity_ .IntentBuilder_ filePath(String filePath) {
            intent_.putExtra(FILE_PATH_EXTRA, filePath);
            return this;
        }

        public PostIdolMediaActivity_ .IntentBuilder_ thumbnailUrl(String thumbnailUrl) {
            intent_.putExtra(THUMBNAIL_URL_EXTRA, thumbnailUrl);
            return this;
        }

        public PostIdolMediaActivity_ .IntentBuilder_ groupId(long groupId) {
            intent_.putExtra(GROUP_ID_EXTRA, groupId);
            return this;
        }

    }

}
