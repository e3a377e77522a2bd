/*
 * Shows keyword search results in one pull-to-refresh staggered grid: matching idol groups from
 * the central repository, a row of up to four item thumbnails, and matching users.
 * requestGetSearch runs on a background thread. It queries the server, filters the locally held
 * groups and builds a fresh row list into pendingRows. initSearchResultAdapter then swaps that
 * list into rows on the main thread, and the adapter draws each Row by which of its fields is set.
 * Tapping a group, user, thumbnail or the more link pushes a new screen onto the fragment stack,
 * while the search button or a pull runs the whole request again.
 */
package kr.cysavik.photoping.android.module.search;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler;
import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.model.IdolGroup;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.User;
import kr.cysavik.photoping.android.module.ApiType;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.idol.IdolFragment_;
import kr.cysavik.photoping.android.module.list.MediaStaggeredListFragment_;
import kr.cysavik.photoping.android.util.PhotopingUtil;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * The result of a keyword search: the idol groups whose name holds it, a preview of the matching
 * items (all of them open as a list) and the matching users.
 */
@EFragment(R.layout.fragment_search_result)
public class SearchResultFragment extends BaseFragment {

    /**
     * Number of items asked for in the preview; it matches the four image slots in itemImageIds,
     * and the more link shows once this many come back.
     */
    static final int ITEM_COUNT = 4;
    /**
     * Number of users asked for; every user in the response gets its own row, with no further
     * limit in this class.
     */
    static final int USER_COUNT = 20;

    /**
     * Search text given through the fragment builder; the search button replaces it with newly
     * entered non-blank text, so a pull-to-refresh searches for the last text submitted.
     */
    @FragmentArg
    String keyword;

    @RestService
    SearchRestClient searchRestClient;

    @ViewById(R.id.search_bar_edit_text)
    EditText searchBarEditText;
    @ViewById(R.id.search_bar_search_button)
    Button searchBarSearchButton;
    @ViewById(R.id.search_result_pull_to_refresh_staggered_grid_view)
    PullToRefreshStaggeredGridView searchResultPullToRefreshStaggeredGridView;

    /**
     * Rows the adapter reads; replaced only on the main thread, in initSearchResultAdapter.
     */
    List<Row> rows = new ArrayList<Row>();
    /**
     * List built by the last background search, waiting to be swapped into rows; stays null until
     * a search finishes.
     */
    List<Row> pendingRows;
    /**
     * Created by the first finished search; while it is non-null, init shows the kept rows instead
     * of searching again.
     */
    SearchResultAdapter searchResultAdapter;

    /**
     * One line of the result: a section title, the item preview, a group or a user.
     */
    static class Row {
        /**
         * Each Row made in this class sets exactly one of these four fields; getView checks title
         * first, then items, then user or group.
         */
        String title;
        List<Item> items;
        Idol group;
        User user;
    }

    @AfterInject
    void afterInject() {
        // Installed right after injection, before init can start the first request.
        searchRestClient.setRestErrorHandler(CommonRestErrorHandler.getInstance(getActivity()));
    }

    @AfterViews
    void init() {
        // Shows the keyword the screen was opened with, or the one kept from the last search.
        searchBarEditText.setText(keyword);
        searchResultPullToRefreshStaggeredGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                requestGetSearch();
            }
        });
        if (getRootFragmentActivity() != null) {
            getRootFragmentActivity().titleGlobalNavi(getString(R.string.SEARCH_TAB_SEARCH_INPUT_HINT));
        }
        // A kept adapter means the views were created again while the fragment kept its fields, so
        // the old rows are shown without a new request.
        if (searchResultAdapter == null) {
            requestGetSearch();
        } else {
            updateSearchResultView();
        }
    }

    @Click(R.id.search_bar_search_button)
    void searchBarSearchButton() {
        String text = searchBarEditText.getText().toString().trim();
        // Blank text leaves the keyword unchanged and sends nothing; the button is also disabled
        // while the field is blank.
        if (!TextUtils.isEmpty(text)) {
            keyword = text;
            requestGetSearch();
        }
    }

    @AfterTextChange(R.id.search_bar_edit_text)
    void searchBarEditText(Editable editable) {
        // Enabled only for non-blank text; for example "  " trims to an empty string and disables
        // the button.
        searchBarSearchButton.setEnabled(editable.toString().trim().length() > 0);
    }

    /**
     * Runs off the main thread because getSearch blocks on the network; initSearchResultAdapter
     * and refreshComplete are main-thread methods, so the view work at the end is posted there.
     */
    @Background(id = "requestGetSearch")
    void requestGetSearch() {
        showSpinner();
        // A failed call returns null here after the error handler has run, and then only the group
        // section is built.
        Response response = searchRestClient.getSearch(ITEM_COUNT, USER_COUNT, keyword);
        List<Row> newRows = new ArrayList<Row>();
        List<Idol> groups = new ArrayList<Idol>();
        for (Idol idol : centralRepository.getIdolGroupsAsIdol()) {
            // Groups are matched on this device, not by the server, as a case-insensitive
            // substring; for example keyword "ab" matches a group named "xABy". A null name or
            // null keyword matches nothing.
            if (idol.getName() != null && keyword != null && idol.getName().toLowerCase().contains(keyword.toLowerCase())) {
                groups.add(idol);
            }
        }
        // The group header is added only when at least one group matched, unlike the item and user
        // headers below, which come with every non-null response.
        if (!groups.isEmpty()) {
            newRows.add(title(getString(R.string.SEARCH_TAB_GROUP_HEADER_TITLE)));
            for (Idol group : groups) {
                Row row = new Row();
                row.group = group;
                newRows.add(row);
            }
        }
        if (response != null) {
            newRows.add(title(getString(R.string.SEARCH_TAB_ITEM_HEADER_TITLE)));
            Row itemRow = new Row();
            // A missing item list becomes an empty one, so bindItems shows the empty message
            // instead of the row disappearing.
            itemRow.items = response.getItems() != null ? response.getItems() : new ArrayList<Item>();
            newRows.add(itemRow);
            newRows.add(title(getString(R.string.SEARCH_TAB_USER_HEADER_TITLE)));
            if (response.getUsers() == null || response.getUsers().isEmpty()) {
                // With no users, the header is followed by the empty message, which is itself a
                // title row.
                newRows.add(title(getString(R.string.SEARCH_TAB_USER_EMPTY_MESSAGE)));
            } else {
                for (User user : response.getUsers()) {
                    Row row = new Row();
                    row.user = user;
                    newRows.add(row);
                }
            }
        }
        // Built in a separate list and swapped on the main thread, so the adapter never reads a
        // list that is still growing.
        pendingRows = newRows;
        dismissSpinner();
        initSearchResultAdapter();
        refreshComplete();
    }

    /**
     * Makes a header row; it is also used for the empty-users message.
     */
    Row title(String text) {
        Row row = new Row();
        row.title = text;
        return row;
    }

    @UiThread
    void initSearchResultAdapter() {
        // pendingRows is null only before the first search finishes, and in that case the current
        // rows stay.
        if (pendingRows != null) {
            rows = pendingRows;
        }
        // The adapter reads rows through the fragment, so one instance serves every later search.
        if (searchResultAdapter == null) {
            searchResultAdapter = new SearchResultAdapter();
        }
        updateSearchResultView();
    }

    @UiThread
    void updateSearchResultView() {
        // Does nothing when isNotAvailable is true or no search has finished yet.
        if (isNotAvailable() || searchResultAdapter == null) {
            return;
        }
        // The grid gets its adapter once per view; a newly created view starts with none and
        // receives the kept adapter here.
        if (searchResultPullToRefreshStaggeredGridView.getRefreshableView().getAdapter() == null) {
            searchResultPullToRefreshStaggeredGridView.getRefreshableView().setAdapter(searchResultAdapter);
        }
        searchResultAdapter.notifyDataSetChanged();
    }

    @UiThread
    void refreshComplete() {
        // Ends the pull animation after every search, including those started by the search
        // button.
        if (!isNotAvailable()) {
            searchResultPullToRefreshStaggeredGridView.onRefreshComplete();
        }
    }

    class SearchResultAdapter extends BaseAdapter {

        /**
         * One slot per previewed item, in list order.
         */
        final int[] itemImageIds = {R.id.searchResultOptimalResolutionImageView1, R.id.searchResultOptimalResolutionImageView2,
                R.id.searchResultOptimalResolutionImageView3, R.id.searchResultOptimalResolutionImageView4};

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Row getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view may have shown any kind of row, so the visibility of every part and
            // the row click are set again below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.search_result_row, parent, false);
            }
            final Row row = getItem(position);
            TextView titleTextView = (TextView) convertView.findViewById(R.id.searchResultTitleTextView);
            View itemsView = convertView.findViewById(R.id.searchResultItemsLinearLayout);
            View userView = convertView.findViewById(R.id.searchResultUserRelativeLayout);
            titleTextView.setVisibility(row.title != null ? View.VISIBLE : View.GONE);
            itemsView.setVisibility(row.items != null ? View.VISIBLE : View.GONE);
            // The user layout is shared by user rows and group rows.
            userView.setVisibility(row.user != null || row.group != null ? View.VISIBLE : View.GONE);
            // Cleared so a recycled title or item row keeps no click handler from an earlier user
            // or group row.
            convertView.setOnClickListener(null);
            if (row.title != null) {
                titleTextView.setText(row.title);
            } else if (row.items != null) {
                bindItems(convertView, row.items);
            } else {
                OptimalResolutionImageView imageView = (OptimalResolutionImageView) convertView.findViewById(R.id.searchResultUserProfileOptimalResolutionImageView);
                TextView nameTextView = (TextView) convertView.findViewById(R.id.searchResultUserNameTextView);
                TextView descriptionTextView = (TextView) convertView.findViewById(R.id.searchResultUserDescriptionTextView);
                if (row.user != null) {
                    nameTextView.setText(row.user.getNickname());
                    descriptionTextView.setText(row.user.getDesc());
                    if (row.user.getPhoto() != null) {
                        // Drawn at 100 by 100; a user without a photo gets the default profile
                        // image.
                        imageView.display(row.user.getPhoto(), 100, 100);
                    } else {
                        imageView.setImageResource(R.drawable.mypage_profile_default);
                    }
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PhotopingUtil.dispatchProfileFragment(row.user.getId(), getFragmentStackManager());
                        }
                    });
                } else {
                    nameTextView.setText(row.group.getName());
                    // Cleared because a recycled view may still show a user's description.
                    descriptionTextView.setText(null);
                    if (row.group.getProfileImage() != null) {
                        imageView.display(row.group.getProfileImage().getUrl());
                    } else {
                        // Cleared so a recycled view does not keep another row's image.
                        imageView.setImageDrawable(null);
                    }
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getFragmentStackManager().linkToCurrentStack(IdolFragment_.builder().idol(row.group).build());
                        }
                    });
                }
            }
            return convertView;
        }

        void bindItems(View view, final List<Item> items) {
            // For example, three items fill slots 1 to 3 and hide slot 4; items past the fourth
            // are not shown.
            for (int i = 0; i < itemImageIds.length; i++) {
                OptimalResolutionImageView imageView = (OptimalResolutionImageView) view.findViewById(itemImageIds[i]);
                if (i < items.size()) {
                    final Item item = items.get(i);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.display(item.getPhoto(), 160, 160);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PhotopingUtil.dispatchIdolMediaFragment(item, getFragmentStackManager());
                        }
                    });
                } else {
                    // INVISIBLE rather than GONE keeps the empty slot's space in the row.
                    imageView.setVisibility(View.INVISIBLE);
                }
            }
            ((TextView) view.findViewById(R.id.itemTotalCountTextView)).setText(items.isEmpty() ? getString(R.string.SEARCH_TAB_ITEM_EMPTY_MESSAGE) : getString(R.string.SEARCH_TAB_ITEM_COUNT, items.size()));
            View more = view.findViewById(R.id.searchResultMoreTextView);
            // Shown only when the preview holds at least ITEM_COUNT items; the link opens a list
            // screen for the keyword with the SEARCH_ITEM API type.
            more.setVisibility(items.size() >= ITEM_COUNT ? View.VISIBLE : View.GONE);
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragmentStackManager().linkToCurrentStack(MediaStaggeredListFragment_.builder().title(keyword).keyword(keyword).apiType(ApiType.SEARCH_ITEM).build());
                }
            });
        }
    }
}
