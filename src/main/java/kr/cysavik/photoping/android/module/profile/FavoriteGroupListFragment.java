/*
 * Shows a pull-to-refresh staggered grid of the idol groups that centralRepository returns for the
 * favoriteIdolGroupIds argument; tapping a cell opens that group's IdolFragment on the current
 * fragment stack. init prepares the grid and footer, connects a pull to refresh, and loads once.
 * refresh replaces idolGroups and passes control to updateAdpater, which binds GroupAdapter and
 * switches the footer's end content on or off. The adapter, idolGroups and footer are fields
 * shared by these steps and by GroupAdapter, which returns the same footer.
 */
package kr.cysavik.photoping.android.module.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.idol.IdolFragment_;
import kr.cysavik.photoping.android.widget.GenericBaseAdapter;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * The idol groups whose ids it is given (a user's favourites); a tap opens the group's page.
 */
@EFragment(R.layout.fragment_user_list)
public class FavoriteGroupListFragment extends BaseFragment {

    /**
     * Ids of the groups to show. When null, refresh leaves idolGroups as it was, so on first load
     * the grid stays empty and shows the end content.
     */
    @FragmentArg
    ArrayList<Long> favoriteIdolGroupIds;

    @ViewById
    PullToRefreshStaggeredGridView pullToRefreshStaggeredGridView;

    /**
     * Each refresh with ids replaces this list as a whole; GroupAdapter receives it through
     * setList.
     */
    List<Idol> idolGroups = new ArrayList<Idol>();
    GroupAdapter groupAdapter;
    View footer;

    @AfterViews
    void init() {
        // The layout is shared with UserListFragment; this screen shows only its own grid.
        getView().findViewById(R.id.refresh_staggeredgridview).setVisibility(View.GONE);
        pullToRefreshStaggeredGridView.setVisibility(View.VISIBLE);
        // The pull-to-refresh wrapper owns the grid; footer views are added to the inner
        // StaggeredGridView.
        StaggeredGridView gridView = pullToRefreshStaggeredGridView.getRefreshableView();
        gridView.removeFooterView(footer);
        // A fresh footer is inflated each time the views are built. It is the same object that
        // GroupAdapter.getFooterView returns and that updateAdpater shows or hides.
        footer = getFooterView(inflater);
        gridView.addFooterView(footer);
        pullToRefreshStaggeredGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                refresh();
            }
        });
        refresh();
    }

    @UiThread
    void refresh() {
        if (favoriteIdolGroupIds != null) {
            idolGroups = centralRepository.getFavoriteIdolGroups(favoriteIdolGroupIds);
        }
        updateAdpater();
    }

    @UiThread
    void updateAdpater() {
        // Every view access below sits behind this isNotAvailable() check.
        if (isNotAvailable()) {
            return;
        }
        // The adapter is built once and reused; later refreshes only swap its list.
        if (groupAdapter == null) {
            groupAdapter = new GroupAdapter(inflater);
        }
        groupAdapter.setList(idolGroups);
        // The adapter is attached only while the grid has none, so a refresh does not attach it
        // again; notifyDataSetChanged then redraws the rows.
        if (pullToRefreshStaggeredGridView.getRefreshableView().getAdapter() == null) {
            pullToRefreshStaggeredGridView.setAdapter(groupAdapter);
        }
        groupAdapter.notifyDataSetChanged();
        // With zero groups, for example an empty favourites list, the footer shows its end
        // content; one or more groups hide it.
        if (idolGroups.size() == 0) {
            showEndContent(footer);
        } else {
            hideEndContent(footer);
        }
        // Stops the pull indicator whether the refresh came from a pull or from init.
        pullToRefreshStaggeredGridView.onRefreshComplete();
    }

    class GroupAdapter extends GenericBaseAdapter<Idol> {

        GroupAdapter(LayoutInflater inflater) {
            super(inflater);
        }

        @Override
        protected View getFooterView() {
            return footer;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and every view below is reset for the new position so
            // nothing carries over from the previous group.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_favorite_group, parent, false);
            }
            final Idol idol = getItem(position);
            OptimalResolutionImageView logoImageView = (OptimalResolutionImageView) convertView.findViewById(R.id.favoriteGroupLogoOptimalResolutionImageView);
            TextView titleTextView = (TextView) convertView.findViewById(R.id.favoriteGroupTitleTextView);
            titleTextView.setText(idol.getName());
            // INVISIBLE rather than GONE keeps the logo's space, so a row without a logo keeps the
            // same layout as the others.
            if (idol.getProfileImage() != null) {
                logoImageView.setVisibility(View.VISIBLE);
                logoImageView.display(idol.getProfileImage(), 60, 60);
            } else {
                logoImageView.setVisibility(View.INVISIBLE);
            }
            // A new listener on each bind captures this position's idol, so a recycled row opens
            // the group it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getFragmentStackManager() != null) {
                        getFragmentStackManager().linkToCurrentStack(IdolFragment_.builder().idol(idol).build());
                    }
                }
            });
            return convertView;
        }
    }
}
