/*
 * Sets up an IdolFavoriteCheckActivity. onCreate installs this instance's notifier, init_ reads
 * the launch extras and sets the inflater, REST client and repository, and the final
 * setContentView triggers onViewChanged to bind the grid and action bar fragment before init runs.
 * Static intent overloads build the launch Intent from a context or from either fragment type, and
 * the three extra keys name the values injectExtras_ reads back. UI methods are posted to the main
 * thread through handler_, while requestPostIdolGroupFavorites runs on BackgroundExecutor.
 */
package kr.cysavik.photoping.android.module.idol;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.ActionBarFragment;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IdolFavoriteCheckActivity_
    extends IdolFavoriteCheckActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key for the parcelable list read into selectedIdolsTemp; the other two keys carry booleans.
     */
    public final static String SELECTED_IDOLS_TEMP_EXTRA = "selectedIdolsTemp";
    public final static String JOINED_EXTRA = "joined";
    public final static String ADD_EXTRA = "add";
    /**
     * Notified by every setContentView overload below, so onViewChanged reruns each time the
     * content view is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread in the order they were
     * posted.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes init_ register this activity on its own notifier; the previous notifier is
        // restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras and dependencies are in place before super.onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored, which still works because the overrides notify
        // onViewChangedNotifier_ directly, where init_ registered this activity; views are
        // therefore bound only after super.onCreate.
        setContentView(2130903045);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        idolRestClient = new IdolRestClient_();
        centralRepository = CentralRepository_.getInstance_(this);
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies only after the superclass has installed the layout, so lookups in
        // onViewChanged see the new views.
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
     * Returns a builder for an Intent aimed at this class; the overloads differ only in what they
     * are built from.
     */
    public static IdolFavoriteCheckActivity_$IntentBuilder_ intent(Context context) {
        return new IdolFavoriteCheckActivity_$IntentBuilder_(context);
    }

    public static IdolFavoriteCheckActivity_$IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IdolFavoriteCheckActivity_$IntentBuilder_(fragment);
    }

    public static IdolFavoriteCheckActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IdolFavoriteCheckActivity_$IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below SDK level 5 is the back key handled here: the first press (repeat count 0)
        // calls onBackPressed and held repeats do not, and the event is passed to super.onKeyDown
        // in every case.
        if (SdkVersionHelper.getSdkInt()< 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        pullToRefreshStaggeredGridView = ((PullToRefreshStaggeredGridView) hasViews.findViewById(R.id.grid));
        // Looked up in the support fragment manager; it is null if no fragment with this id is
        // present.
        actionBarFragment = ((ActionBarFragment) findSupportFragmentById(R.id.fragment_action_bar));
        // The base activity's after-view step runs after both fields are bound and before init.
        baseFragmentActivityAfterViews();
        init();
    }

    private android.support.v4.app.Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras at all, no field is changed.
        if (extras_!= null) {
            // Each field is overwritten only when its key is present; for example, an Intent
            // carrying only "add" leaves joined and selectedIdolsTemp as they were.
            if (extras_.containsKey(JOINED_EXTRA)) {
                joined = extras_.getBoolean(JOINED_EXTRA);
            }
            if (extras_.containsKey(ADD_EXTRA)) {
                add = extras_.getBoolean(ADD_EXTRA);
            }
            if (extras_.containsKey(SELECTED_IDOLS_TEMP_EXTRA)) {
                selectedIdolsTemp = extras_.getParcelableArrayList(SELECTED_IDOLS_TEMP_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras from the replacement Intent; keys it lacks do not reset values taken
        // from the earlier one.
        injectExtras_();
    }

    @Override
    public void dismissSpinner() {
        // Deferred to the main thread like the other UI methods below, so showSpinner and
        // dismissSpinner take effect in the order they were posted.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolFavoriteCheckActivity_.super.dismissSpinner();
            }
        });
    }

    @Override
    public void showSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolFavoriteCheckActivity_.super.showSpinner();
            }
        });
    }

    @Override
    public void updateGrid() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolFavoriteCheckActivity_.super.updateGrid();
            }
        });
    }

    @Override
    public void updateDeleteIdolGroupFavorite(final ImageView heartImageView, final OptimalResolutionImageView idolProfileOptimalResolutionImageView, final TextView idolNameTextView) {
        // The three views are captured by the runnable and handed to the superclass unchanged, on
        // the UI thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolFavoriteCheckActivity_.super.updateDeleteIdolGroupFavorite(heartImageView, idolProfileOptimalResolutionImageView, idolNameTextView);
            }
        });
    }

    @Override
    public void updatePostIdolGroupFavorite(final ImageView heartImageView, final OptimalResolutionImageView idolProfileOptimalResolutionImageView, final TextView idolNameTextView) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolFavoriteCheckActivity_.super.updatePostIdolGroupFavorite(heartImageView, idolProfileOptimalResolutionImageView, idolNameTextView);
            }
        });
    }

    @Override
    public void activityFinish() {
        // Finishing is queued behind any UI runnables already posted, so earlier updates still run
        // first.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolFavoriteCheckActivity_.super.activityFinish();
            }
        });
    }

    @Override
    public void initAdapter() {
        // Also deferred, so the adapter is set up on the main thread even when called from a
        // background task.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                IdolFavoriteCheckActivity_.super.initAdapter();
            }
        });
    }

    @Override
    public void requestPostIdolGroupFavorites() {
        // The task is registered under its method name with zero delay; any Throwable is logged
        // and swallowed, so the caller never learns of a failure, and follow-up UI work has to go
        // through the posting methods above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("requestPostIdolGroupFavorites", 0, "") {


            @Override
            public void execute() {
                try {
                    IdolFavoriteCheckActivity_.super.requestPostIdolGroupFavorites();
                } catch (Throwable e) {
                    Log.e("IdolFavoriteCheckActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

}
