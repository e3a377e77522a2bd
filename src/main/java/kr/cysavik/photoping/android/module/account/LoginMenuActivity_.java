/*
 * Subclass of LoginMenuActivity that injects its REST clients and repository, binds click handlers
 * for the email, skip, facebook and twitter views, and moves selected methods onto the right
 * thread. onCreate installs this instance's OnViewChangedNotifier while init_ registers the
 * activity with it and calls afterInject. setContentView with the menu layout then triggers
 * onViewChanged. showRetryPopup, showSpinner and dismissSpinner post their base method to the main
 * thread, while the two social login requests run through BackgroundExecutor, and IntentBuilder_
 * builds and launches the Intent for this screen.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginMenuActivity_ extends LoginMenuActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Receives this activity as a listener in init_ and calls onViewChanged each time a
     * setContentView overload replaces the content.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper; every UI-thread override below posts through it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes OnViewChangedNotifier.registerOnViewChangedListener in init_ register
        // with this instance; the previous notifier is put back once super.onCreate has finished.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_login_menu);
    }

    /**
     * Runs before super.onCreate, so the clients and repository are set when afterInject and the
     * base onCreate use them.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        accountRestClient = new AccountRestClient_();
        httpsAccountRestClient = new HttpsAccountRestClient_();
        centralRepository = CentralRepository_.getInstance_(this);
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The listener runs only after the base call has installed the new content, so the lookups
        // in onViewChanged find its views.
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
     * Each overload only wraps its argument in a new IntentBuilder_; nothing is launched until
     * start or startForResult.
     */
    public static LoginMenuActivity_ .IntentBuilder_ intent(Context context) {
        return new LoginMenuActivity_ .IntentBuilder_(context);
    }

    public static LoginMenuActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new LoginMenuActivity_ .IntentBuilder_(fragment);
    }

    public static LoginMenuActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new LoginMenuActivity_ .IntentBuilder_(supportFragment);
    }

    /**
     * Binds no fields and runs no after-views hook; it only attaches click listeners, each
     * forwarding to the base method of the matching name.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        {
            View view = hasViews.findViewById(R.id.email_imageview);
            // A view absent from the layout is skipped, leaving that action with no listener.
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        emailImageView();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.skip_textview);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        skipTextView();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.facebook_imageview);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        facebookImageView();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.twitter_imageview);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        twitterImageView();
                    }

                }
                );
            }
        }
    }

    @Override
    public void showRetryPopup() {
        // Posted so the background login tasks can ask for the retry dialog without touching views
        // themselves; the base method runs after this one returns.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                LoginMenuActivity_.super.showRetryPopup();
            }

        }
        );
    }

    @Override
    public void dismissSpinner() {
        // Goes through the same handler as showSpinner, so calls run on the UI thread in the order
        // they were posted.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                LoginMenuActivity_.super.dismissSpinner();
            }

        }
        );
    }

    @Override
    public void showSpinner() {
        // Returns before the dialog appears, so a caller on a background thread does not wait for
        // the UI.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                LoginMenuActivity_.super.showSpinner();
            }

        }
        );
    }

    @Override
    public void requestLoginViaFacebook() {
        // Hands the base request to a BackgroundExecutor thread so its network call stays off the
        // main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // The whole base request runs here, on the worker; this override has already
                    // returned before it starts or finishes.
                    LoginMenuActivity_.super.requestLoginViaFacebook();
                } catch (final Throwable e) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {


                        @Override
                        public void run() {
                            // Rethrowing inside a main-thread runnable makes a failure in the
                            // background request crash on the UI thread rather than end with the
                            // worker.
                            throw new RuntimeException(e);
                        }

                    }
                    );
                }
            }

        }
        );
    }

    @Override
    public void requestLoginViaTwitter() {
        // Same background dispatch and error path as the facebook request.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    LoginMenuActivity_.super.requestLoginViaTwitter();
                } catch (final Throwable e) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {


                        @Override
                        public void run() {
                            throw new RuntimeException(e);
                        }

                    }
                    );
                }
            }

        }
        );
    }

    /**
     * Wraps one Intent for LoginMenuActivity_ together with the context or fragment that should
     * launch it.
     */
    public static class IntentBuilder_ {

        private final Intent intent_;
        private Fragment fragment_;
        private Context context_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, LoginMenuActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            fragment_ = fragment;
            // Uses the fragment's activity as context; both the Intent and start depend on it.
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, LoginMenuActivity_ .class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            fragmentSupport_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, LoginMenuActivity_ .class);
        }

        public Intent get() {
            return intent_;
        }

        public LoginMenuActivity_ .IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * Prefers the support fragment, then the platform fragment, then an Activity context, so
         * the result goes back to whoever created the builder; any other context gets a plain
         * startActivity without a result.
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

    }

}
