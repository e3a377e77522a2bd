/*
 * Subclass of LoginActivity that fills its dependencies, binds its views and moves selected
 * methods onto the right thread before the base logic uses them. onCreate installs this instance's
 * OnViewChangedNotifier while init_ creates the REST clients and the repository and calls
 * afterInject. setContentView then inflates the login layout, which fires onViewChanged to bind
 * the email, password and button fields and the click handlers, and finally runs the base class's
 * after-views hooks. showSpinner and dismissSpinner are posted to the main thread, requestLogin
 * runs on BackgroundExecutor, and IntentBuilder_ builds and launches the Intent that opens this
 * screen.
 */
package kr.cysavik.photoping.android.module.account;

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
import android.widget.Button;
import android.widget.EditText;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.ActionBarFragment;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_ extends LoginActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Collects the listeners registered while it is the current notifier; each setContentView
     * overload tells it the view tree changed so the fields get bound.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Tied to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration in init_ lands on it; the previous
        // notifier is restored after super.onCreate, so registrations made after that point go
        // back to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // onViewChangedNotifier_ already holds this activity as a listener, so the fields are
        // bound as soon as this layout is in place even though the global notifier was restored.
        setContentView(R.layout.activity_login);
    }

    /**
     * Fills the injected fields before super.onCreate runs, so afterInject and the base onCreate
     * can already use the REST clients and the repository.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        httpsAccountRestClient = new HttpsAccountRestClient_();
        accountRestClient = new AccountRestClient_();
        // Obtained through CentralRepository_.getInstance_ with this activity as context rather
        // than constructed here.
        centralRepository = CentralRepository_.getInstance_(this);
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the base call means the findViewById calls in onViewChanged see the new
        // content; the two overloads below follow the same order.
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
     * Factory overloads; the Fragment variants take their context from the fragment's activity and
     * keep the fragment so startForResult can send the result back to it.
     */
    public static LoginActivity_ .IntentBuilder_ intent(Context context) {
        return new LoginActivity_ .IntentBuilder_(context);
    }

    public static LoginActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new LoginActivity_ .IntentBuilder_(fragment);
    }

    public static LoginActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new LoginActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key handling for platforms older than API 5
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // The event still goes on to super.onKeyDown afterwards, so the base key handling runs
            // in every case.
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup casts the view found by id; an id missing from the layout leaves the field
        // null, and a view of another type throws ClassCastException here.
        loginPasswordEditText = ((EditText) hasViews.findViewById(R.id.login_password_edittext));
        loginButton = ((Button) hasViews.findViewById(R.id.login_login_button));
        loginEmailEditText = ((EditText) hasViews.findViewById(R.id.login_email_edittext));
        // Looked up in the support fragment manager rather than through hasViews, since the action
        // bar is a fragment and not a view.
        actionBarFragment = ((ActionBarFragment) findSupportFragmentById(R.id.actionbarfragment));
        {
            View view = hasViews.findViewById(R.id.login_forgot_textview);
            // A listener is attached only when the view exists in the current layout.
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        loginForgotTextView();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.login_login_button);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        loginButton();
                    }

                }
                );
            }
        }
        // Both hooks run last, after every field and listener is set, so they can rely on the
        // bound views.
        baseFragmentActivityAfterViews();
        init();
    }

    private android.support.v4.app.Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    @Override
    public void showSpinner() {
        // Posting lets a background thread, such as the one requestLogin runs on, call this; the
        // base method then runs later on the UI thread, not before this returns.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                LoginActivity_.super.showSpinner();
            }

        }
        );
    }

    @Override
    public void dismissSpinner() {
        // Goes through the same handler as showSpinner, so a dismiss posted after a show runs
        // after it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                LoginActivity_.super.dismissSpinner();
            }

        }
        );
    }

    @Override
    public void requestLogin() {
        // Runs the base requestLogin on a BackgroundExecutor thread and returns to the caller at
        // once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    LoginActivity_.super.requestLogin();
                } catch (final Throwable e) {
                    // A failure is rethrown on the main thread wrapped in RuntimeException, so it
                    // surfaces there instead of ending with the worker thread.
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
     * Holds one Intent aimed at LoginActivity_ and the caller it was created from; get, flags and
     * start all act on that same Intent.
     */
    public static class IntentBuilder_ {

        private final Intent intent_;
        private Fragment fragment_;
        private Context context_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, LoginActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            fragment_ = fragment;
            // context_ is the fragment's activity, so start launches from that activity.
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, LoginActivity_ .class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            fragmentSupport_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, LoginActivity_ .class);
        }

        public Intent get() {
            return intent_;
        }

        public LoginActivity_ .IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * Chooses the launcher in order: support fragment, then platform fragment, then an
         * Activity context; a context that is not an Activity cannot receive a result, so it falls
         * back to startActivity and requestCode is dropped.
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
