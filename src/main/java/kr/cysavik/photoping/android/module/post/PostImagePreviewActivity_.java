/*
 * Prepares PostImagePreviewActivity before and after its own setup. It reads filePath, groupId and
 * mode from the Intent and supplies the inflater and central repository. After the layout is set,
 * it binds the GIF view, the photo view and the action bar fragment. Extras and dependencies exist
 * before super.onCreate, but views exist only once setContentView has fired onViewChanged, which
 * then calls the base view setup and init. Spinner and setView calls are re-posted to the main
 * thread so they can be requested from any thread.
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
import android.view.ViewGroup;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.ActionBarFragment;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.droidsonroids.gif.GifImageView;

import uk.co.senab.photoview.PhotoView;

public final class PostImagePreviewActivity_
    extends PostImagePreviewActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys written by IntentBuilder_ and read by injectExtras_, so both sides use these constants.
     */
    public final static String FILE_PATH_EXTRA = "filePath";
    public final static String GROUP_ID_EXTRA = "groupId";
    public final static String MODE_EXTRA = "mode";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler: each posted call runs later on the UI thread, after the current
     * message, whatever thread posted it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier makes the listener registration in init_ target it. Restoring
        // the old notifier afterwards keeps later registrations out of it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, so views are bound and init runs only after super.onCreate
        // returns. Until then gifImageView and photoView are null.
        setContentView(R.layout.activity_post_image_preview);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        centralRepository = CentralRepository_.getInstance_(this);
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies only after the layout is installed. A second setContentView
        // rebinds the views and runs init again.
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

    public static PostImagePreviewActivity_ .IntentBuilder_ intent(Context context) {
        return new PostImagePreviewActivity_ .IntentBuilder_(context);
    }

    public static PostImagePreviewActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new PostImagePreviewActivity_ .IntentBuilder_(fragment);
    }

    public static PostImagePreviewActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PostImagePreviewActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Older platforms don't route the back key to onBackPressed()
        if ((SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Either lookup yields null when the current layout lacks that id, and a view of another
        // type makes the cast throw.
        gifImageView = ((GifImageView) hasViews.findViewById(R.id.post_gif_image_view));
        photoView = ((PhotoView) hasViews.findViewById(R.id.post_preview_photo_view));
        actionBarFragment = ((ActionBarFragment) findSupportFragmentById(R.id.action_bar_fragment));
        // Base view setup precedes init, so init can use whatever it prepares.
        baseFragmentActivityAfterViews();
        init();
    }

    private android.support.v4.app.Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    private void injectExtras_() {
        // Only keys present overwrite fields; null extras or missing keys leave the fields as they
        // were.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(FILE_PATH_EXTRA)) {
                filePath = extras_.getString(FILE_PATH_EXTRA);
            }
            if (extras_.containsKey(GROUP_ID_EXTRA)) {
                groupId = extras_.getLong(GROUP_ID_EXTRA);
            }
            if (extras_.containsKey(MODE_EXTRA)) {
                // getInt gives 0 when the mode extra is stored as another type, so it must be put
                // as an int, as IntentBuilder_.mode does.
                mode = extras_.getInt(MODE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras after the Intent changes. Fields with no key in the new Intent keep
        // their previous values.
        injectExtras_();
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PostImagePreviewActivity_.super.dismissSpinner();
            }

        }
        );
    }

    @Override
    public void showSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PostImagePreviewActivity_.super.showSpinner();
            }

        }
        );
    }

    @Override
    public void setView() {
        // setView is deferred like the spinner calls, so it returns before the views change and
        // does its work on the UI thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PostImagePreviewActivity_.super.setView();
            }

        }
        );
    }

    public static class IntentBuilder_ {

        private final Intent intent_;
        private Fragment fragment_;
        private Context context_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, PostImagePreviewActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            fragment_ = fragment;
            // The fragment must be attached, since its activity is the context for the Intent and
            // the target that start uses.
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, PostImagePreviewActivity_ .class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            fragmentSupport_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, PostImagePreviewActivity_ .class);
        }

        public Intent get() {
            return intent_;
        }

        public PostImagePreviewActivity_ .IntentBuilder_ flags(int flags) {
            // Replaces any earlier flags instead of combining with them.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * Delivers the result to the support fragment, else to the platform fragment, else to an
         * Activity context. A plain context starts the activity without a result and ignores
         * requestCode.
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

        public PostImagePreviewActivity_ .IntentBuilder_ filePath(String filePath) {
            intent_.putExtra(FILE_PATH_EXTRA, filePath);
            return this;
        }

        public PostImagePreviewActivity_ .IntentBuilder_ groupId(long groupId) {
            intent_.putExtra(GROUP_ID_EXTRA, groupId);
            return this;
        }

        public PostImagePreviewActivity_ .IntentBuilder_ mode(int mode) {
            intent_.putExtra(MODE_EXTRA, mode);
            return this;
        }

    }

}
