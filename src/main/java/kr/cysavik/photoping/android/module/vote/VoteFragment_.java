/*
 * Subclass that VoteFragment runs as. It reads the voteId argument, creates the REST clients and
 * the repository, binds the grid view and calls init, and it reroutes the annotated methods onto
 * the right threads. In the lifecycle, onCreate injects the fields and calls afterInject,
 * onCreateView inflates the layout, and onViewCreated fires the view-changed notice that binds
 * pullToRefreshStaggeredGridView and then calls baseFragmentAfterViews and init. UI-thread methods
 * are posted to a main-looper Handler, and background methods go to BackgroundExecutor, where any
 * thrown exception is logged instead of propagating. FragmentBuilder_ creates instances with their
 * argument bundle.
 */
package kr.cysavik.photoping.android.module.vote;

import android.content.Context;
import android.content.Intent;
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

public final class VoteFragment_
    extends VoteFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Key that the builder writes and injectFragmentArguments_ reads, so both sides must use this
     * constant.
     */
    public final static String VOTE_ID_ARG = "voteId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread even when called from a
     * background task.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped so that init_ registers this fragment with its own
        // notifier, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Fields, clients and arguments are set before super.onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView has produced a view there is nothing to search, so lookups return
        // null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view from the base class is used when there is one; otherwise the fragment's layout
        // is inflated without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_staggeredgridview, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        accountRestClient = new AccountRestClient_();
        voteRestClient = new VoteRestClient_();
        idolRestClient = new IdolRestClient_();
        centralRepository = CentralRepository_.getInstance_(getActivity());
        // afterInject comes last because it configures the clients that were just created.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fires onViewChanged, so the view binding and init happen only once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static VoteFragment_.FragmentBuilder_ builder() {
        return new VoteFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The grid is bound before baseFragmentAfterViews and init, because init reads it straight
        // away.
        pullToRefreshStaggeredGridView = ((PullToRefreshStaggeredGridView) hasViews.findViewById(R.id.pullToRefreshStaggeredGridView));
        baseFragmentAfterViews();
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // A missing key leaves voteId at its default of 0.
            if (args_.containsKey(VOTE_ID_ARG)) {
                voteId = args_.getLong(VOTE_ID_ARG);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 1 is the value of REQUEST_EDIT_VOTE.
            case  1 :
                editVoteResult(resultCode, data);
                break;
        }
    }

    @Override
    public void showSpinner() {
        // The runnable is posted even when the caller is already on the main thread, so the base
        // method runs later and not inline.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                VoteFragment_.super.showSpinner();
            }
        });
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                VoteFragment_.super.dismissSpinner();
            }
        });
    }

    @Override
    public void showEmailVerifyPopup() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                VoteFragment_.super.showEmailVerifyPopup();
            }
        });
    }

    @Override
    public void showPostSelect(final int mode, final String informationMessage) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                VoteFragment_.super.showPostSelect(mode, informationMessage);
            }
        });
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                VoteFragment_.super.showYoutubePostSelect(mode, informationMessage);
            }
        });
    }

    @Override
    public void showYoutubePostSelect(final int mode, final String informationMessage, final long groupId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                VoteFragment_.super.showYoutubePostSelect(mode, informationMessage, groupId);
            }
        });
    }

    @Override
    public void executeListener(final BaseFragment.ExecuteListener listener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                VoteFragment_.super.executeListener(listener);
            }
        });
    }

    @Override
    public void updateHeader() {
        // Calls from background loads land here, so the header is drawn on the UI thread after the
        // current message finishes.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                VoteFragment_.super.updateHeader();
            }
        });
    }

    @Override
    public void updateItems() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                VoteFragment_.super.updateItems();
            }
        });
    }

    @Override
    public void requestCheckEmailVerified(final BaseFragment.ExecuteListener executeListener) {
        // The email check runs off the UI thread. An exception is only logged, so the caller sees
        // no error and the listener is not invoked by this wrapper.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    VoteFragment_.super.requestCheckEmailVerified(executeListener);
                } catch (Throwable e) {
                    Log.e("VoteFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void requestGetVote() {
        // The task id matches the @Background id. The delay is zero and the serial is empty, so
        // calls are not queued behind one another and can run at the same time.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("requestGetVote", 0, "") {


            @Override
            public void execute() {
                try {
                    VoteFragment_.super.requestGetVote();
                } catch (Throwable e) {
                    Log.e("VoteFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void requestGetItems() {
        // Several of these tasks can run concurrently; requestGetItems orders them with its own
        // lock.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("requestGetItems", 0, "") {


            @Override
            public void execute() {
                try {
                    VoteFragment_.super.requestGetItems();
                } catch (Throwable e) {
                    Log.e("VoteFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void requestLike() {
        // A failure in the like request is logged here and does not reach the UI.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("requestLike", 0, "") {


            @Override
            public void execute() {
                try {
                    VoteFragment_.super.requestLike();
                } catch (Throwable e) {
                    Log.e("VoteFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Builds a VoteFragment_ whose arguments carry the vote id.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public VoteFragment build() {
            VoteFragment_ fragment_ = new VoteFragment_();
            // The bundle is attached before the fragment is added, so injectFragmentArguments_
            // finds it in onCreate.
            fragment_.setArguments(args_);
            return fragment_;
        }

        /**
         * If this is not called, the built fragment's voteId stays 0.
         */
        public VoteFragment_.FragmentBuilder_ voteId(long voteId) {
            args_.putLong(VOTE_ID_ARG, voteId);
            return this;
        }

    }

}
