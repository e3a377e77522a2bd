/*
 * Subclasses VoteListFragment to supply its dependencies, bind its views and move selected methods
 * onto the right thread. onCreate installs this instance's notifier and injects the inflater, both
 * REST clients and the repository before the parent onCreate runs. onCreateView keeps the root
 * view so findViewById can search it, and onViewCreated then fires onViewChanged, which binds the
 * grid and runs the parent's after-view setup and init. Display methods are posted to a
 * main-thread handler, while requestGetVotes and requestCheckEmailVerified run their parent bodies
 * on BackgroundExecutor, so callers of either group return before the work is done.
 */
package kr.cysavik.photoping.android.module.vote;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.account.AccountRestClient_;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VoteListFragment_
    extends VoteListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during init_ and notifies them once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; it is null until then, which makes findViewById return null.
     */
    private View contentView_;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration inside init_ lands on it. The
        // previous notifier is restored afterwards so later registrations go where they went
        // before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection comes before super.onCreate so the fields are already set when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView has run there is no view to search.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the parent supplies no view, the staggered-grid layout is inflated without attaching
        // it to container, leaving attachment to the fragment system.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_staggeredgridview, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // This runs from onCreate, after the fragment is attached, so getActivity is available
        // here.
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        accountRestClient = new AccountRestClient_();
        voteRestClient = new VoteRestClient_();
        centralRepository = CentralRepository_.getInstance_(getActivity());
        // afterInject runs only after all four fields above are assigned.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits until the view exists. This call triggers onViewChanged with this fragment
        // as the view source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Returns a builder whose arguments Bundle starts empty.
     */
    public static VoteListFragment_ .FragmentBuilder_ builder() {
        return new VoteListFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looked up through this fragment's findViewById, which searches contentView_. The field
        // is set before the two setup calls that follow.
        pullToRefreshStaggeredGridView = ((PullToRefreshStaggeredGridView) hasViews.findViewById(R.id.pullToRefreshStaggeredGridView));
        // Base-class after-view setup runs before this fragment's own init.
        baseFragmentAfterViews();
        init();
    }

    @Override
    public void showPostSelect(final int informationA, final String informationB) {
        // Posted rather than run directly, so the parent body runs later on the main thread even
        // when called from a background task. The parameters are final so the runnable can capture
        // them.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                VoteListFragment_.super.showPostSelect(informationA, informationB);
            }
        });
    }

    @Override
    public void showSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                VoteListFragment_.super.showSpinner();
            }
        });
    }

    @Override
    public void showYoutubePostSelect(final int informationA, final String informationB) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                VoteListFragment_.super.showYoutubePostSelect(informationA, informationB);
            }
        });
    }

    @Override
    public void showEmailVerifyPopup() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                VoteListFragment_.super.showEmailVerifyPopup();
            }
        });
    }

    @Override
    public void showYoutubePostSelect(final int searchType, final String searchQuery, final long groupId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                VoteListFragment_.super.showYoutubePostSelect(searchType, searchQuery, groupId);
            }
        });
    }

    @Override
    public void executeListener(final BaseFragment.ExecuteListener listener) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                VoteListFragment_.super.executeListener(listener);
            }
        });
    }

    @Override
    public void dismissSpinner() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                VoteListFragment_.super.dismissSpinner();
            }
        });
    }

    @Override
    public void updateVoteListAdapter() {
        // Posted as well, so the adapter is updated on the UI thread, and a caller on a background
        // thread returns before the update happens.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                VoteListFragment_.super.updateVoteListAdapter();
            }
        });
    }

    @Override
    public void requestCheckEmailVerified(final BaseFragment.ExecuteListener executeListener) {
        // Runs the parent body on a BackgroundExecutor thread with zero delay, so the caller
        // returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                VoteListFragment_.super.requestCheckEmailVerified(executeListener);
            }
        });
    }

    @Override
    public void requestGetVotes() {
        // Runs on a background thread under the task id "requestGetVoteList". The adapter triggers
        // this while binding rows on the UI thread, which is why it is kept off that thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("requestGetVoteList", 0, "") {


            @Override
            public void execute() {
                VoteListFragment_.super.requestGetVotes();
            }
        });
    }

    /**
     * Holds one arguments Bundle; each build call creates a new fragment but hands it that same
     * Bundle instance.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public VoteListFragment_ build() {
            VoteListFragment_ fragment_ = new VoteListFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
