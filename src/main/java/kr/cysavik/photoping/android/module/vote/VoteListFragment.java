/*
 * Lists polls in a staggered grid under a header, loading them in pages of 50 in the background
 * and merging each page on the UI thread. refresh raises the generation and empties the list.
 * requestGetVotes tags its staging list with the generation it serves and drops any response that
 * arrives after a newer refresh. updateVoteListAdapter appends staged polls only when they match
 * the current generation. The first load is started by onResume, not by init, and every later
 * resume while visible starts again from the first page.
 */
package kr.cysavik.photoping.android.module.vote;

import android.view.View;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler_;
import kr.cysavik.photoping.android.model.IdolGroup;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.post.PostSelectActivity;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * 투표 목록. The bottom post button starts a new poll while this list is shown.
 */
@EFragment(R.layout.fragment_staggeredgridview)
public class VoteListFragment extends BaseFragment {

    @ViewById
    PullToRefreshStaggeredGridView pullToRefreshStaggeredGridView;

    @RestService
    VoteRestClient voteRestClient;

    /**
     * List shown by the adapter, changed only in refresh and updateVoteListAdapter on the UI
     * thread.
     */
    List<IdolGroup> votes = new ArrayList<IdolGroup>();
    /**
     * Staging list between the background load and the UI merge, guarded by its own monitor.
     */
    List<IdolGroup> receivedVotes = new ArrayList<IdolGroup>();
    /**
     * Serializes page loads so that lastPage and loadedGeneration have one writer at a time.
     */
    private final Object requestVotesLock = new Object();
    boolean lastPage;
    volatile int generation;
    int loadedGeneration;
    VoteListAdapter voteListAdapter;
    View header;
    View footer;

    @AfterInject
    void afterInject() {
        voteRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(getActivity()));
    }

    @AfterViews
    void init() {
        centralRepository.readExistVote();
        // The title and the post button are set only when the host is the root activity.
        if (getRootFragmentActivity() != null) {
            getRootFragmentActivity().titleGlobalNavi(getString(R.string.vote_title));
            getRootFragmentActivity().changeToVotePostButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestCheckEmailVerified(new ExecuteListener() {
                        @Override
                        public void execute() {
                            // The post button starts the selector in poll mode with the new-poll
                            // message.
                            showPostSelect(PostSelectActivity.MODE_POLL, getString(R.string.vote_post_information));
                        }
                    });
                }
            });
        }
        StaggeredGridView gridView = pullToRefreshStaggeredGridView.getRefreshableView();
        // The header is built in code through its builder, which inflates and binds it
        // immediately.
        header = VoteListHeaderLinearLayout_.build(getActivity());
        footer = getFooterView(inflater);
        gridView.addHeaderView(header);
        gridView.addFooterView(footer);
        voteListAdapter = new VoteListAdapter(this, inflater, votes);
        gridView.setAdapter(voteListAdapter);
        pullToRefreshStaggeredGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                refresh();
            }
        });
    }

    /**
     * Each time the list shows (Back, its tab, a poll page closed), it is loaded again as the
     * server holds it now: new polls and current counts.
     */
    @Override
    public void onResume() {
        super.onResume();
        // init runs when the view is created, before onResume, so the adapter already exists here.
        // A hidden fragment skips the reload.
        if (!isHidden()) {
            refresh();
        }
    }

    void refresh() {
        // The generation is raised before the list is cleared, so a page still in flight is
        // dropped.
        generation++;
        votes.clear();
        voteListAdapter.notifyDataSetChanged();
        requestGetVotes();
    }

    @Background(id = "requestGetVoteList")
    void requestGetVotes() {
        // one page at a time; a page shorter than 50 is the last
        synchronized (requestVotesLock) {
            int gen = generation;
            // The first load after a refresh resets the request key map, the staging list and
            // lastPage. For example, generation 3 against loadedGeneration 2 takes 3 as loaded.
            if (gen != loadedGeneration) {
                centralRepository.clearNextRequestKeyMap();
                synchronized (receivedVotes) {
                    receivedVotes.clear();
                    loadedGeneration = gen;
                }
                lastPage = false;
            }
            if (lastPage) {
                return;
            }
            Response response = voteRestClient.getVotes(50);
            // A refresh started during the request, so this response is stale and is discarded.
            if (gen != generation) {
                return;
            }
            if (response != null && response.getIdolGroups() != null) {
                synchronized (receivedVotes) {
                    receivedVotes.addAll(response.getIdolGroups());
                }
                // A page of fewer than 50 polls marks the end, and later loads in this generation
                // return before the request.
                lastPage = response.getIdolGroups().size() < 50;
            }
        }
        // This runs even after a failed request, so the refresh indicator stops.
        updateVoteListAdapter();
    }

    @UiThread
    void updateVoteListAdapter() {
        if (isNotAvailable()) {
            return;
        }
        pullToRefreshStaggeredGridView.onRefreshComplete();
        synchronized (receivedVotes) {
            // Only polls of the current generation are appended; the staging list is emptied
            // either way.
            if (loadedGeneration == generation) {
                votes.addAll(receivedVotes);
            }
            receivedVotes.clear();
        }
        voteListAdapter.setList(votes);
    }
}
