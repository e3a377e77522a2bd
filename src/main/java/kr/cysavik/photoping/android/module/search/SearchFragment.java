/*
 * Shows the search screen. Once the views are bound, init titles the navigation bar and fills the
 * staggered grid with the search infos held by the central repository. Tapping an entry opens its
 * item list, and the search button opens a result screen for the typed keyword. The inner adapter
 * reads the list it is given and renders each entry's description and photo.
 */
package kr.cysavik.photoping.android.module.search;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.SearchInfo;
import kr.cysavik.photoping.android.module.ApiType;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.list.MediaStaggeredListFragment_;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The search screen: a keyword field, and the server's suggested searches (each opens its
 * items).
 */
@EFragment(R.layout.fragment_search)
public class SearchFragment extends BaseFragment {

    @ViewById
    EditText searchBarEditText;
    @ViewById
    Button searchBarSearchButton;
    @ViewById
    PullToRefreshStaggeredGridView searchMainPullToRefreshStaggeredGridView;

    @AfterViews
    void init() {
        if (getRootFragmentActivity() != null) {
            getRootFragmentActivity().titleGlobalNavi(getString(R.string.SEARCH_TAB_SEARCH_INPUT_HINT));
        }
        // A missing list becomes an empty one, so the grid shows nothing instead of the adapter
        // failing on size().
        final List<SearchInfo> searchInfos = centralRepository.getSearchInfos() != null ? centralRepository.getSearchInfos() : new ArrayList<SearchInfo>();
        searchMainPullToRefreshStaggeredGridView.getRefreshableView().setAdapter(new SearchInfoAdapter(searchInfos));
        // Each tap opens a media list on the current fragment stack, titled with the entry's
        // description and loaded through the SEARCH_ITEM API by the entry's id.
        searchMainPullToRefreshStaggeredGridView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchInfo searchInfo = (SearchInfo) parent.getItemAtPosition(position);
                if (searchInfo != null) {
                    getFragmentStackManager().linkToCurrentStack(MediaStaggeredListFragment_.builder().title(searchInfo.getDescription())
                            .searchInfoId(searchInfo.getId()).apiType(ApiType.SEARCH_ITEM).build());
                }
            }
        });
    }

    @Click
    void searchBarSearchButton() {
        // Trims the input, so a keyword of only spaces (for example "   " becoming "") is ignored
        // rather than searched.
        String keyword = searchBarEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            getFragmentStackManager().linkToCurrentStack(SearchResultFragment_.builder().keyword(keyword).build());
        }
    }

    /**
     * Holds the list by reference, so getCount, getItem and getItemId all index the same entries
     * in adapter order.
     */
    class SearchInfoAdapter extends BaseAdapter {

        final List<SearchInfo> searchInfos;

        SearchInfoAdapter(List<SearchInfo> searchInfos) {
            this.searchInfos = searchInfos;
        }

        @Override
        public int getCount() {
            return searchInfos.size();
        }

        @Override
        public SearchInfo getItem(int position) {
            return searchInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the entry's own id, which is the id the grid's click listener receives.
            return searchInfos.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is given; a recycled row has its text and
            // image overwritten below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.search_info_item, parent, false);
            }
            SearchInfo searchInfo = getItem(position);
            ((TextView) convertView.findViewById(R.id.searchInfoDescriptionTextView)).setText(searchInfo.getDescription());
            OptimalResolutionImageView imageView = (OptimalResolutionImageView) convertView.findViewById(R.id.searchInfoOptimalResolutionImageView);
            if (searchInfo.getPhoto() != null) {
                imageView.setVisibility(View.VISIBLE);
                // Requests the photo at a target size of 320 by 160.
                imageView.displayTargetWidthAndTargetHeight(searchInfo.getPhoto(), 320, 160);
            } else {
                // INVISIBLE rather than GONE keeps the image's space, so rows without a photo keep
                // the same layout.
                imageView.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }
}
