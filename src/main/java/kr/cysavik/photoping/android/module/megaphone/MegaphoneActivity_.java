/*
 * Wraps MegaphoneActivity with injected dependencies, view binding, thread dispatch and an intent
 * builder. onCreate assigns the injected fields and calls afterInject before the superclass
 * onCreate, then sets the layout. Every setContentView variant fires the notifier, which reaches
 * onViewChanged to bind the grid view and action bar fragment and then run the base and screen
 * init hooks. The UI-facing overrides re-post the superclass call onto the main looper, while
 * requestGetMe and requestPostMegaphone run theirs on BackgroundExecutor, so network work and the
 * UI updates it triggers sit on different threads. IntentBuilder_ creates the Intent that opens
 * this activity.
 */
package kr.cysavik.photoping.android.module.megaphone;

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

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.ActionBarFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MegaphoneActivity_ extends kr.cysavik.photoping.android.module.megaphone.MegaphoneActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this instance; setContentView fires it, and it reaches onViewChanged
     * because init_ registers this activity while this notifier is installed as the current one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them; posting also defers the call when made from the UI thread, so a caller cannot expect
     * it to have run on return.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier as the current one during injection and
        // super.onCreate, so the listener registration in init_ lands on it; the previous notifier
        // is returned so it can be put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection comes before super.onCreate, so the injected fields are already set when the
        // superclass onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back keeps registrations made after this point off this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChanged, so the view fields stay null until
        // injection and the super call are done.
        setContentView(R.layout.activity_megaphone);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        accountRestClient = new AccountRestClient_();
        megaphoneRestClient = new MegaphoneRestClient_();
        centralRepository = CentralRepository_.getInstance_(this);
        // afterInject runs once all four injected fields are assigned but before any view exists,
        // so view fields are still null there.
        afterInject();
    }

    /**
     * Each setContentView variant notifies after the superclass call, so onViewChanged runs again
     * on any later layout change and rebinds the view fields.
     */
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

    /**
     * The three factories differ only in which object later starts the activity, which decides
     * where a result goes in startForResult.
     */
    public static MegaphoneActivity_.IntentBuilder_ intent(Context context) {
        return new MegaphoneActivity_.IntentBuilder_(context);
    }

    public static MegaphoneActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MegaphoneActivity_.IntentBuilder_(fragment);
    }

    public static MegaphoneActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MegaphoneActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the framework does not route Back to onBackPressed, so it is called
        // here on the first key-down; requiring a repeat count of 0 keeps a held key from firing
        // it again. The event is still passed to super.
        if (((SdkVersionHelper.getSdkInt()) < 5)) {
            if ((keyCode == (KeyEvent.KEYCODE_BACK))) {
                if ((event.getRepeatCount()) == 0) {
                    onBackPressed();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds both view fields before the two hooks run, so the hooks can use them; findViewById
        // gives null if the id is not in the layout.
        megaphonePullToRefreshStaggeredGridView = ((PullToRefreshStaggeredGridView) hasViews.findViewById(R.id.megaphone_pull_to_refresh_staggered_gridview));
        actionBarFragment = ((ActionBarFragment) findSupportFragmentById(R.id.action_bar_fragment));
        baseFragmentActivityAfterViews();
        init();
    }

    /**
     * Looks up the support fragment manager, so the action bar fragment must be a support-library
     * fragment.
     */
    private android.support.v4.app.Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    /**
     * This and each UI override down to refreshComplete queue the superclass call on the main
     * thread and return at once; undelayed posts run in the order they were queued.
     */
    @Override
    public void dismissSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MegaphoneActivity_.super.dismissSpinner();
            }
        }
        );
    }

    @Override
    public void showSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MegaphoneActivity_.super.showSpinner();
            }
        }
        );
    }

    @Override
    public void initGnb() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MegaphoneActivity_.super.initGnb();
            }
        }
        );
    }

    @Override
    public void initAdapter() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MegaphoneActivity_.super.initAdapter();
            }
        }
        );
    }

    @Override
    public void afterPost() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MegaphoneActivity_.super.afterPost();
            }
        }
        );
    }

    @Override
    public void failPosting() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MegaphoneActivity_.super.failPosting();
            }
        }
        );
    }

    @Override
    public void updateView() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MegaphoneActivity_.super.updateView();
            }
        }
        );
    }

    /**
     * Queues the superclass call to run on the main thread 1500 ms from now instead of at once.
     */
    @Override
    public void lazyActivityFinish() {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                MegaphoneActivity_.super.lazyActivityFinish();
            }
        }
        , 1500L);
    }

    @Override
    public void refreshComplete() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MegaphoneActivity_.super.refreshComplete();
            }
        }
        );
    }

    /**
     * Runs the superclass request on a BackgroundExecutor thread with no delay and returns at
     * once.
     */
    @Override
    public void requestGetMe() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MegaphoneActivity_.super.requestGetMe();
                } catch (Throwable e) {
                    // Any Throwable from the request is handed to the default uncaught-exception
                    // handler rather than being lost inside the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * message is final so the anonymous task can pass it to the superclass call unchanged.
     */
    @Override
    public void requestPostMegaphone(final String message) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MegaphoneActivity_.super.requestPostMegaphone(message);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Holds the Intent that targets this activity class plus the context or fragment that will
     * start it; flags replaces any flags set before, and get returns the same Intent so extras can
     * be added before starting.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, MegaphoneActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            fragment_ = fragment;
            // The context is the fragment's host activity as it is when the builder is made.
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, MegaphoneActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            fragmentSupport_ = fragment;
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, MegaphoneActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        public MegaphoneActivity_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * Starts from the most specific owner so the result goes there: support fragment first,
         * then framework fragment, then an Activity context; a builder made from a support
         * fragment, for example, makes that fragment receive requestCode in its onActivityResult.
         */
        public void startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent_, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent_, requestCode);
            } else if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                // A context that is not an Activity cannot receive a result, so the activity is
                // started plainly and requestCode is dropped.
                context_.startActivity(intent_);
            }
        }
    }

}
