/*
 * Subclass of FollowListFragment that fills in its dependencies, arguments and views, and sends
 * selected calls to the right thread. onCreate swaps in this fragment's own OnViewChangedNotifier
 * while init_ registers the fragment, reads the "userId" and "follower" arguments, creates the
 * REST clients and repository, and calls afterInject. Once the view exists, onViewCreated fires
 * onViewChanged, which binds the grid view and then runs baseFragmentAfterViews and init. Methods
 * that touch views are re-posted to the main looper. Request methods run the superclass body on
 * BackgroundExecutor. FragmentBuilder_ packs the arguments into a Bundle for a new instance.
 */
package kr.cysavik.photoping.android.module.profile;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.FollowUser;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.BackgroundExecutor.Task;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FollowListFragment_
        extends FollowListFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Argument keys written by FragmentBuilder_ and read back by injectFragmentArguments_; both
     * sides use these constants, so they stay in step.
     */
    public static final String USER_ID_ARG = "userId";
    public static final String FOLLOWER_ARG = "follower";
    private View contentView_;
    /**
     * Notifier that holds this fragment as its listener; onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so a posted Runnable runs on the UI thread whatever thread posts
     * it, and always runs later rather than inline.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so arguments and injected fields are already set when the
        // superclass onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null until onCreateView has stored the content view, so a lookup made earlier
        // finds nothing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass gets the first chance to supply the view; the layout is inflated only
        // when it returns null, with attachToRoot false because the fragment manager adds the view
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_follow_list, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Uses getActivity, so the fragment must already be attached when onCreate calls init_.
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        accountRestClient = new AccountRestClient_();
        profileRestClient = new ProfileRestClient_();
        centralRepository = CentralRepository_.getInstance_(getActivity());
        // Called last, after every field above has been assigned.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated; contentView_ is set by then, so findViewById inside
        // onViewChanged can see the layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FollowListFragment_.FragmentBuilder_ builder() {
        return new FollowListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The view stays null if the layout lacks this id. It is bound before
        // baseFragmentAfterViews and init, so both can use it.
        pullToRefreshStaggeredGridView = ((PullToRefreshStaggeredGridView) hasViews.findViewById(R.id.followListPullToRefreshView));
        baseFragmentAfterViews();
        init();
    }

    private void injectFragmentArguments_() {
        // A missing Bundle or a missing key leaves the matching field unchanged.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(USER_ID_ARG)) {
                userId = args.getLong(USER_ID_ARG);
            }
            if (args.containsKey(FOLLOWER_ARG)) {
                follower = args.getBoolean(FOLLOWER_ARG);
            }
        }
    }

    /**
     * Like each UI method below, this returns at once and runs the superclass method later on the
     * main thread, so background request code can call it safely.
     */
    @Override
    public void showYoutubePostSelect(final int startIndex, final String postType, final long postRemoteId) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                FollowListFragment_.super.showYoutubePostSelect(startIndex, postType, postRemoteId);
            }
        });
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                FollowListFragment_.super.dismissSpinner();
            }
        });
    }

    @Override
    public void showPostSelect(final int startIndex, final String postType) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                FollowListFragment_.super.showPostSelect(startIndex, postType);
            }
        });
    }

    @Override
    public void showYoutubePostSelect(final int startIndex, final String postType) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                FollowListFragment_.super.showYoutubePostSelect(startIndex, postType);
            }
        });
    }

    /**
     * The listener is invoked on the main thread, after the caller has returned.
     */
    @Override
    public void executeListener(final BaseFragment.ExecuteListener executeListener) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                FollowListFragment_.super.executeListener(executeListener);
            }
        });
    }

    @Override
    public void showEmailVerifyPopup() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                FollowListFragment_.super.showEmailVerifyPopup();
            }
        });
    }

    @Override
    public void showSpinner() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                FollowListFragment_.super.showSpinner();
            }
        });
    }

    @Override
    public void changeUnFollowedImage(final ImageButton btn) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                FollowListFragment_.super.changeUnFollowedImage(btn);
            }
        });
    }

    /**
     * Posting defers the list refresh, so it happens after any main-thread work already queued,
     * such as initAdapter posted earlier.
     */
    @Override
    public void updateList() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                FollowListFragment_.super.updateList();
            }
        });
    }

    @Override
    public void initAdapter() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                FollowListFragment_.super.initAdapter();
            }
        });
    }

    @Override
    public void refreshComplete() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                FollowListFragment_.super.refreshComplete();
            }
        });
    }

    @Override
    public void changeFollowedImage(final ImageButton btn) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                FollowListFragment_.super.changeFollowedImage(btn);
            }
        });
    }

    @Override
    public void requestCheckEmailVerified(final BaseFragment.ExecuteListener executeListener) {
        // The Task arguments are the task id and a delay of 0 ms. The method returns at once while
        // the superclass check runs off the main thread.
        BackgroundExecutor.execute(new Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    FollowListFragment_.super.requestCheckEmailVerified(executeListener);
                } catch (Throwable e) {
                    // A failure is handed to the default uncaught-exception handler instead of
                    // being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestUnFollow(final FollowUser user, final ImageButton btn) {
        // Named by its task id; the superclass follow or unfollow call can then post
        // changeFollowedImage or changeUnFollowedImage back to the UI thread.
        BackgroundExecutor.execute(new Task("requestUnFollow", 0, "") {
            @Override
            public void execute() {
                try {
                    FollowListFragment_.super.requestUnFollow(user, btn);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestGetFollowees() {
        // Followee and follower loading both run here on the background executor; which one the
        // superclass calls is left to its own code.
        BackgroundExecutor.execute(new Task("requestGetFollowees", 0, "") {
            @Override
            public void execute() {
                try {
                    FollowListFragment_.super.requestGetFollowees();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestGetFollowers() {
        BackgroundExecutor.execute(new Task("requestGetFollowers", 0, "") {
            @Override
            public void execute() {
                try {
                    FollowListFragment_.super.requestGetFollowers();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestFollow(final FollowUser user, final ImageButton btn) {
        BackgroundExecutor.execute(new Task("requestFollow", 0, "") {
            @Override
            public void execute() {
                try {
                    FollowListFragment_.super.requestFollow(user, btn);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * For example, builder().userId(42).follower(true).build() gives a FollowListFragment_ whose
     * arguments hold userId 42 and follower true; injectFragmentArguments_ copies them into the
     * fields during onCreate.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * The declared return type is the base class, but the instance is this subclass, so
         * injection and threading still apply.
         */
        public FollowListFragment build() {
            FollowListFragment_ fragment_ = new FollowListFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

        public FollowListFragment_.FragmentBuilder_ userId(long userId) {
            args_.putLong(USER_ID_ARG, userId);
            return this;
        }

        public FollowListFragment_.FragmentBuilder_ follower(boolean follower) {
            args_.putBoolean(FOLLOWER_ARG, follower);
            return this;
        }
    }
}
