/*
 * Builds the side menu as one ListView: a header view on top, the favourite idols from
 * FavoriteAdapter and a footer with the edit row. init creates the header, the footer and the
 * adapter, then calls update. update fills all three from centralRepository. The header, footer
 * and adapter fields are shared by the update methods, and each method checks that its view
 * exists, so a call made before init does nothing. Tapping a favourite pushes that idol's fragment
 * onto the fragment stack.
 */
package kr.cysavik.photoping.android.module.category;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.idol.IdolFragment_;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * The sliding side menu: the user header (search, settings, profile, vote, howdy, news), the
 * user's favourite groups and members (a tap opens the group's page) and a row to edit them.
 */
@EFragment(R.layout.fragment_category)
public class CategoryFragment extends BaseFragment {

    @ViewById
    ListView categoryListView;

    CategoryHeaderRelativeLayout header;
    View footer;
    FavoriteAdapter adapter;

    @AfterViews
    void init() {
        // The header is rebuilt whenever the fragment's views are created.
        header = CategoryHeaderRelativeLayout_.build(getActivity());
        footer = inflater.inflate(R.layout.category_favorite_footer, null);
        footer.findViewById(R.id.favoriteEditFrameLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Which kind to edit: 0 groups, 1 members (the edit screen's type).
                final String[] kinds = {getString(R.string.CATEGORY_FAVORITE_GROUP_TITLE), getString(R.string.CATEGORY_FAVORITE_MEMBERS_TITLE)};
                new AlertDialog.Builder(getActivity()).setItems(kinds, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen index is passed as the edit screen's type, and the matching
                        // label as its title.
                        FavoriteCategoryEditActivity_.intent(getActivity()).type(which).title(kinds[which]).start();
                    }
                }).show();
            }
        });
        // The header and footer are added before setAdapter, which older ListView versions
        // require.
        categoryListView.addHeaderView(header);
        categoryListView.addFooterView(footer);
        adapter = new FavoriteAdapter();
        categoryListView.setAdapter(adapter);
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition counts the header and footer rows, whose items are not Idol
                // instances, so taps on them are ignored.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof Idol && getFragmentStackManager() != null) {
                    // If no fragment stack manager is available, the tap does nothing.
                    getFragmentStackManager().linkToLinkStack(IdolFragment_.builder().idol((Idol) item).build());
                }
            }
        });
        // Fills the header, the favourites and the marks as soon as the views exist.
        update();
    }

    /**
     * Redraws the user header, the favourites and the new marks.
     */
    @UiThread
    public void update() {
        updateUserInfo();
        updateFavoriteList();
        refreshNewMarkImageView();
    }

    @UiThread
    public void updateUserInfo() {
        // header is null until init has run.
        if (header != null) {
            header.afterViews();
            header.updateUserInfo();
        }
    }

    @UiThread
    public void updateFavoriteList() {
        // The adapter is null until init has run; the footer is created at the same point, so it
        // is safe to use below.
        if (adapter == null) {
            return;
        }
        boolean loggedIn = centralRepository.isLoggedIn();
        // When logged out, the list is emptied with a new list rather than the stored favourites.
        adapter.idols = loggedIn ? centralRepository.getFavoriteIdols() : new ArrayList<Idol>();
        adapter.notifyDataSetChanged();
        // The edit row appears only when logged in.
        footer.findViewById(R.id.favoriteEditFrameLayout).setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        // The group proposal text is hidden only when logged in with at least one favourite. For
        // example, logged in with 3 favourites hides it; logged out always shows it.
        footer.findViewById(R.id.favoriteGroupProposalTextView).setVisibility(loggedIn && !adapter.idols.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Not marked for the UI thread itself; update, which runs on the UI thread, calls it.
     */
    public void refreshNewMarkImageView() {
        if (header == null) {
            return;
        }
        // The vote mark follows isExistNewVote.
        if (centralRepository.isExistNewVote()) {
            header.showVoteNewImageView();
        } else {
            header.hideVoteNewImageView();
        }
        // The howdy mark follows isExistNewAnnyong.
        if (centralRepository.isExistNewAnnyong()) {
            header.showHowdyNewImageView();
        } else {
            header.hideHowdyNewImageView();
        }
    }

    class FavoriteAdapter extends BaseAdapter {

        /**
         * Replaced as a whole by updateFavoriteList, never edited in place.
         */
        List<Idol> idols = new ArrayList<Idol>();

        @Override
        public int getCount() {
            return idols.size();
        }

        @Override
        public Idol getItem(int position) {
            return idols.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the idol's own id.
            return idols.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so every field below is set again on each call.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.category_favorite_item, parent, false);
            }
            Idol idol = getItem(position);
            ((TextView) convertView.findViewById(R.id.favoriteTextView)).setText(idol.getName());
            OptimalResolutionImageView imageView = (OptimalResolutionImageView) convertView.findViewById(R.id.favoriteOptimalResolutionImageView);
            // A recycled row always gets an image: the profile image URL when there is one,
            // otherwise the default side-menu icon.
            if (idol.getProfileImage() != null) {
                imageView.display(idol.getProfileImage().getUrl());
            } else {
                imageView.setImageResource(R.drawable.side_menu_icon);
            }
            return convertView;
        }
    }
}
