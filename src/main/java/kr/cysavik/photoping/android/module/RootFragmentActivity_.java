/*
 * Supplies RootFragmentActivity's wiring: onCreate injects the services and REST clients before
 * the parent's onCreate, then sets the a_root layout, after which view fields, the action bar
 * fragment and tab click handlers are bound and afterViews runs. Each overridden method either
 * posts the parent body to the main thread through a Handler or queues it on BackgroundExecutor,
 * so callers on any thread land on the right one and return at once. IntentBuilder_ builds and
 * starts intents aimed at this activity.
 */
package kr.cysavik.photoping.android.module;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Megaphone;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;
import kr.cysavik.photoping.android.module.intro.IntroRestClient_;
import kr.cysavik.photoping.android.module.megaphone.MegaphoneRestClient_;
import kr.cysavik.photoping.android.util.PhotopingDispatchUtil_;
import kr.cysavik.photoping.android.widget.ShiftingLinearLayout;
import kr.cysavik.photoping.android.widget.SoftKeyboardHandledRelativeLayout;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RootFragmentActivity_
    extends RootFragmentActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during init_; each setContentView call fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted work runs on the UI thread even when the caller is on a
     * background thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so listener registrations made during init_ and the
        // parent onCreate land here; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the parent onCreate so the injected fields already exist when that code
        // reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout goes through the override below, which triggers onViewChanged and
        // thus the view binding.
        setContentView(R.layout.a_root);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this activity, so its onViewChanged receives the notify.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inflater = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        introRestClient = new IntroRestClient_();
        accountRestClient = new AccountRestClient_();
        megaphoneRestClient = new MegaphoneRestClient_();
        centralRepository = CentralRepository_.getInstance_(this);
        photopingDispatchUtil = PhotopingDispatchUtil_.getInstance_(this);
        // Runs only after every injected field above is assigned.
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView variant notifies after the layout is set, so view fields are rebound
        // whichever variant is used.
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

    private android.support.v4.app.Fragment findSupportFragmentById(int id) {
        // Uses the support fragment manager, which holds support fragments such as
        // ActionBarFragment.
        return getSupportFragmentManager().findFragmentById(id);
    }

    public static RootFragmentActivity_.IntentBuilder_ intent(Context context) {
        return new RootFragmentActivity_.IntentBuilder_(context);
    }

    public static RootFragmentActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RootFragmentActivity_.IntentBuilder_(fragment);
    }

    public static RootFragmentActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new RootFragmentActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below SDK 5 is a first, non-repeated back key press routed to onBackPressed; the
        // event still goes on to the parent's handling.
        if (((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the id is not in the current layout.
        root = ((SoftKeyboardHandledRelativeLayout) hasViews.findViewById(R.id.root));
        headerRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.headerRelativeLayout));
        contentRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.contentRelativeLayout));
        footerLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.footerLinearLayout));
        postButtonRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.postButtonRelativeLayout));
        megaPhoneDisplayerShiftingLinearLayout = ((ShiftingLinearLayout) hasViews.findViewById(R.id.megaPhoneDisplayerShiftingLinearLayout));
        homeButton = ((Button) hasViews.findViewById(R.id.homeButton));
        feedButton = ((Button) hasViews.findViewById(R.id.feedButton));
        popularButton = ((Button) hasViews.findViewById(R.id.popularButton));
        searchButton = ((Button) hasViews.findViewById(R.id.searchButton));
        feedNewMarkImageView = ((ImageView) hasViews.findViewById(R.id.feedNewMarkImageView));
        profileNewMarkImageView = ((ImageView) hasViews.findViewById(R.id.profileNewMarkImageView));
        postButton = ((Button) hasViews.findViewById(R.id.postButton));
        homeTextView = ((TextView) hasViews.findViewById(R.id.homeTextView));
        feedTextView = ((TextView) hasViews.findViewById(R.id.feedTextView));
        popularTextView = ((TextView) hasViews.findViewById(R.id.popularTextView));
        searchTextView = ((TextView) hasViews.findViewById(R.id.searchTextView));
        // The action bar fragment is looked up only after the layout is set, so it can be found by
        // id.
        actionBarFragment = ((ActionBarFragment) findSupportFragmentById(R.id.actionBarFragment));
        {
            // Searched in the whole window, so it finds the control when the action bar is part of
            // the view tree; a null result skips binding.
            View view = hasViews.findViewById(R.id.actionBarSideMenuButtonRelativeLayout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RootFragmentActivity_.this.actionBarSideMenuButtonRelativeLayout();
                    }

                }
                );
            }
        }
        {
            // Each tab binds both its button and its text label to the same handler, so tapping
            // either one switches the tab.
            View view = hasViews.findViewById(R.id.bottomActionBarHomeButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RootFragmentActivity_.this.homeButton();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.bottomActionBarHomeTextView);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RootFragmentActivity_.this.homeButton();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.bottomActionBarFeedButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RootFragmentActivity_.this.feedButton();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.bottomActionBarFeedTextView);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RootFragmentActivity_.this.feedButton();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.bottomActionBarPopularButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RootFragmentActivity_.this.popularButton();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.bottomActionBarPopularTextView);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RootFragmentActivity_.this.popularButton();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.bottomActionBarSearchButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RootFragmentActivity_.this.searchButton();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.bottomActionBarSearchTextView);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RootFragmentActivity_.this.searchButton();
                    }

                }
                );
            }
        }
        {
            // The shop button click is bound here, so ActionBarFragment only shows or hides that
            // control.
            View view = hasViews.findViewById(R.id.actionBarShopButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RootFragmentActivity_.this.actionBarShopButton();
                    }

                }
                );
            }
        }
        // Runs last, after every field and listener is set.
        afterViews();
    }

    @Override
    public void refresh() {
        // refresh returns at once; the parent body runs later on the main thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RootFragmentActivity_.super.refresh();
            }

        }
        );
    }

    @Override
    public void showPopup() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RootFragmentActivity_.super.showPopup();
            }

        }
        );
    }

    @Override
    public void processResponse(final List<Megaphone> megaphones) {
        // The list is captured as final so the Runnable can pass it to the parent body on the main
        // thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RootFragmentActivity_.super.processResponse(megaphones);
            }

        }
        );
    }

    @Override
    public void showLoginPopup() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RootFragmentActivity_.super.showLoginPopup();
            }

        }
        );
    }

    @Override
    public void showYoutubePostSelectActivity() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RootFragmentActivity_.super.showYoutubePostSelectActivity();
            }

        }
        );
    }

    @Override
    public void showEmailVerifyPopup() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RootFragmentActivity_.super.showEmailVerifyPopup();
            }

        }
        );
    }

    @Override
    public void requestUpdateCheck() {
        // Queues the parent body on BackgroundExecutor, so the caller returns at once and the work
        // leaves the calling thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    RootFragmentActivity_.super.requestUpdateCheck();
                } catch (Throwable e) {
                    // Any Throwable goes to the thread's default uncaught-exception handler, so a
                    // failure is reported rather than lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestGetMegaphone() {
        // Same pattern as requestUpdateCheck: the megaphone request runs off the calling thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    RootFragmentActivity_.super.requestGetMegaphone();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void requestCheckEmailVerified() {
        // Same pattern: the e-mail verification check runs off the calling thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    RootFragmentActivity_.super.requestCheckEmailVerified();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void updateCheck() {
        // Same pattern: the update check runs off the calling thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    RootFragmentActivity_.super.updateCheck();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void download() {
        // Same pattern: the download runs off the calling thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    RootFragmentActivity_.super.download();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds an intent that targets this activity and remembers its origin, a context, framework
     * fragment or support fragment, so startForResult can return the result to that origin.
     */
    public static class IntentBuilder_ {

        private final Intent intent_;
        /**
         * Only one of fragment_ and fragmentSupport_ is set, depending on the constructor used.
         */
        private Fragment fragment_;
        private Context context_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, RootFragmentActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            fragment_ = fragment;
            // Takes the context from the fragment's activity, so the fragment must be attached
            // when this builder is made.
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, RootFragmentActivity_ .class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            fragmentSupport_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, RootFragmentActivity_ .class);
        }

        public Intent get() {
            return intent_;
        }

        public RootFragmentActivity_ .IntentBuilder_ flags(int flags) {
            // setFlags replaces any flags already on the intent rather than adding to them.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            // Starts from the stored context and never returns a result.
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // Tries the support fragment first, then the framework fragment, then an Activity
            // context, so the result reaches that caller's onActivityResult; a plain context
            // starts the activity and the request code is dropped.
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
