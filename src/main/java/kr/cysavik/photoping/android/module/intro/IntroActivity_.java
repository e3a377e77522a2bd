/*
 * Extends IntroActivity to wire its fields and threads: onCreate injects the REST clients and the
 * central repository, and setting the content view then binds the view and calls Init(). The
 * UI-facing methods are reposted to the main looper. updateCheck, download and
 * updateAccountThenUpdateCheck run the superclass code on BackgroundExecutor threads. The nested
 * IntentBuilder_ builds and launches the Intent for this activity from a Context or from either
 * kind of Fragment.
 */
package kr.cysavik.photoping.android.module.intro;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IntroActivity_
    extends IntroActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread calls the
     * wrapped methods.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Holds the listeners registered during init_ and notifies them each time a content view is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current while init_ and super.onCreate run, so the
        // registration in init_ lands here; the previous notifier is put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChanged, so Init() runs only after injection and
        // after super.onCreate has finished.
        setContentView(2130903049);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        introRestClient = new IntroRestClient_();
        accountRestClient = new AccountRestClient_();
        centralRepository = CentralRepository_.getInstance_(this);
        // Called only once both clients and the repository are assigned, so it can use them.
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static IntroActivity_.IntentBuilder_ intent(Context context) {
        return new IntroActivity_.IntentBuilder_(context);
    }

    public static IntroActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new IntroActivity_.IntentBuilder_(fragment);
    }

    public static IntroActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntroActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looks the view up in the layout just set; the cast throws if that id belongs to a view
        // that is not a LinearLayout.
        introDummyLinearLayout = ((LinearLayout) hasViews.findViewById(kr.cysavik.photoping.android.R.id.intro_dummyLinearLayout));
        Init();
    }

    @Override
    public void showMaintenance() {
        // The call is queued even when made on the main thread, so the superclass code runs after
        // the current message ends, not at once.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IntroActivity_.super.showMaintenance();
            }

        }
        );
    }

    @Override
    public void showDialog() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IntroActivity_.super.showDialog();
            }

        }
        );
    }

    @Override
    public void publishProgress(final int progress) {
        // progress is final so the Runnable can capture it; each call queues its own update, and
        // updates run in the order they were called.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IntroActivity_.super.publishProgress(progress);
            }

        }
        );
    }

    @Override
    public void start() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IntroActivity_.super.start();
            }

        }
        );
    }

    @Override
    public void updateCheck() {
        // The superclass updateCheck runs off the main thread, so the caller returns before it
        // finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    IntroActivity_.super.updateCheck();
                } catch (Throwable e) {
                    // Any Throwable, errors included, goes to the default uncaught-exception
                    // handler for the current thread rather than being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void download() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    IntroActivity_.super.download();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void updateAccountThenUpdateCheck() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    IntroActivity_.super.updateAccountThenUpdateCheck();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Remembers whichever of a Context, a Fragment or a support Fragment created it; the fragment
     * constructors take the context from the fragment's activity.
     */
    public static class IntentBuilder_ {

        private final Intent intent_;
        private Fragment fragment_;
        private Context context_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, IntroActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            fragment_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, IntroActivity_ .class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            fragmentSupport_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, IntroActivity_ .class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any flags set before; returns the builder so calls can be chained.
         */
        public IntroActivity_ .IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        /**
         * Always launches through the context, even when the builder was made from a fragment, so
         * no result comes back.
         */
        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * Sends the result to the most specific sender: support fragment first, then framework
         * fragment, then an Activity context. A context that is not an Activity falls back to a
         * plain start, and requestCode is ignored.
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
