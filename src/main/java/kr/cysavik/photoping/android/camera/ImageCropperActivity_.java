/*
 * Wires ImageCropperActivity to its layout and intent. Before the parent's onCreate it copies the
 * cropWidth and cropHeight extras into the parent's fields. Each time content is set, it binds the
 * image view and both buttons and then calls the parent's init. IntentBuilder_ assembles the
 * starting intent with those extras and starts it from a context, a framework fragment or a
 * support fragment.
 */
package kr.cysavik.photoping.android.camera;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import kr.cysavik.photoping.android.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImageCropperActivity_
    extends ImageCropperActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Extra keys; injectExtras_ reads these names and the builder writes them.
     */
    public final static String CROP_WIDTH_EXTRA = "cropWidth";
    public final static String CROP_HEIGHT_EXTRA = "cropHeight";
    /**
     * This screen's own notifier; it calls onViewChanged on this activity whenever its content
     * view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This screen's notifier is made the global one during init_, so
        // registerOnViewChangedListener attaches this activity to it; the earlier notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, so init, which decodes the picture, runs
        // after the extras were injected and after the parent's onCreate.
        setContentView(R.layout.activity_image_cropper);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies only after the views exist, so onViewChanged can
        // find them by id; the two overloads below do the same.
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

    public static ImageCropperActivity_ .IntentBuilder_ intent(Context context) {
        return new ImageCropperActivity_ .IntentBuilder_(context);
    }

    public static ImageCropperActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new ImageCropperActivity_ .IntentBuilder_(fragment);
    }

    public static ImageCropperActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ImageCropperActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Buttons missing from the layout are left without a listener and init still runs.
        imageView = ((ImageView) hasViews.findViewById(R.id.camera_image_cropper_imageView));
        {
            View view = hasViews.findViewById(R.id.useButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ImageCropperActivity_.this.useButton();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.backButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ImageCropperActivity_.this.backButton();
                    }

                }
                );
            }
        }
        // init runs last because it puts the decoded bitmap into the image view bound above.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Fields keep their current values when there are no extras or when a key is absent.
        if (extras_!= null) {
            if (extras_.containsKey(CROP_WIDTH_EXTRA)) {
                cropWidth = extras_.getInt(CROP_WIDTH_EXTRA);
            }
            if (extras_.containsKey(CROP_HEIGHT_EXTRA)) {
                cropHeight = extras_.getInt(CROP_HEIGHT_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras when the intent is replaced; keys absent from the new intent leave
        // the earlier values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_ {

        private final Intent intent_;
        private Fragment fragment_;
        private Context context_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ImageCropperActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            fragment_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, ImageCropperActivity_ .class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            fragmentSupport_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, ImageCropperActivity_ .class);
        }

        public Intent get() {
            return intent_;
        }

        public ImageCropperActivity_ .IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            // Always starts from the context, even when the builder was made from a fragment, so
            // no result is delivered.
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // The support fragment comes first, then the framework fragment, so the result reaches
            // that fragment's onActivityResult; otherwise an activity gets it. A context that is
            // not an activity cannot receive a result, so the screen is started plainly and the
            // request code is dropped.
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
         * The setters put extras on the one shared intent and return the builder for chaining,
         * e.g. intent(ctx).cropWidth(480).cropHeight(320).startForResult(1).
         */
        public ImageCropperActivity_ .IntentBuilder_ cropWidth(int cropWidth) {
            intent_.putExtra(CROP_WIDTH_EXTRA, cropWidth);
            return this;
        }

        public ImageCropperActivity_ .IntentBuilder_ cropHeight(int cropHeight) {
            intent_.putExtra(CROP_HEIGHT_EXTRA, cropHeight);
            return this;
        }

    }

}
