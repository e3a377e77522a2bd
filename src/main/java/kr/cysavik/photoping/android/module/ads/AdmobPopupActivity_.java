/*
 * An activity that extends AdmobPopupActivity to read the mode extra, bind its views and click
 * handlers and post the spinner calls to the main thread. onCreate registers the listener and
 * reads extras before super.onCreate, so mode is set early. It then sets the layout, whose
 * notification runs onViewChanged. That callback assigns every view field, attaches the finish and
 * close listeners and calls init last. IntentBuilder_ lets callers build the launch intent, set
 * mode and start the activity.
 */
package kr.cysavik.photoping.android.module.ads;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AdmobPopupActivity_ extends AdmobPopupActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by IntentBuilder_.mode and injectExtras_.
     */
    public static final String MODE_EXTRA = "mode";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Reads mode before super.onCreate, so it is set before init later uses it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers notifyViewChanged, which runs onViewChanged and through it init.
        setContentView(0x7f030001);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AdmobPopupActivity_.IntentBuilder_ intent(Context context) {
        return new AdmobPopupActivity_.IntentBuilder_(context);
    }

    public static AdmobPopupActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AdmobPopupActivity_.IntentBuilder_(fragment);
    }

    public static AdmobPopupActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new AdmobPopupActivity_.IntentBuilder_(supportFragment);
    }

    public void onViewChanged(HasViews hasViews) {
        // Each field is a cast lookup; an id not in the layout leaves its field null.
        adRelativeLayout = ((RelativeLayout) hasViews.findViewById(0x7f0b003b));
        buttonRelativeLayout = ((RelativeLayout) hasViews.findViewById(0x7f0b003e));
        adTopRelativeLayout = ((RelativeLayout) hasViews.findViewById(0x7f0b0036));
        adCloseRelativeLayout = ((RelativeLayout) hasViews.findViewById(0x7f0b0037));
        adBottomRelativeLayout = ((RelativeLayout) hasViews.findViewById(0x7f0b003c));
        adSaveTextView = ((TextView) hasViews.findViewById(0x7f0b0038));
        appFinishMessageTextView = ((TextView) hasViews.findViewById(0x7f0b003d));
        adPopupRelativeLayout = ((RelativeLayout) hasViews.findViewById(0x7f0b0035));
        adPopupRootRelativeLayout = ((RelativeLayout) hasViews.findViewById(0x7f0b0034));
        View view = hasViews.findViewById(0x7f0b003f);
        if (view!= null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    finishButton();
                }

            }
            );
        }
        // Both close ids lead to closeADPopupView, matching the two ids in its @Click list.
        view = hasViews.findViewById(0x7f0b0039);
        if (view!= null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    closeADPopupView();
                }

            }
            );
        }
        view = hasViews.findViewById(0x7f0b0040);
        if (view!= null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    closeADPopupView();
                }

            }
            );
        }
        // Runs last because init uses every field assigned above.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no mode key, mode keeps its current value, which is 0 on first launch.
        if (extras_!= null) {
            if (extras_.containsKey("mode")) {
                mode = extras_.getInt("mode");
            }
        }
    }

    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent's mode replaces the field, but the layout is not reapplied, because init
        // runs only from onViewChanged.
        injectExtras_();
    }

    public void dismissSpinner() {
        // Returns at once; the parent's availability check runs later on the main thread, so it
        // sees the state at that time.
        handler_.post(new Runnable() {


            public void run() {
                AdmobPopupActivity_.super.dismissSpinner();
            }

        }
        );
    }

    public void showSpinner() {
        handler_.post(new Runnable() {


            public void run() {
                AdmobPopupActivity_.super.showSpinner();
            }

        }
        );
    }

    /**
     * Builds the intent that starts this activity.
     */
    public static class IntentBuilder_ {

        private final Context context_;
        private final Intent intent_;
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, AdmobPopupActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            fragment_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, AdmobPopupActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            fragmentSupport_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, AdmobPopupActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        public AdmobPopupActivity_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public AdmobPopupActivity_.IntentBuilder_ mode(int mode) {
            // Stored under MODE_EXTRA so injectExtras_ reads it back into mode.
            intent_.putExtra(MODE_EXTRA, mode);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // Same order as elsewhere: support fragment, framework fragment, Activity context,
            // then a plain start that drops requestCode.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent_, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent_, requestCode);
            } else if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
