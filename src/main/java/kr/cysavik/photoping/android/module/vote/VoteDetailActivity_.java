/*
 * Subclass that does the injection for VoteDetailActivity. onCreate reads the vote id extra and
 * looks up the inflater and repository before the superclass runs, then sets the layout. Each
 * setContentView notifies listeners, so onViewChanged binds the action bar fragment and runs the
 * base and own init once views exist. Intent builders start the screen from a context, framework
 * fragment or support fragment. Spinner calls are posted to the main thread.
 */
package kr.cysavik.photoping.android.module.vote;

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
import kr.cysavik.photoping.android.Const;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.ActionBarFragment;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VoteDetailActivity_
    extends VoteDetailActivity
    implements HasViews, OnViewChangedListener
{

    public final static String VOTE_ID_EXTRA = Const.FLAG_VOTE_ID;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so showSpinner and dismissSpinner can be called from any thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one, so registerOnViewChangedListener in
        // init_ attaches here. The old notifier is put back after super.onCreate, so other
        // instances are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Runs after init_, so voteId, the inflater and the repository are already set when the
        // superclass's onCreate runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs the overridden setContentView, which fires onViewChanged and therefore init.
        setContentView(R.layout.activity_vote_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        centralRepository = CentralRepository_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call runs onViewChanged again, and with it init. init's fragment check stops a
        // second call from adding another fragment.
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

    public static VoteDetailActivity_.IntentBuilder_ intent(Context context) {
        return new VoteDetailActivity_.IntentBuilder_(context);
    }

    public static VoteDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new VoteDetailActivity_.IntentBuilder_(fragment);
    }

    public static VoteDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new VoteDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles Back by hand only on SDKs older than ECLAIR, and only for the first press, not
        // repeats. Newer platforms call onBackPressed themselves.
        if ((SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Bound first, so the after-views steps that follow see it. findFragmentById gives null if
        // the layout holds no such fragment.
        actionBarFragment = ((ActionBarFragment) findSupportFragmentById(R.id.action_bar_fragment));
        baseFragmentActivityAfterViews();
        // The base after-views step always runs before this class's own init.
        init();
    }

    private android.support.v4.app.Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or without the key, voteId keeps its current value.
        if (extras_!= null) {
            if (extras_.containsKey(VOTE_ID_EXTRA)) {
                voteId = extras_.getLong(VOTE_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras from the new intent, so voteId follows it. Views and the shown
        // fragment are not rebuilt here.
        injectExtras_();
    }

    @Override
    public void showSpinner() {
        // The call is posted even when already on the main thread, so the spinner appears after
        // the current message and not immediately.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                VoteDetailActivity_.super.showSpinner();
            }

        }
        );
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                VoteDetailActivity_.super.dismissSpinner();
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<VoteDetailActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, VoteDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), VoteDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), VoteDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode);
                } else {
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, requestCode);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
        }

        public VoteDetailActivity_.IntentBuilder_ voteId(long voteId) {
            // extra() returns the builder under its own type, so calls keep chaining, e.g.
            // intent(this).voteId(id).start().
            return super.extra(VOTE_ID_EXTRA, voteId);
        }

    }

}
