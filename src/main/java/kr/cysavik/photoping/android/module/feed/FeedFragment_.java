/*
 * Subclass that is the actual fragment instance: it fills FeedFragment's injected fields, binds
 * its views and runs its lifecycle hooks, and moves annotated methods onto the right thread.
 * onCreate runs init_, which ends with afterInject. onCreateView inflates fragment_feed when the
 * base returns no view. onViewCreated then triggers onViewChanged, which binds the two grids
 * before calling baseFragmentAfterViews and init. UI methods are posted to a main-looper handler,
 * and the request methods run their FeedFragment bodies through BackgroundExecutor.
 */
package kr.cysavik.photoping.android.module.feed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.BaseFragment.ExecuteListener;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;
import kr.cysavik.photoping.android.util.PhotopingDispatchUtil_;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeedFragment_ extends FeedFragment
    implements HasViews, OnViewChangedListener {

    /**
     * Collects the listeners registered during init_, so that notifyViewChanged later reaches this
     * fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Posting goes through the queue even when the caller is already on the main thread. For
     * example, the updateMyFeedView called inside init runs only after init returns.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around init_ so that the registration lands here, then
        // restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView has stored the content view, so lookups must wait for
        // onViewChanged.
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_feed, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // All dependencies are assigned before afterInject, which needs feedRestClient to exist.
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        accountRestClient = new AccountRestClient_();
        feedRestClient = new FeedRestClient_();
        centralRepository = CentralRepository_.getInstance_(getActivity());
        photopingDispatchUtil = PhotopingDispatchUtil_.getInstance_(getActivity());
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after the base class's onViewCreated, so base setup is done before views are
        // bound and init runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FeedFragment_.FragmentBuilder_ builder() {
        return new FeedFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The grids are bound first, because baseFragmentAfterViews and init both use them.
        myFeedPullToRefreshStaggeredGridView = ((PullToRefreshStaggeredGridView) hasViews.findViewById(R.id.myFeedPullToRefreshStaggeredGridView));
        followFeedPullToRefreshStaggeredGridView = ((PullToRefreshStaggeredGridView) hasViews.findViewById(R.id.followFeedPullToRefreshStaggeredGridView));
        baseFragmentAfterViews();
        init();
    }

    @Override
    public void executeListener(final ExecuteListener listener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FeedFragment_.super.executeListener(listener);
            }
        }
        );
    }

    @Override
    public void showYoutubePostSelect(final int i, final String string, final long l) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FeedFragment_.super.showYoutubePostSelect(i, string, l);
            }
        }
        );
    }

    @Override
    public void showYoutubePostSelect(final int i, final String string) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FeedFragment_.super.showYoutubePostSelect(i, string);
            }
        }
        );
    }

    @Override
    public void showEmailVerifyPopup() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FeedFragment_.super.showEmailVerifyPopup();
            }
        }
        );
    }

    @Override
    public void showPostSelect(final int i, final String string) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FeedFragment_.super.showPostSelect(i, string);
            }
        }
        );
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FeedFragment_.super.dismissSpinner();
            }

        }

        );
    }

    @Override
    public void showSpinner() {
        // requestGetMyFeeds and requestGetFollowFeeds call this from a background thread, and
        // posting keeps the view work on the main thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FeedFragment_.super.showSpinner();
            }

        }

        );
    }

    @Override
    public void initMyFeedAdapter() {
        // The body's own calls to dismissSpinner, updateMyFeedView and refreshMyFeedComplete are
        // posted again, so they run after this runnable, in call order.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FeedFragment_.super.initMyFeedAdapter();
            }

        }

        );
    }

    @Override
    public void updateFollowFeedView() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FeedFragment_.super.updateFollowFeedView();
            }

        }

        );
    }

    @Override
    public void refreshMyFeedComplete() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FeedFragment_.super.refreshMyFeedComplete();
            }

        }

        );
    }

    @Override
    public void initFollowFeedAdapter() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FeedFragment_.super.initFollowFeedAdapter();
            }

        }

        );
    }

    @Override
    public void updateMyFeedView() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FeedFragment_.super.updateMyFeedView();
            }

        }

        );
    }

    @Override
    public void refreshFollowFeedComplete() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FeedFragment_.super.refreshFollowFeedComplete();
            }

        }

        );
    }

    @Override
    public void requestCheckEmailVerified(final ExecuteListener listener) {
        // Runs with an empty id, unlike the feed requests below.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FeedFragment_.super.requestCheckEmailVerified(listener);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }

        );
    }

    @Override
    public void requestGetMyFeeds() {
        // The id matches the @Background annotation. Any Throwable is handed to the default
        // uncaught-exception handler rather than being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("requestGetMyFeeds", 0, "") {


            @Override
            public void execute() {
                try {
                    FeedFragment_.super.requestGetMyFeeds();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }

        );
    }

    @Override
    public void requestGetFollowFeeds() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("requestGetFollowFeeds", 0, "") {


            @Override
            public void execute() {
                try {
                    FeedFragment_.super.requestGetFollowFeeds();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }

        );
    }

    /**
     * Produces the fragment with an empty argument bundle; no builder method adds arguments.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public FeedFragment build() {
            // Builds the subclass rather than FeedFragment, so the injection and thread routing
            // above apply.
            FeedFragment_ fragment_ = new FeedFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
