/*
 * Sets up a HowdyListFragment for use. onCreate installs this instance's notifier while init_ sets
 * the inflater, both REST clients and the central repository. onCreateView keeps the root view so
 * findViewById can search it, and onViewCreated then fires onViewChanged, which binds the grid
 * before init runs. UI-facing overrides post the superclass call to the main thread through
 * handler_, while the two request methods run the superclass call on BackgroundExecutor, so
 * network work and view updates stay on separate threads.
 */
package kr.cysavik.photoping.android.module.howdy;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;
import kr.cysavik.photoping.android.module.idol.IdolRestClient_;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HowdyListFragment_
    extends HowdyListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_; only onViewCreated notifies it, so onViewChanged
     * runs once each time the view is created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so every runnable posted here runs on the UI thread in posting
     * order, even when the caller is a background task.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Root view stored by onCreateView; it is null until then, which makes findViewById return
     * null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration in init_ lands on it; the previous
        // notifier is restored afterwards, so code running after onCreate sees the one that was
        // current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before super.onCreate, so the superclass already sees the clients and
        // repository when its onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView has run, lookups yield null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating a fixed layout only when the superclass supplies no view;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(2130903189, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Uses the host activity as context, so the fragment must already be attached, which holds
        // during onCreate.
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        accountRestClient = new AccountRestClient_();
        idolRestClient = new IdolRestClient_();
        centralRepository = CentralRepository_.getInstance_(getActivity());
        // Runs last so afterInject can rely on every field set above.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged only after the superclass has finished its own view setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static HowdyListFragment_$FragmentBuilder_ builder() {
        return new HowdyListFragment_$FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Resolved through contentView_, so the grid is found only after onCreateView has stored
        // the root; a layout without this id leaves the field null.
        pullToRefreshStaggeredGridView = ((PullToRefreshStaggeredGridView) hasViews.findViewById(R.id.grid));
        // The base fragment's after-view step always runs before init, and both run after the grid
        // is bound.
        baseFragmentAfterViews();
        init();
    }

    @Override
    public void showPostSelect(final int mode, final String informationMessage) {
        // Returns at once and shows the selection later on the main thread, so background callers
        // may use it, but nothing is visible yet when the call returns.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                HowdyListFragment_.super.showPostSelect(mode, informationMessage);
            }
        });
    }

    @Override
    public void showSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                HowdyListFragment_.super.showSpinner();
            }
        });
    }

    @Override
    public void executeListener(final BaseFragment.ExecuteListener executeListener) {
        // Even the listener callback is deferred to the main thread, so it runs after any
        // runnables already queued, such as a pending showSpinner.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                HowdyListFragment_.super.executeListener(executeListener);
            }
        });
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                HowdyListFragment_.super.showYoutubePostSelect(mode, informationMessage);
            }
        });
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage, final long groupId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                HowdyListFragment_.super.showYoutubePostSelect(mode, informationMessage, groupId);
            }
        });
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                HowdyListFragment_.super.dismissSpinner();
            }
        });
    }

    @Override
    public void showEmailVerifyPopup() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                HowdyListFragment_.super.showEmailVerifyPopup();
            }
        });
    }

    @Override
    public void updateHowdyList() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                HowdyListFragment_.super.updateHowdyList();
            }
        });
    }

    @Override
    public void updateHeaderAndFooter() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                HowdyListFragment_.super.updateHeaderAndFooter();
            }
        });
    }

    @Override
    public void requestCheckEmailVerified(final BaseFragment.ExecuteListener executeListener) {
        // Runs off the main thread with zero delay; any Throwable from the superclass is only
        // logged and never reaches the caller.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    HowdyListFragment_.super.requestCheckEmailVerified(executeListener);
                } catch (Throwable e) {
                    Log.e("HowdyListFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void requestGetHowdies() {
        // Same background pattern as requestCheckEmailVerified; because this runs off the UI
        // thread, view changes from the request go through posting methods such as
        // updateHowdyList.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    HowdyListFragment_.super.requestGetHowdies();
                } catch (Throwable e) {
                    Log.e("HowdyListFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

}
