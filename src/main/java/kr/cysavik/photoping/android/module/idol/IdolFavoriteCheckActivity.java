/*
 * Lets the user pick favourite idol groups from a grid and then saves them. init sets up the
 * action-bar done button, loads every group from the central repository and seeds selectedGroupIds
 * from the extra or the logged-in account. The adapter styles each cell from that set. A tap
 * toggles the group's id and restyles only that cell, and the done button sends the whole set in
 * the background, stores the returned account and finishes with RESULT_OK.
 */
package kr.cysavik.photoping.android.module.idol;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler_;
import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.BaseFragmentActivity;
import kr.cysavik.photoping.android.util.PhotopingUtil;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Grid of all idol groups in which the user picks favourite groups, shown after joining
 * (joined) or to add favourites (add). A tap toggles a group; the action bar button saves the
 * picks with POST /idolgroups/favorites/.
 */
@EActivity(R.layout.activity_idol_favorite_check)
public class IdolFavoriteCheckActivity extends BaseFragmentActivity {

    @Extra
    boolean joined;
    @Extra
    boolean add;
    /**
     * Groups to show as already picked; without it the account's favourite groups are used.
     */
    @Extra
    ArrayList<Idol> selectedIdolsTemp;

    @RestService
    IdolRestClient idolRestClient;

    @ViewById(R.id.grid)
    PullToRefreshStaggeredGridView pullToRefreshStaggeredGridView;

    /**
     * All groups shown in the grid, read from the repository; null gives an empty grid.
     */
    List<Idol> idolGroups;
    /**
     * Ids of the picked groups; both the cell styling in getView and the saved groupIds come from
     * this list.
     */
    List<Long> selectedGroupIds = new ArrayList<Long>();
    IdolGroupAdapter idolGroupAdapter;

    @AfterInject
    void afterInject() {
        idolRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(this));
    }

    @AfterViews
    void init() {
        changeTitle(getString(R.string.IDOL_FAVORITE_CHECK_TITLE));
        // The done button is set up only when an action bar fragment exists.
        if (actionBarFragment != null) {
            actionBarFragment.editMode(getString(R.string.COMMON_EDIT_DONE_BUTTON_TITLE), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPostIdolGroupFavorites();
                }
            }, true);
        }

        idolGroups = centralRepository.getIdolGroupsAsIdol();
        // Cleared so seeding starts from an empty set.
        selectedGroupIds.clear();
        // The extra wins even when it is empty, meaning no group is pre-picked. Only a missing
        // extra falls back to the account's favourites, and only when logged in with a non-null
        // list.
        if (selectedIdolsTemp != null) {
            for (Idol idol : selectedIdolsTemp) {
                selectedGroupIds.add(idol.getId());
            }
        } else if (centralRepository.isLoggedIn() && CentralRepository.account.getFavoriteIdolGroupIds() != null) {
            selectedGroupIds.addAll(CentralRepository.account.getFavoriteIdolGroupIds());
        }
        initAdapter();
    }

    @UiThread
    void initAdapter() {
        // The adapter is made once; a repeated call reuses it.
        if (idolGroupAdapter == null) {
            idolGroupAdapter = new IdolGroupAdapter();
        }
        pullToRefreshStaggeredGridView.setAdapter(idolGroupAdapter);
        updateGrid();
    }

    @UiThread
    void updateGrid() {
        idolGroupAdapter.notifyDataSetChanged();
    }

    /**
     * Flips one group's membership and restyles the tapped cell directly, without redrawing the
     * grid; e.g. a picked id 7 is removed and its heart hidden.
     */
    void toggleIdolGroup(Idol idol, ImageView heartImageView, OptimalResolutionImageView idolProfileOptimalResolutionImageView, TextView idolNameTextView) {
        if (selectedGroupIds.contains(idol.getId())) {
            selectedGroupIds.remove(idol.getId());
            updateDeleteIdolGroupFavorite(heartImageView, idolProfileOptimalResolutionImageView, idolNameTextView);
        } else {
            selectedGroupIds.add(idol.getId());
            updatePostIdolGroupFavorite(heartImageView, idolProfileOptimalResolutionImageView, idolNameTextView);
        }
    }

    /**
     * Marks a cell as picked: heart shown, picture and name at full strength.
     */
    @UiThread
    void updatePostIdolGroupFavorite(ImageView heartImageView, OptimalResolutionImageView idolProfileOptimalResolutionImageView, TextView idolNameTextView) {
        heartImageView.setVisibility(View.VISIBLE);
        idolProfileOptimalResolutionImageView.setAlpha(1.0f);
        idolNameTextView.setSelected(true);
    }

    /**
     * Marks a cell as not picked: heart hidden, picture dimmed.
     */
    @UiThread
    void updateDeleteIdolGroupFavorite(ImageView heartImageView, OptimalResolutionImageView idolProfileOptimalResolutionImageView, TextView idolNameTextView) {
        heartImageView.setVisibility(View.INVISIBLE);
        idolProfileOptimalResolutionImageView.setAlpha(0.5f);
        idolNameTextView.setSelected(false);
    }

    @Background(id = "requestPostIdolGroupFavorites")
    void requestPostIdolGroupFavorites() {
        showSpinner();
        MultiValueMap<String, Object> param = new LinkedMultiValueMap<String, Object>();
        // Every picked id is packed into the one groupIds field by generateLongArrayParam, so the
        // request carries the full set rather than the changes.
        param.add("groupIds", PhotopingUtil.generateLongArrayParam(selectedGroupIds));
        Response response = idolRestClient.postIdolGroupFavorites(param);
        dismissSpinner();
        // A null response keeps the screen open with the picks unchanged, so the user can press
        // done again.
        if (response != null) {
            if (response.getAccount() != null) {
                // The returned account replaces the stored one, so other screens read the saved
                // favourites from it.
                centralRepository.setAccount(response.getAccount());
            }
            activityFinish();
        }
    }

    @UiThread
    void activityFinish() {
        // The root screen is asked to update its categories before this screen closes, so it can
        // reflect the new picks.
        if (CentralRepository.rootFragmentActivity != null) {
            CentralRepository.rootFragmentActivity.updateCategory();
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    class IdolGroupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // With no groups loaded the grid has zero cells.
            return idolGroups == null ? 0 : idolGroups.size();
        }

        @Override
        public Idol getItem(int position) {
            return idolGroups.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Cell ids are the group ids.
            return getItem(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled; one is inflated only when no old view is passed in.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_idol_favorite_check, parent, false);
            }
            final Idol idol = getItem(position);
            final OptimalResolutionImageView profileImageView = (OptimalResolutionImageView) convertView.findViewById(R.id.idolProfileOptimalResolutionImageView);
            final ImageView heartImageView = (ImageView) convertView.findViewById(R.id.heartImageView);
            final TextView nameTextView = (TextView) convertView.findViewById(R.id.idolNameTextView);

            // Without a profile image the drawable is cleared, so a recycled cell does not keep
            // the previous group's picture.
            if (idol.getProfileImage() != null) {
                profileImageView.display(idol.getProfileImage(), 180, 180);
            } else {
                profileImageView.setImageDrawable(null);
            }
            nameTextView.setText(idol.getName());
            // Styling is reapplied on every bind from selectedGroupIds, since a recycled cell
            // still carries the previous group's look.
            if (selectedGroupIds.contains(idol.getId())) {
                updatePostIdolGroupFavorite(heartImageView, profileImageView, nameTextView);
            } else {
                updateDeleteIdolGroupFavorite(heartImageView, profileImageView, nameTextView);
            }
            // A new listener on each bind captures this cell's group and views, so a tap toggles
            // the group the cell shows now.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleIdolGroup(idol, heartImageView, profileImageView, nameTextView);
                }
            });
            return convertView;
        }
    }
}
