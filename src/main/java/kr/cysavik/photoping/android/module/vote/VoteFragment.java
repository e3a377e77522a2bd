/*
 * Shows one poll: a header with cover, name, description, heart count and heart state, above a
 * staggered grid of entry items loaded in pages of 50. Loads run in the background and hand their
 * results to UI-thread methods. requestGetVote fills vote and liked, then updateHeader draws them.
 * requestGetItems fills receivedItems, then updateItems moves them into items, which the adapter
 * shows. A generation counter is raised on each pull-to-refresh and ties every item load to the
 * refresh it serves, so a page from before a refresh is dropped instead of being appended after
 * it. The heart toggles the user's like and reloads the header, and the edit button opens the poll
 * editor and reacts to its result.
 */
package kr.cysavik.photoping.android.module.vote;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler_;
import kr.cysavik.photoping.android.model.IdolGroup;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.idol.IdolRestClient;
import kr.cysavik.photoping.android.module.post.PostSelectActivity;
import kr.cysavik.photoping.android.util.PhotopingUtil;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * 투표 하나: 표지, 하트(투표) 수와 응모 사진들. A heart votes for the poll; the add button posts an
 * entry; its writer can edit or delete it.
 */
@EFragment(R.layout.fragment_staggeredgridview)
public class VoteFragment extends BaseFragment {

    /**
     * Request code for the poll editor; VoteFragment_ routes result code 1 to editVoteResult.
     */
    static final int REQUEST_EDIT_VOTE = 1;

    /**
     * Poll id from the fragment arguments; it stays 0 when the argument was never set.
     */
    @FragmentArg
    long voteId;

    @ViewById
    PullToRefreshStaggeredGridView pullToRefreshStaggeredGridView;

    @RestService
    VoteRestClient voteRestClient;

    @RestService
    IdolRestClient idolRestClient;

    /**
     * Poll from the last successful requestGetVote; while it is null, requestLike and updateHeader
     * return without doing anything.
     */
    IdolGroup vote;
    /**
     * Whether the current user has hearted this poll; requestLike reads it to choose between
     * posting and deleting the like.
     */
    boolean liked;
    /**
     * List handed to the adapter; this class changes it only in onRefresh and updateItems, both on
     * the UI thread.
     */
    List<Item> items = new ArrayList<Item>();
    /**
     * Staging list that the background load writes and updateItems drains; every access locks on
     * the list itself.
     */
    List<Item> receivedItems = new ArrayList<Item>();
    /**
     * Serializes requestGetItems runs, so lastPage and loadedGeneration are read and changed by
     * one thread at a time and only one page request is in flight.
     */
    private final Object requestItemsLock = new Object();
    /**
     * Set when a page brings fewer than 50 items; later loads in the same generation return before
     * calling the server.
     */
    boolean lastPage;
    /**
     * Volatile because the UI thread raises it while background loads read it.
     */
    volatile int generation;
    /**
     * Generation that receivedItems and lastPage currently belong to.
     */
    int loadedGeneration;
    VoteAdapter voteAdapter;
    View header;
    View footer;

    @AfterInject
    void afterInject() {
        // Both clients report request failures through the shared error handler. They already
        // exist at this point because afterInject runs after they are created.
        voteRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(getActivity()));
        idolRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(getActivity()));
    }

    @AfterViews
    void init() {
        StaggeredGridView gridView = pullToRefreshStaggeredGridView.getRefreshableView();
        header = inflater.inflate(R.layout.view_vote_header, null);
        footer = getFooterView(inflater);
        gridView.addHeaderView(header);
        gridView.addFooterView(footer);
        // Both the heart and the add-entry button pass their action as a listener to
        // requestCheckEmailVerified instead of running it directly.
        header.findViewById(R.id.voteImageButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCheckEmailVerified(new ExecuteListener() {
                    @Override
                    public void execute() {
                        requestLike();
                    }
                });
            }
        });
        header.findViewById(R.id.voteAddEntryButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCheckEmailVerified(new ExecuteListener() {
                    @Override
                    public void execute() {
                        // voteId is passed as the group id, so the selected post becomes an entry
                        // of this poll.
                        showYoutubePostSelect(PostSelectActivity.MODE_VOTE, getString(R.string.vote_entry_post_information), voteId);
                    }
                });
            }
        });
        header.findViewById(R.id.voteEditButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor's result comes back through REQUEST_EDIT_VOTE to editVoteResult.
                PostVoteActivity_.intent(VoteFragment.this).vote(vote).startForResult(REQUEST_EDIT_VOTE);
            }
        });
        voteAdapter = new VoteAdapter(this, inflater, items);
        gridView.setAdapter(voteAdapter);
        // The generation is raised first, so a load already in flight drops its response. The list
        // is then cleared and the adapter notified so the grid empties at once, and finally the
        // header and the first page are requested again.
        pullToRefreshStaggeredGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                generation++;
                items.clear();
                voteAdapter.notifyDataSetChanged();
                requestGetVote();
                requestGetItems();
            }
        });
        requestGetVote();
        // items is a field, so if the view is rebuilt while this fragment instance lives on,
        // entries already loaded are kept and not fetched again.
        if (items.isEmpty()) {
            requestGetItems();
        }
    }

    @Background(id = "requestGetVote")
    void requestGetVote() {
        // The like state is requested only after the poll is found. A failed poll load leaves
        // vote, liked and the header as they were.
        Response response = idolRestClient.getIdolGroup(voteId);
        if (response != null && response.getIdolGroup() != null) {
            vote = response.getIdolGroup();
            Response likeResponse = voteRestClient.getLike(voteId);
            // A missing response, like object or flag all count as not liked.
            liked = likeResponse != null && likeResponse.getLike() != null && likeResponse.getLike().isLiked();
            updateHeader();
        }
    }

    @Background(id = "requestGetItems")
    void requestGetItems() {
        // one page at a time; a page shorter than 50 is the last
        synchronized (requestItemsLock) {
            // The generation is snapshotted once so that both checks below compare against the
            // same value.
            int gen = generation;
            // This is the first load after a refresh. For example, generation 1 against
            // loadedGeneration 0 clears the request key map and the staging list, takes generation
            // 1 as loaded and allows pages again.
            if (gen != loadedGeneration) {
                centralRepository.clearNextRequestKeyMap();
                synchronized (receivedItems) {
                    receivedItems.clear();
                    loadedGeneration = gen;
                }
                lastPage = false;
            }
            if (lastPage) {
                return;
            }
            Response response = idolRestClient.getGroupItems(voteId, 50);
            // A refresh happened during the request, so this response belongs to the old list and
            // is discarded without calling updateItems.
            if (gen != generation) {
                return;
            }
            if (response != null && response.getItems() != null) {
                synchronized (receivedItems) {
                    receivedItems.addAll(response.getItems());
                }
                // For example, 50 items means more may follow, while 30 items marks the last page.
                lastPage = response.getItems().size() < 50;
            }
        }
        // This also runs after a null or empty response, so the pull-to-refresh indicator still
        // stops.
        updateItems();
    }

    /**
     * 하트를 누르면 투표, 다시 누르면 취소.
     */
    @Background(id = "requestLike")
    void requestLike() {
        if (vote == null) {
            return;
        }
        // The server call is chosen from the current liked value. Instead of flipping state
        // locally, the poll and like state are then fetched again so the count and the heart match
        // the server.
        Response response = liked ? voteRestClient.deleteLike(voteId) : voteRestClient.postLike(voteId);
        if (response != null) {
            requestGetVote();
        }
    }

    @UiThread
    void updateHeader() {
        // Nothing is drawn until a poll has been loaded.
        if (isNotAvailable() || vote == null) {
            return;
        }
        ((OptimalResolutionImageView) header.findViewById(R.id.voteCoverOptimalResolutionImageView)).displayMatchDevice(vote.getUserCoverPhoto(), 168);
        ((TextView) header.findViewById(R.id.voteGroupNameTextView)).setText(vote.getName());
        ((TextView) header.findViewById(R.id.voteDescriptionTextView)).setText(vote.getDesc());
        ((TextView) header.findViewById(R.id.voteCountTextView)).setText(String.valueOf(vote.getLikeCount()));
        ((ImageButton) header.findViewById(R.id.voteImageButton)).setImageResource(liked ? R.drawable.button_vote_heart_clicked : R.drawable.button_vote_heart);
        // The edit button is visible only when the poll's writer is the current user; a poll
        // without a writer hides it.
        boolean mine = vote.getWriter() != null && centralRepository.isMe(vote.getWriter().getId());
        header.findViewById(R.id.voteEditButton).setVisibility(mine ? View.VISIBLE : View.GONE);
    }

    @UiThread
    void updateItems() {
        if (isNotAvailable()) {
            return;
        }
        // The refresh indicator stops even when the staged items are discarded.
        pullToRefreshStaggeredGridView.onRefreshComplete();
        synchronized (receivedItems) {
            // Staged items are appended only when they belong to the current generation. The
            // staging list is emptied either way, so stale items cannot be merged later.
            if (loadedGeneration == generation) {
                items.addAll(receivedItems);
            }
            receivedItems.clear();
        }
        voteAdapter.setList(items);
    }

    void showVoteDetailActivity(Item item) {
        PhotopingUtil.dispatchIdolMediaDetailActivity(getActivity(), item, false);
    }

    @OnActivityResult(REQUEST_EDIT_VOTE)
    void editVoteResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The editor signals a deletion with the "deleted" extra, and the host activity is then
        // closed because the poll no longer exists. Any other OK result only reloads the header.
        if (data != null && data.getBooleanExtra("deleted", false)) {
            getActivity().finish();
        } else {
            requestGetVote();
        }
    }
}
