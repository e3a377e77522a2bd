/*
 * Extends EditableOrOpposablePhotoPopupActivity with the wiring its annotations call for. onCreate
 * reads the extras, creates the REST client and repository, runs afterInject, and then sets the
 * layout, whose view-changed notice calls init. onActivityResult routes request codes to the three
 * result handlers, requestUpload moves the parent's upload onto BackgroundExecutor, and
 * afterUpload posts the parent's version to the main thread. IntentBuilder_ puts the flags into an
 * intent under the same keys that injectExtras_ reads, and starts the activity from a context or
 * from either kind of fragment.
 */
package kr.cysavik.photoping.android.module.popup;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditableOrOpposablePhotoPopupActivity_
    extends EditableOrOpposablePhotoPopupActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * These extra keys equal the field names and must match both what IntentBuilder_ writes and
     * what injectExtras_ reads.
     */
    public final static String IS_PROFILE_IMAGE_EXTRA = "isProfileImage";
    public final static String IS_PROFILE_FILE_EXTRA = "isProfileFile";
    public final static String IS_PROFILE_COVER_EXTRA = "isProfileCover";
    public final static String IS_PROFILE_COVER_FILE_EXTRA = "isProfileCoverFile";
    public final static String IS_PROFILE_COVER_CROP_EXTRA = "isProfileCoverCrop";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so that the registration in init_ lands on this
        // activity's notifier; the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the extras, the client and afterInject are all in place
        // before any view exists.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The override below notifies onViewChangedNotifier_, which calls init.
        setContentView(R.layout.activity_editable_or_opposable_photo_popup);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        accountRestClient = new AccountRestClient_();
        centralRepository = CentralRepository_.getInstance_(this);
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so each later setContentView call would run init again.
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

    public static EditableOrOpposablePhotoPopupActivity_ .IntentBuilder_ intent(Context context) {
        return new EditableOrOpposablePhotoPopupActivity_ .IntentBuilder_(context);
    }

    public static EditableOrOpposablePhotoPopupActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new EditableOrOpposablePhotoPopupActivity_ .IntentBuilder_(fragment);
    }

    public static EditableOrOpposablePhotoPopupActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new EditableOrOpposablePhotoPopupActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // init starts the camera or the album, so it waits for the content view.
        init();
    }

    private void injectExtras_() {
        // A null bundle or absent keys leave the flags false; with all of them false, init
        // finishes at once.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IS_PROFILE_IMAGE_EXTRA)) {
                isProfileImage = extras_.getBoolean(IS_PROFILE_IMAGE_EXTRA);
            }
            if (extras_.containsKey(IS_PROFILE_FILE_EXTRA)) {
                isProfileFile = extras_.getBoolean(IS_PROFILE_FILE_EXTRA);
            }
            if (extras_.containsKey(IS_PROFILE_COVER_EXTRA)) {
                isProfileCover = extras_.getBoolean(IS_PROFILE_COVER_EXTRA);
            }
            if (extras_.containsKey(IS_PROFILE_COVER_FILE_EXTRA)) {
                isProfileCoverFile = extras_.getBoolean(IS_PROFILE_COVER_FILE_EXTRA);
            }
            if (extras_.containsKey(IS_PROFILE_COVER_CROP_EXTRA)) {
                isProfileCoverCrop = extras_.getBoolean(IS_PROFILE_COVER_CROP_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cases 1, 2 and 3 match REQUEST_ALBUM, REQUEST_CAMERA and REQUEST_CROP; other codes are
        // ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                EditableOrOpposablePhotoPopupActivity_.this.albumResult(resultCode, data);
                break;
            case 2:
                // The camera handler takes no data and reads takeImageUri instead.
                EditableOrOpposablePhotoPopupActivity_.this.cameraResult(resultCode);
                break;
            case 3:
                EditableOrOpposablePhotoPopupActivity_.this.cropResult(resultCode, data);
                break;
        }
    }

    @Override
    public void afterUpload(final boolean success) {
        // The parent's afterUpload runs later on the main thread, so it can show a toast and
        // finish even when called from the background upload.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                EditableOrOpposablePhotoPopupActivity_.super.afterUpload(success);
            }

        }
        );
    }

    @Override
    public void requestUpload() {
        // The parent's upload runs on BackgroundExecutor's thread, so this call returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    EditableOrOpposablePhotoPopupActivity_.super.requestUpload();
                } catch (Throwable e) {
                    // Any throwable is handed to the default uncaught-exception handler instead of
                    // being lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_ {

        /**
         * One intent per builder; each setter adds an extra to it and returns the builder for
         * chaining.
         */
        private final Intent intent_;
        private Fragment fragment_;
        private Context context_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, EditableOrOpposablePhotoPopupActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            fragment_ = fragment;
            // A fragment launches through its host activity as the context.
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, EditableOrOpposablePhotoPopupActivity_ .class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            fragmentSupport_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, EditableOrOpposablePhotoPopupActivity_ .class);
        }

        public Intent get() {
            return intent_;
        }

        public EditableOrOpposablePhotoPopupActivity_ .IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            // Plain start, so no result is sent back.
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // The result goes to a support fragment first, then a framework fragment, then an
            // Activity context; any other context falls back to a plain start with no result.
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
         * Uses the same keys as injectExtras_, so each value set here reaches the matching field.
         */
        public EditableOrOpposablePhotoPopupActivity_ .IntentBuilder_ isProfileImage(boolean isProfileImage) {
            intent_.putExtra(IS_PROFILE_IMAGE_EXTRA, isProfileImage);
            return this;
        }

        public EditableOrOpposablePhotoPopupActivity_ .IntentBuilder_ isProfileFile(boolean isProfileFile) {
            intent_.putExtra(IS_PROFILE_FILE_EXTRA, isProfileFile);
            return this;
        }

        public EditableOrOpposablePhotoPopupActivity_ .IntentBuilder_ isProfileCover(boolean isProfileCover) {
            intent_.putExtra(IS_PROFILE_COVER_EXTRA, isProfileCover);
            return this;
        }

        public EditableOrOpposablePhotoPopupActivity_ .IntentBuilder_ isProfileCoverFile(boolean isProfileCoverFile) {
            intent_.putExtra(IS_PROFILE_COVER_FILE_EXTRA, isProfileCoverFile);
            return this;
        }

        public EditableOrOpposablePhotoPopupActivity_ .IntentBuilder_ isProfileCoverCrop(boolean isProfileCoverCrop) {
            intent_.putExtra(IS_PROFILE_COVER_CROP_EXTRA, isProfileCoverCrop);
            return this;
        }

    }

}
