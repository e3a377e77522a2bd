/*
 * A login menu activity that extends LoginMenuForChinaActivity to fill its dependencies, set its
 * layout, bind click handlers and move selected calls onto the right thread. onCreate makes this
 * instance's notifier current while init_ registers the listener and sets the two REST clients and
 * the repository. It then restores the old notifier and sets the layout, which fires onViewChanged
 * to attach the click listeners. Spinner and popup calls are posted to the main looper, login
 * requests run on BackgroundExecutor, and IntentBuilder_ builds and starts the launch intent.
 */
package kr.cysavik.photoping.android.module.account;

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

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginMenuForChinaActivity_ extends LoginMenuForChinaActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this activity; each setContentView overload fires it, and it calls onViewChanged on
     * listeners registered while it was the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread calls the
     * posting method.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so the registration in init_ attaches to it; the
        // previous one is kept to be restored below.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the injected fields are set by the time the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so later registrations elsewhere do not attach to this
        // activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers notifyViewChanged, which is what binds the click
        // listeners in onViewChanged.
        setContentView(0x7f03000d);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has made
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        accountRestClient = new AccountRestClient_();
        httpsAccountRestClient = new HttpsAccountRestClient_();
        centralRepository = CentralRepository_.getInstance_(this);
        // Called only after all three fields are assigned, so afterInject can use them.
        afterInject();
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the view is set, so listeners are bound again to whatever
        // hierarchy is now shown.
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

    /**
     * Typical use: LoginMenuForChinaActivity_.intent(context).flags(f).start().
     */
    public static LoginMenuForChinaActivity_.IntentBuilder_ intent(Context context) {
        return new LoginMenuForChinaActivity_.IntentBuilder_(context);
    }

    public static LoginMenuForChinaActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LoginMenuForChinaActivity_.IntentBuilder_(fragment);
    }

    public static LoginMenuForChinaActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new LoginMenuForChinaActivity_.IntentBuilder_(supportFragment);
    }

    public void onViewChanged(HasViews hasViews) {
        // Each of the five lookups is null-checked, so an id absent from the current layout is
        // skipped and that handler stays unbound.
        View view = hasViews.findViewById(0x7f0b0078);
        if (view!= null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    skipTextView();
                }

            }
            );
        }
        view = hasViews.findViewById(0x7f0b0077);
        if (view!= null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    emailImageView();
                }

            }
            );
        }
        view = hasViews.findViewById(0x7f0b007b);
        if (view!= null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    weiboImageView();
                }

            }
            );
        }
        view = hasViews.findViewById(0x7f0b0074);
        if (view!= null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    facebookImageView();
                }

            }
            );
        }
        view = hasViews.findViewById(0x7f0b0075);
        if (view!= null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    twitterImageView();
                }

            }
            );
        }
    }

    public void showSpinner() {
        // Returns at once without waiting; the parent's showSpinner runs later on the main thread.
        handler_.post(new Runnable() {


            public void run() {
                LoginMenuForChinaActivity_.super.showSpinner();
            }

        }
        );
    }

    public void showRetryPopup() {
        // Posted like showSpinner, so the popup is always shown from the main thread.
        handler_.post(new Runnable() {


            public void run() {
                LoginMenuForChinaActivity_.super.showRetryPopup();
            }

        }
        );
    }

    public void dismissSpinner() {
        // Posted to the same looper as showSpinner, so a show followed by a dismiss runs in that
        // order.
        handler_.post(new Runnable() {


            public void run() {
                LoginMenuForChinaActivity_.super.dismissSpinner();
            }

        }
        );
    }

    public void requestLoginViaFacebook() {
        // Runs the parent's login off the calling thread. Any calls it makes to showSpinner,
        // showRetryPopup or dismissSpinner go through the overrides above and are posted to the
        // main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                LoginMenuForChinaActivity_.super.requestLoginViaFacebook();
            }

        }
        );
    }

    public void requestLoginViaTwitter() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                LoginMenuForChinaActivity_.super.requestLoginViaTwitter();
            }

        }
        );
    }

    public void requestLoginViaWeibo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                LoginMenuForChinaActivity_.super.requestLoginViaWeibo();
            }

        }
        );
    }

    /**
     * Builds the intent that starts this activity.
     */
    public static class IntentBuilder_ {

        /**
         * Used by start and as the last fallback in startForResult.
         */
        private final Context context_;
        private final Intent intent_;
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, LoginMenuForChinaActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            fragment_ = fragment;
            // The context comes from the fragment's host activity, so the fragment must be
            // attached when the builder is created.
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, LoginMenuForChinaActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            fragmentSupport_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, LoginMenuForChinaActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        public LoginMenuForChinaActivity_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * Tries the support fragment first, then the framework fragment, then an Activity context.
         * With a plain non-Activity context, requestCode is ignored and the activity is started
         * with no result.
         */
        public void startForResult(int requestCode) {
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
