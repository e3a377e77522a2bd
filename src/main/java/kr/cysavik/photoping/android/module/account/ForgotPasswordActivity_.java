/*
 * Extends ForgotPasswordActivity by wiring its fields, views and threading. onCreate injects the
 * inflater, an AccountRestClient_ and the CentralRepository_ instance. Setting the content view
 * then fires onViewChanged, which binds the email field, the action bar fragment and the reset
 * button's click handler before the parent's setup methods run. requestGetResetPassword runs the
 * parent's version on a background executor, while the spinner, toast and dialog methods are
 * posted to the main thread. IntentBuilder_ builds and starts the Intent that opens this activity
 * from a context or from either kind of fragment.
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
import android.view.ViewGroup;
import android.widget.EditText;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.ActionBarFragment;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForgotPasswordActivity_
    extends ForgotPasswordActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during init_ and notifies them each time a content view is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted work runs on the main thread no matter which thread
     * posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the current one while init_ runs, so that
        // registerOnViewChangedListener attaches this activity to it. The previous notifier is
        // restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after init_ and super.onCreate, so the fields are already injected when
        // onViewChanged binds the views and runs init.
        setContentView(2130903044);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        accountRestClient = new AccountRestClient_();
        centralRepository = CentralRepository_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies only after the parent has set the view, so
        // findViewById can see the new views.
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

    public static ForgotPasswordActivity_ .IntentBuilder_ intent(Context context) {
        return new ForgotPasswordActivity_ .IntentBuilder_(context);
    }

    public static ForgotPasswordActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new ForgotPasswordActivity_ .IntentBuilder_(fragment);
    }

    public static ForgotPasswordActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ForgotPasswordActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // onBackPressed arrived with SDK 5, so on older versions a first, non-repeated
                // Back press calls it here. The event still passes on to super.onKeyDown.
                if ((SdkVersionHelper.getSdkInt()< 5)&&(event.getRepeatCount() == 0)) {
                    onBackPressed();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Either lookup returns null if the layout lacks that id, and the click listener below is
        // attached only when its view exists.
        forgotPasswordEditText = ((EditText) hasViews.findViewById(R.id.fpEt_email));
        actionBarFragment = ((ActionBarFragment) findSupportFragmentById(R.id.fpActionBar));
        {
            View view = hasViews.findViewById(R.id.fpBtn_resetpw);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        clicknResetPasswordButton();
                    }

                }
                );
            }
        }
        // Runs after every binding above, so both setup methods can use the bound views and
        // fragment.
        baseFragmentActivityAfterViews();
        init();
    }

    private android.support.v4.app.Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    @Override
    public void showSpinner() {
        // Handler.post always queues the call, even when it is made on the main thread, so the
        // parent's method runs after the current message finishes.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ForgotPasswordActivity_.super.showSpinner();
            }

        }
        );
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ForgotPasswordActivity_.super.dismissSpinner();
            }

        }
        );
    }

    @Override
    public void showErrorToast() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ForgotPasswordActivity_.super.showErrorToast();
            }

        }
        );
    }

    @Override
    public void showCompleteDialog() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ForgotPasswordActivity_.super.showCompleteDialog();
            }

        }
        );
    }

    @Override
    public void requestGetResetPassword(final String email) {
        // Runs the parent's implementation on BackgroundExecutor with no delay, so the caller
        // returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("requestGetResetPassword", 0, "") {


            @Override
            public void execute() {
                ForgotPasswordActivity_.super.requestGetResetPassword(email);
            }
        });
    }

    /**
     * Holds the target Intent along with whichever caller created the builder. That caller decides
     * how startForResult starts the activity.
     */
    public static class IntentBuilder_ {

        private final Intent intent_;
        private Fragment fragment_;
        private Context context_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, ForgotPasswordActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            fragment_ = fragment;
            // The context is the fragment's activity, and it is used both to build the Intent and
            // in start.
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, ForgotPasswordActivity_ .class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            fragmentSupport_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, ForgotPasswordActivity_ .class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any flags already on the Intent rather than adding to them.
         */
        public ForgotPasswordActivity_ .IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        /**
         * Always starts through the context, even when the builder was made from a fragment, so no
         * result comes back.
         */
        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // Prefers the support fragment, then the framework fragment, then an Activity context,
            // so the result returns to whoever built the intent. A plain context starts the
            // activity without asking for a result.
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
