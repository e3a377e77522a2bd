/*
 * Adds dependency setup, view binding and thread switching on top of EmailVerifyPopupActivity.
 * onCreate installs this activity's notifier, injects the account client and the shared
 * repository, runs the parent's onCreate, then sets the layout. Every setContentView overload
 * fires the notifier, which calls onViewChanged; that binds the message text view and both button
 * listeners, then calls the parent's init(). The dialog, spinner and verified callbacks are
 * reposted to the main-thread handler, while the two request methods run the parent's code through
 * BackgroundExecutor. IntentBuilder_ builds the launching Intent and starts it from whatever
 * created it.
 */
package kr.cysavik.photoping.android.module.popup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EmailVerifyPopupActivity_
    extends EmailVerifyPopupActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread even when it
     * is posted from a BackgroundExecutor task.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Use this activity's notifier while it is being created, then restore the previous one
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ must run before super.onCreate and while this notifier is installed. That way the
        // registration lands on this activity's own notifier, and the injected fields are already
        // set when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the previous notifier is restored. The resulting
        // notifyViewChanged goes through onViewChangedNotifier_, so onViewChanged, and with it
        // init(), runs exactly when the views exist.
        setContentView(R.layout.activity_email_verify_popup);
    }

    /**
     * Registers this activity with whichever notifier is current, which is onViewChangedNotifier_
     * given the order in onCreate. It also creates a fresh AccountRestClient_ for each activity
     * and takes the repository from CentralRepository_.getInstance_.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        accountRestClient = new AccountRestClient_();
        centralRepository = CentralRepository_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification has to follow the parent's inflation, so that the findViewById calls in
        // onViewChanged can see the new views. The other two overloads keep the same order.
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
     * Typical launch: EmailVerifyPopupActivity_.intent(context).flags(f).start(), or get() to pass
     * the Intent elsewhere.
     */
    public static EmailVerifyPopupActivity_ .IntentBuilder_ intent(Context context) {
        return new EmailVerifyPopupActivity_ .IntentBuilder_(context);
    }

    public static EmailVerifyPopupActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new EmailVerifyPopupActivity_ .IntentBuilder_(fragment);
    }

    public static EmailVerifyPopupActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new EmailVerifyPopupActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Unlike the buttons, this lookup has no null check, so a layout without this id leaves
        // the field null.
        emailVerifyMessageTextView = ((TextView) hasViews.findViewById(R.id.email_verify_message_textview));
        {
            View view = hasViews.findViewById(R.id.button1);
            // If a button is missing from the layout, it is skipped without error and has no click
            // handler.
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EmailVerifyPopupActivity_.this.onClickButton1();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.button2);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EmailVerifyPopupActivity_.this.onClickButton2();
                    }

                }
                );
            }
        }
        // init() runs last, so the parent sees the bound text view and the attached listeners.
        init();
    }

    @Override
    public void showResendEmailVerifyDialog() {
        // Returns at once. The parent's dialog code runs later on the main thread, in the order
        // calls were posted relative to the other handler-posted methods.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                EmailVerifyPopupActivity_.super.showResendEmailVerifyDialog();
            }

        }
        );
    }

    @Override
    public void emailVerified() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                EmailVerifyPopupActivity_.super.emailVerified();
            }

        }
        );
    }

    @Override
    public void showSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                EmailVerifyPopupActivity_.super.showSpinner();
            }

        }
        );
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                EmailVerifyPopupActivity_.super.dismissSpinner();
            }

        }
        );
    }

    @Override
    public void requestCheckEmailVerified() {
        // Runs the parent's check with no delay on a BackgroundExecutor thread and returns
        // immediately. Only the handler-posted overrides in this class switch back to the main
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                EmailVerifyPopupActivity_.super.requestCheckEmailVerified();
            }

        }
        );
    }

    @Override
    public void requestResendVerifyEmail() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                EmailVerifyPopupActivity_.super.requestResendVerifyEmail();
            }

        }
        );
    }

    /**
     * Wraps one Intent aimed at EmailVerifyPopupActivity_. get() returns that same instance, so a
     * later flags() call still changes it.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;
        private Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, EmailVerifyPopupActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            fragment_ = fragment;
            // The fragment needs to be attached, because getActivity() supplies the context the
            // Intent is built with.
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, EmailVerifyPopupActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            fragmentSupport_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, EmailVerifyPopupActivity_.class);
        }

        public EmailVerifyPopupActivity_ .IntentBuilder_ flags(int flags) {
            // setFlags replaces any flags set earlier instead of combining with them.
            intent_.setFlags(flags);
            return this;
        }

        public Intent get() {
            return intent_;
        }

        public void start() {
            // The launch goes through the support fragment first, then the framework fragment, and
            // falls back to context_ only when the builder came from a plain Context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivity(intent_);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivity(intent_);
                } else {
                    context_.startActivity(intent_);
                }
            }
        }

    }

}
