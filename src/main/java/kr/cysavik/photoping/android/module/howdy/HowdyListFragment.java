/*
 * Shows a paged grid of howdy items with pull-to-refresh and sets the global bottom button to post
 * a new howdy. refresh bumps generation, empties the list and asks for a page. requestGetHowdies
 * runs in the background, one call at a time, fetching 50 items into receivedHowdies, and
 * updateHowdyList moves them into the adapter's list on the UI thread. The generation counter lets
 * a refresh throw away pages fetched for an older pass, and lastPage stops requests once a short
 * page arrives.
 */
package kr.cysavik.photoping.android.module.howdy;

import android.view.View;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler_;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.idol.IdolRestClient;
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
 * 안녕(howdy): 팬들이 올린 인사 사진 목록. The bottom post button posts a new howdy while this list
 * is shown.
 */
@EFragment(R.layout.fragment_howdy_list)
public class HowdyListFragment extends BaseFragment {

    @ViewById(R.id.grid)
    PullToRefreshStaggeredGridView pullToRefreshStaggeredGridView;

    @RestService
    IdolRestClient idolRestClient;

    /**
     * List the adapter shows; only UI-thread code changes it.
     */
    List<Item> howdies = new ArrayList<Item>();
    /**
     * Fetched items not yet moved into howdies; both threads use it, always while holding its own
     * monitor.
     */
    List<Item> receivedHowdies = new ArrayList<Item>();
    /**
     * Makes requestGetHowdies bodies run one at a time, so lastPage, loadedGeneration and the
     * repository's next-request keys are changed by one call at a time.
     */
    private final Object requestHowdiesLock = new Object();
    boolean lastPage;
    /**
     * Bumped by each refresh on the UI thread and read by the background call; volatile so the
     * background thread sees the new value.
     */
    volatile int generation;
    /**
     * Pass that the paging state and receivedHowdies belong to; when it differs from generation,
     * the next request resets paging first.
     */
    int loadedGeneration;
    HowdyListFragment$HowdyListAdapter howdyListAdapter;
    View footer;

    @AfterInject
    void afterInject() {
        idolRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(getActivity()));
    }

    @AfterViews
    void init() {
        centralRepository.readExistAnnyong();
        if (getRootFragmentActivity() != null) {
            getRootFragmentActivity().titleGlobalNavi(getString(R.string.howdy_title));
            getRootFragmentActivity().changeToHowdyPostButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The post picker opens in howdy mode only through the listener given to
                    // requestCheckEmailVerified, not directly on tap.
                    requestCheckEmailVerified(new ExecuteListener() {
                        @Override
                        public void execute() {
                            showPostSelect(PostSelectActivity.MODE_HOWDY, getString(R.string.howdy_post_information));
                        }
                    });
                }
            });
        }
        updateHeaderAndFooter();
        howdyListAdapter = new HowdyListFragment$HowdyListAdapter(this, inflater, howdies);
        pullToRefreshStaggeredGridView.getRefreshableView().setAdapter(howdyListAdapter);
        pullToRefreshStaggeredGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                refresh();
            }
        });
    }

    /**
     * Each time the list shows (Back, its tab, a post screen closed), it is loaded again as the
     * server holds it now.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment is not reloaded when it resumes.
        if (!isHidden()) {
            refresh();
        }
    }

    void refresh() {
        // 처음 페이지부터 다시
        generation++;
        // The shown list is emptied at once, so old rows do not stay on screen while the new first
        // page loads.
        howdies.clear();
        howdyListAdapter.notifyDataSetChanged();
        requestGetHowdies();
    }

    /**
     * 다음 페이지를 받는다. Calls run one at a time, so each gets the page after the last one; a page
     * shorter than 50 is the last.
     */
    @Background(id = "requestGetHowdies")
    void requestGetHowdies() {
        synchronized (requestHowdiesLock) {
            // Snapshot taken under the lock; a refresh during the network call makes it stale.
            int gen = generation;
            // First call of a new pass, e.g. generation 3 against loadedGeneration 2: the
            // repository's next-request key map and leftover items are cleared, and lastPage is
            // lifted.
            if (gen != loadedGeneration) {
                centralRepository.clearNextRequestKeyMap();
                synchronized (receivedHowdies) {
                    receivedHowdies.clear();
                    loadedGeneration = gen;
                }
                lastPage = false;
            }
            if (lastPage) {
                return;
            }
            // This page size of 50 must match the 50 used below to detect the last page.
            Response response = idolRestClient.getHowdies(50);
            // A refresh during the request makes this page belong to an old pass, so it is dropped
            // without touching lastPage or the list.
            if (gen != generation) {
                return;
            }
            // A failed or item-less response leaves lastPage as it was, so a later request tries
            // again.
            if (response != null && response.getItems() != null) {
                synchronized (receivedHowdies) {
                    receivedHowdies.addAll(response.getItems());
                }
                // E.g. 50 items means more may follow and 12 means this was the last page; when
                // the total is an exact multiple of 50, one more request returns fewer and sets
                // it.
                lastPage = response.getItems().size() < 50;
            }
        }
        // This also runs after a failed request, so the refresh indicator still completes; the
        // early returns above skip it.
        updateHowdyList();
    }

    @UiThread
    void updateHowdyList() {
        if (isNotAvailable()) {
            return;
        }
        pullToRefreshStaggeredGridView.onRefreshComplete();
        synchronized (receivedHowdies) {
            // Items are appended only for the current pass; stale ones are dropped by the clear
            // either way.
            if (loadedGeneration == generation) {
                howdies.addAll(receivedHowdies);
            }
            receivedHowdies.clear();
        }
        howdyListAdapter.setList(howdies);
    }

    @UiThread
    void updateHeaderAndFooter() {
        // The old footer is removed before a new one is inflated, so repeated calls leave a single
        // footer.
        pullToRefreshStaggeredGridView.getRefreshableView().removeFooterView(footer);
        footer = getFooterView(inflater);
        pullToRefreshStaggeredGridView.getRefreshableView().addFooterView(footer);
    }
}
