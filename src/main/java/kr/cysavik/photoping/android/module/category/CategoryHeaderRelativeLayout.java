/*
 * Header view of the category screen, inflated from the category_header layout through
 * AndroidAnnotations. After injection it takes a FragmentStackManager built on the root activity's
 * fragment manager. After views are bound it shows either the user panel or the login prompts,
 * depending on login state. Clicks push search, vote, howdy or profile fragments onto that stack,
 * or start the settings or login activities. Public methods toggle the vote and howdy "new" badges
 * and refresh the user fields from CentralRepository.account.
 */
package kr.cysavik.photoping.android.module.category;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.account.LoginMenuActivity_;
import kr.cysavik.photoping.android.module.account.LoginMenuForChinaActivity_;
import kr.cysavik.photoping.android.module.howdy.HowdyListFragment_;
import kr.cysavik.photoping.android.module.profile.ProfileFragment_;
import kr.cysavik.photoping.android.module.search.SearchFragment_;
import kr.cysavik.photoping.android.module.setting.SettingMainActivity_;
import kr.cysavik.photoping.android.module.vote.VoteListFragment_;
import kr.cysavik.photoping.android.util.FragmentStackManager;
import kr.cysavik.photoping.android.util.GZLog;
import kr.cysavik.photoping.android.util.PhotopingUtil;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.category_header)
public class CategoryHeaderRelativeLayout extends RelativeLayout {
    /**
     * Views are bound by matching id after inflation and are null until afterViews runs.
     */
    @ViewById LinearLayout userInfoLinearLayout;
    @ViewById LinearLayout loginPleaseLinearLayout;
    @ViewById LinearLayout loginProposalLinerLayout;
    @ViewById OptimalResolutionImageView userOptimalResolutionImageView;
    @ViewById TextView userNicknameTextView;
    @ViewById TextView userLevelTextView;
    @ViewById ImageView voteNewImageView;
    @ViewById ImageView howdyNewImageView;

    /**
     * Stored by every constructor; used to start activities and cast to Activity in linkToNews, so
     * it must be an Activity there.
     */
    Context context;
    @Bean CentralRepository centralRepository;

    /**
     * Set in afterInject; every navigation click handler depends on it.
     */
    FragmentStackManager fragmentStackManager;

    @AfterInject
    void afterInject() {
        // Needs the static rootFragmentActivity to be set before this view is injected.
        fragmentStackManager = FragmentStackManager.getInstance(CentralRepository.rootFragmentActivity.getSupportFragmentManager());
    }

    @AfterViews
    void afterViews() {
        // Logged out, only the two login panels are made visible; userInfoLinearLayout keeps
        // whatever visibility the layout gives it.
        if (centralRepository.isLoggedIn()) {
            loginPleaseLinearLayout.setVisibility(View.GONE);
            loginProposalLinerLayout.setVisibility(View.GONE);
            userInfoLinearLayout.setVisibility(View.VISIBLE);

            if (CentralRepository.account.getPhoto() != null) {
                // Shown at 140 by 140 only when a photo exists; otherwise the image view keeps its
                // layout image, unlike updateUserInfo, which sets a fallback.
                userOptimalResolutionImageView.display(CentralRepository.account.getPhoto(), 140, 140);
            }
            userNicknameTextView.setText(CentralRepository.account.getNickname());
            // Concatenating with an empty string turns the number into text; passing a bare int to
            // setText would be taken as a string resource id.
            userLevelTextView.setText(CentralRepository.account.getHeartPoint() + "");
        } else {
            loginPleaseLinearLayout.setVisibility(View.VISIBLE);
            loginProposalLinerLayout.setVisibility(View.VISIBLE);
        }
    }

    public CategoryHeaderRelativeLayout(Context context) {
        super(context);
        this.context = context;
    }

    public CategoryHeaderRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CategoryHeaderRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Click void searchRelativeLayout() {
        // Pushed onto the link stack, so back navigation returns to this screen.
        fragmentStackManager.linkToLinkStack(SearchFragment_.builder().build());
    }

    @Click({R.id.settingButtonRelativeLayout, R.id.settingImageView}) void linkToSetting() {
        SettingMainActivity_.intent(context).start();
    }

    @Click({R.id.userNicknameTextView, R.id.userLevelTextView, R.id.userInfoLinearLayout, R.id.userOptimalResolutionImageView}) void linkToUserProfile() {
        if (centralRepository.isLoggedIn()) {
            // Opens the profile of the current account's id; logged-out users are sent to a login
            // screen instead.
            fragmentStackManager.linkToLinkStack(ProfileFragment_.builder().userId(CentralRepository.account.getId()).build());
        } else {
            // Users whose locale is China get a separate login activity.
            if (PhotopingUtil.isLocaleChina()) {
                LoginMenuForChinaActivity_.intent(context).start();
            } else {
                LoginMenuActivity_.intent(context).start();
            }
        }
    }

    @Click({R.id.voteImageView, R.id.vote_ctf}) void linkToVote() {
        fragmentStackManager.linkToLinkStack(VoteListFragment_.builder().build());
        // The badge is hidden right after navigating, so one tap clears the new marker.
        hideVoteNewImageView();
    }

    @Click({R.id.howdyImageView, R.id.howdy_ctf}) void linkToHowdy() {
        fragmentStackManager.linkToLinkStack(HowdyListFragment_.builder().build());
        hideHowdyNewImageView();
    }

    @Click({R.id.newsImageView, R.id.news_ctf}) void linkToNews() {
        // No navigation happens; a confirm-only popup with the coming-soon text is shown.
        PhotopingUtil.showDialogConfirmOnlyPopup(context.getString(R.string.category_coming_soon), (Activity) context);
    }

    public void showVoteNewImageView() {
        voteNewImageView.setVisibility(View.VISIBLE);
    }

    public void hideVoteNewImageView() {
        voteNewImageView.setVisibility(View.GONE);
    }

    public void showHowdyNewImageView() {
        howdyNewImageView.setVisibility(View.VISIBLE);
    }

    public void hideHowdyNewImageView() {
        howdyNewImageView.setVisibility(View.GONE);
    }

    public void updateUserInfo() {
        // With no account the header is left unchanged; unlike afterViews, panel visibility is
        // never switched here.
        if (CentralRepository.account != null) {
            if (CentralRepository.account.getPhoto() != null) {
                userOptimalResolutionImageView.display(CentralRepository.account.getPhoto(), 140, 140);
            } else {
                // Fallback drawable so a photo from an earlier state does not stay on screen.
                userOptimalResolutionImageView.setImageResource(R.drawable.fg_btn_pt);
            }
            userNicknameTextView.setText(CentralRepository.account.getNickname());
            userLevelTextView.setText(CentralRepository.account.getHeartPoint() + "");
            GZLog.d("update category");
        }
    }
}
