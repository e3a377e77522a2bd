/*
 * Fills the Home screen from the central repository once the views are bound. init runs the
 * banner, hot photo and ranking updates in that order, and each one reads repository data and
 * shows or hides its own section. The ranking list is rebuilt from scratch on every call. It is
 * capped at the preview count until the view-all button sets showAllRanking, and nothing here
 * clears that flag. Taps go either to the dispatch helper, with the banner's link value, or to the
 * fragment stack, with the group page.
 */
package kr.cysavik.photoping.android.module.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.IdolGroup;
import kr.cysavik.photoping.android.model.IdolGroupRank;
import kr.cysavik.photoping.android.model.ItemHot;
import kr.cysavik.photoping.android.model.UpdateInfo;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.idol.IdolFragment_;
import kr.cysavik.photoping.android.util.PhotopingDispatchUtil;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The Home tab: the event banner for the display language, the hot photos and the idol groups
 * in rank order (the first few, or all after "view all"); a group opens its page.
 */
@EFragment(R.layout.fragment_main)
public class MainFragment extends BaseFragment {

    /**
     * Counts rows actually drawn, not ranks read, so a rank whose group cannot be found does not
     * use up one of the ten slots.
     */
    static final int RANKING_PREVIEW_COUNT = 10;

    @ViewById
    OptimalResolutionImageView mainEventBannerOptimalResolutionImageView;
    @ViewById
    RelativeLayout hotPhotosRelativeLayout;
    @ViewById
    OptimalResolutionImageView hotPhotosLeftOptimalResolutionImageView;
    @ViewById
    OptimalResolutionImageView hotPhotosRightOptimalResolutionImageView;
    @ViewById
    LinearLayout mainRankingLinearLayout;
    @ViewById
    Button mainRankingAllViewButton;
    @Bean
    PhotopingDispatchUtil photopingDispatchUtil;

    /**
     * Set only by the view-all button and never cleared here, so every later updateRanking call
     * lists all ranks.
     */
    boolean showAllRanking;

    @AfterViews
    void init() {
        // Runs after the view fields are bound. Each update reads the repository synchronously, so
        // the sections show whatever it holds at that moment.
        updateMainEventBanner();
        updateHotPhotos();
        updateRanking();
    }

    /**
     * Coming back to Home restores the logo bar that other screens replace with their title.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getRootFragmentActivity() != null) {
            getRootFragmentActivity().restoreGlobalNavi();
        }
    }

    public void updateMainEventBanner() {
        // Being public, this can be called before the views are bound or while isNotAvailable() is
        // true; in both cases nothing changes.
        if (mainEventBannerOptimalResolutionImageView == null || isNotAvailable()) {
            return;
        }
        final UpdateInfo event = getMainEvent();
        // value1 is what display() loads. A missing event or an empty value1 hides the banner
        // entirely.
        if (event == null || TextUtils.isEmpty(event.getValue1())) {
            mainEventBannerOptimalResolutionImageView.setVisibility(View.GONE);
            return;
        }
        mainEventBannerOptimalResolutionImageView.setVisibility(View.VISIBLE);
        mainEventBannerOptimalResolutionImageView.display(event.getValue1());
        mainEventBannerOptimalResolutionImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // value2 is read at tap time. When it is empty the banner still shows but a tap
                // does nothing.
                if (!TextUtils.isEmpty(event.getValue2())) {
                    photopingDispatchUtil.dispatch(getFragmentStackManager(), event.getValue2());
                }
            }
        });
    }

    /**
     * The banner for the display language; English for languages without their own.
     */
    UpdateInfo getMainEvent() {
        String language = centralRepository.getDisplayLanguage();
        // Korean and Japanese match exactly, and any value starting with "zh" takes the Chinese
        // banner. A null or other language falls through to English.
        if ("ko".equals(language)) {
            return centralRepository.getMainEventKo();
        } else if ("ja".equals(language)) {
            return centralRepository.getMainEventJa();
        } else if (language != null && language.startsWith("zh")) {
            return centralRepository.getMainEventZh();
        }
        return centralRepository.getMainEventEn();
    }

    void updateHotPhotos() {
        List<ItemHot> itemHots = centralRepository.getItemHots();
        // Only the first two hot items are used, left then right. With a single item, only the
        // left image is set.
        if (itemHots == null || itemHots.isEmpty()) {
            hotPhotosRelativeLayout.setVisibility(View.GONE);
            return;
        }
        hotPhotosRelativeLayout.setVisibility(View.VISIBLE);
        hotPhotosLeftOptimalResolutionImageView.display(itemHots.get(0).getPhotoUrl());
        if (itemHots.size() > 1) {
            hotPhotosRightOptimalResolutionImageView.display(itemHots.get(1).getPhotoUrl());
        }
    }

    void updateRanking() {
        // Cleared first because the method runs again after view all; without this, the rows would
        // be added a second time.
        mainRankingLinearLayout.removeAllViews();
        List<IdolGroupRank> ranks = centralRepository.getIdolGroupRanks();
        // A null list hides the button and leaves no rows. An empty list also draws nothing, and
        // the size check below hides the button.
        if (ranks == null) {
            mainRankingAllViewButton.setVisibility(View.GONE);
            return;
        }
        int shown = 0;
        for (IdolGroupRank rank : ranks) {
            // In preview mode the loop stops at ten drawn rows. For example, with 12 ranks where
            // the 3rd has no group, rows come from ranks 1-2 and 4-11.
            if (!showAllRanking && shown == RANKING_PREVIEW_COUNT) {
                break;
            }
            final IdolGroup group = centralRepository.getIdolGroupById(rank.getGroupId());
            if (group == null) {
                continue;
            }
            // The number shown is the running row count, not the rank's position, so a skipped
            // group moves every later number up by one.
            shown++;
            View row = inflater.inflate(R.layout.main_ranking_item, mainRankingLinearLayout, false);
            ((TextView) row.findViewById(R.id.rankingTextView)).setText(String.valueOf(shown));
            ((TextView) row.findViewById(R.id.rankingGroupTextView)).setText(group.getName());
            // The position-change label appears only for groups flagged as new.
            row.findViewById(R.id.rankingPositionChangeTextView).setVisibility(rank.isNewGroup() ? View.VISIBLE : View.GONE);
            if (group.getProfileImage() != null) {
                ((OptimalResolutionImageView) row.findViewById(R.id.rankingGroupOptimalResolutionImageView)).display(group.getProfileImage().getUrl());
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // group is captured per row, so each row opens its own group's page on the
                    // current stack.
                    getFragmentStackManager().linkToCurrentStack(IdolFragment_.builder().idol(group).build());
                }
            });
            mainRankingLinearLayout.addView(row);
        }
        // Compares the full rank count, including ranks whose group is missing, with the preview
        // size. Once all are shown, the button hides.
        mainRankingAllViewButton.setVisibility(!showAllRanking && ranks.size() > RANKING_PREVIEW_COUNT ? View.VISIBLE : View.GONE);
    }

    @Click
    void mainRankingAllViewButton() {
        // The flag is set before redrawing so updateRanking skips the cap; the redraw then hides
        // the button.
        showAllRanking = true;
        updateRanking();
    }
}
