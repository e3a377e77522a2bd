/*
 * requestGetItems picks the call from apiType first, then idolGroup: SEARCH_ITEM and TAG_ITEM use
 * the search client, and anything else uses the user's uploads, in one group or all. After the
 * call, the repository's current method and URL form resultKey, and a next request key stored
 * under it sets hasNextPage, which together with requesting gates further calls through
 * isNeededRequestMore. Each page is appended to a fresh copy of items, which then goes to the
 * adapter on the main thread. Pull-to-refresh clears the stored next key and the list, so the same
 * call runs as a first load.
 */
package kr.cysavik.photoping.android.module.list;

import android.view.View;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler;
import kr.cysavik.photoping.android.model.IdolGroup;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.ApiType;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.media.IdolMediaFragment_;
import kr.cysavik.photoping.android.module.media.IdolMediaRestClient;
import kr.cysavik.photoping.android.module.profile.ProfileRestClient;
import kr.cysavik.photoping.android.module.search.SearchRestClient;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * A grid of items, paged: a user's uploads (in one group when idolGroup is set), a search
 * (search info and/or keyword) or a tag. Pulling down starts again from the first page; a tap
 * opens the item.
 */
@EFragment(R.layout.fragment_media_staggered_list)
public class MediaStaggeredListFragment extends BaseFragment {

    /**
     * Page size for every request; the list's end comes from the stored next key, not from a short
     * page.
     */
    static final int COUNT = 50;

    @FragmentArg
    String title;
    @FragmentArg
    long userId;
    @FragmentArg
    long searchInfoId;
    /**
     * Read only when apiType is TAG_ITEM, by the request and by showAlbumActivity.
     */
    @FragmentArg
    long tagId;
    @FragmentArg
    IdolGroup idolGroup;
    @FragmentArg
    String keyword;
    /**
     * SEARCH_ITEM and TAG_ITEM pick the search calls; any other value, null included, lists
     * uploads.
     */
    @FragmentArg
    ApiType apiType;

    @RestService
    ProfileRestClient profileRestClient;
    @RestService
    SearchRestClient searchRestClient;
    @RestService
    IdolMediaRestClient idolMediaRestClient;

    @ViewById(R.id.pull_to_refresh_grid_view)
    PullToRefreshStaggeredGridView pullToRefreshStaggeredGridView;

    View footer;
    ArrayList<Item> items;
    MediaStaggeredListFragment$ItemAdapter itemAdapter;
    /**
     * The paging key of the last request ("GET url"), and whether the server has a next page.
     */
    String resultKey;
    boolean hasNextPage;
    /**
     * True for the span of one requestGetItems, so isNeededRequestMore refuses a second request
     * while one is running.
     */
    boolean requesting;

    @AfterInject
    void afterInject() {
        profileRestClient.setRestErrorHandler(CommonRestErrorHandler.getInstance(getActivity()));
        searchRestClient.setRestErrorHandler(CommonRestErrorHandler.getInstance(getActivity()));
        idolMediaRestClient.setRestErrorHandler(CommonRestErrorHandler.getInstance(getActivity()));
    }

    @AfterViews
    void init() {
        if (getRootFragmentActivity() != null && title != null) {
            getRootFragmentActivity().titleGlobalNavi(title);
        }
        StaggeredGridView gridView = pullToRefreshStaggeredGridView.getRefreshableView();
        // Removing the old footer before adding a new one keeps a single footer when init runs
        // again on the same grid.
        gridView.removeFooterView(footer);
        footer = getFooterView(inflater);
        gridView.addFooterView(footer);
        pullToRefreshStaggeredGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                // The key is cleared only once a request has run; items then goes to null so
                // requestGetItems passes its guard and shows the spinner.
                if (resultKey != null) {
                    centralRepository.setNextRequestKey(resultKey, null);
                }
                items = null;
                requestGetItems();
            }
        });
        if (items == null) {
            requestGetItems();
        } else {
            initAdatper();
        }
    }

    /**
     * True while the server has a further page and no request is running.
     */
    boolean isNeededRequestMore() {
        return hasNextPage && !requesting;
    }

    @Background
    void requestGetItems() {
        // Example: with items loaded and hasNextPage false it returns at once; with items null, on
        // first load or refresh, it always requests.
        if (items != null && !isNeededRequestMore()) {
            return;
        }
        requesting = true;
        if (items == null) {
            showSpinner();
        }
        Response response;
        if (apiType == ApiType.SEARCH_ITEM) {
            response = searchRestClient.getSearchItems(searchInfoId, keyword, COUNT);
        } else if (apiType == ApiType.TAG_ITEM) {
            response = searchRestClient.getSearchByTagId(tagId, COUNT);
        } else if (idolGroup != null) {
            response = profileRestClient.getUploadedItemsByGroupId(userId, idolGroup.getId(), COUNT);
        } else {
            response = profileRestClient.getUploadedItems(userId, COUNT);
        }
        // Read right after the call, since the repository describes whichever request it saw last.
        resultKey = centralRepository.getCurrentRequestHttpMethod() + " " + centralRepository.getCurrentRequestUrl();
        hasNextPage = centralRepository.getNextRequestKey(resultKey) != null;
        ArrayList<Item> current = items;
        // The shown list is copied, not changed on this thread; a failed call still replaces items
        // with the copy, so a failed first load leaves an empty list.
        ArrayList<Item> newItems = current == null ? new ArrayList<Item>() : new ArrayList<Item>(current);
        if (response != null && response.getItems() != null) {
            newItems.addAll(response.getItems());
        }
        items = newItems;
        // Cleared before the @UiThread updates are posted, so a more-request may start as soon as
        // this one returns.
        requesting = false;
        dismissSpinner();
        initAdatper();
        refreshComplete();
    }

    @UiThread
    void initAdatper() {
        // Returns early while isNotAvailable is true; items keeps the result for the next init.
        if (isNotAvailable()) {
            return;
        }
        if (itemAdapter == null) {
            itemAdapter = new MediaStaggeredListFragment$ItemAdapter(this, inflater);
        }
        itemAdapter.setList(items);
        updateView();
    }

    @UiThread
    void updateView() {
        if (isNotAvailable() || itemAdapter == null) {
            return;
        }
        // The adapter is attached on first draw only; after that the same adapter, holding the new
        // list from setList, is just notified.
        if (pullToRefreshStaggeredGridView.getRefreshableView().getAdapter() == null) {
            pullToRefreshStaggeredGridView.getRefreshableView().setAdapter(itemAdapter);
        }
        itemAdapter.notifyDataSetChanged();
    }

    @UiThread
    void refreshComplete() {
        if (!isNotAvailable()) {
            pullToRefreshStaggeredGridView.onRefreshComplete();
        }
    }

    /**
     * A YouTube item opens its page, where the video plays.
     */
    void showYoutubeActivity(Item item) {
        showAlbumActivity(item);
    }

    /**
     * Opens the item's page, which pages through this list's items with the same source (a tag
     * list hands its tag id on in the search-info slot, as the viewer reads it).
     */
    void showAlbumActivity(Item item) {
        // listNextRequestKey is null when no request has run yet, else the key the repository now
        // holds for resultKey, which may itself be null on the last page.
        getFragmentStackManager().linkToCurrentStack(IdolMediaFragment_.builder().item(item).items(items).apiType(apiType)
                .userId(userId).searchInfoId(apiType == ApiType.TAG_ITEM ? tagId : searchInfoId).keyword(keyword).listNextRequestKey(resultKey == null ? null : centralRepository.getNextRequestKey(resultKey)).build());
    }
}
