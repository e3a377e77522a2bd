/*
 * Inflates the top bar, caches every control, wires back, cancel and notice clicks, adds an ad
 * banner on the root screen when no purchase is recorded, then calls restore for the default look.
 * Each mode method (titleMode, writeMode, feedMode) first hides the controls listed in hideAll and
 * then shows its own, while editMode and showQuestionButton only add a control to whatever mode is
 * current, so they must be called after the mode method. New marks read their flags from
 * CentralRepository; the notice click clears its flag.
 */
package kr.cysavik.photoping.android.module;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.ads.SubAdlibAdViewAdmob;
import kr.cysavik.photoping.android.module.notice.NoticeActivity_;

/**
 * The top bar. On the root screen it shows the logo, the shop and notice buttons and the side
 * menu button (their clicks other than notice are bound by RootFragmentActivity); elsewhere a
 * back button and the screen title. Modes switch which controls show.
 */
public class ActionBarFragment extends Fragment {

    /**
     * Every view field is null until onCreateView runs, which is why restore and the refresh and
     * hide methods check for null.
     */
    View actionBarBackButton;
    View actionBarCancelButton;
    View actionBarShopButton;
    View shopNewMarkImageView;
    View actionBarQuestionButton;
    Button actionBarEditButton;
    Button actionBarMyFeedButton;
    Button actionBarFollowFeedButton;
    View followFeedNewMarkImageView;
    View noticeIconRelativeLayout;
    View noticeNewMarkImageView;
    View actionBarLogoImageView;
    TextView actionBarTitleTextView;
    View actionBarSideMenuButtonRelativeLayout;
    TextView actionBarLanguageTextView;
    View adViewLinearLayout;

    /**
     * Set only when the banner was created in onCreateView; otherwise it stays null.
     */
    SubAdlibAdViewAdmob adlibAdView;

    CentralRepository centralRepository;
    /**
     * Kept in a field so restore can put it back on the notice icon after feedMode replaced it
     * with the alarm listener.
     */
    View.OnClickListener noticeOnClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_action_bar, container, false);
        // Fetched before the ad check and restore, both of which read it.
        centralRepository = CentralRepository_.getInstance_(getActivity());
        actionBarBackButton = view.findViewById(R.id.actionBarBackButton);
        actionBarCancelButton = view.findViewById(R.id.actionBarCancelButton);
        actionBarShopButton = view.findViewById(R.id.actionBarShopButton);
        shopNewMarkImageView = view.findViewById(R.id.shopNewMarkImageView);
        actionBarQuestionButton = view.findViewById(R.id.actionBarQuestionButton);
        actionBarEditButton = (Button) view.findViewById(R.id.actionBarEditButton);
        actionBarMyFeedButton = (Button) view.findViewById(R.id.actionBarMyFeedButton);
        actionBarFollowFeedButton = (Button) view.findViewById(R.id.actionBarFollowFeedButton);
        followFeedNewMarkImageView = view.findViewById(R.id.followFeedNewMarkImageView);
        noticeIconRelativeLayout = view.findViewById(R.id.noticeIconRelativeLayout);
        noticeNewMarkImageView = view.findViewById(R.id.noticeNewMarkImageView);
        actionBarLogoImageView = view.findViewById(R.id.actionBarLogoImageView);
        actionBarTitleTextView = (TextView) view.findViewById(R.id.actionBarTitleTextView);
        actionBarSideMenuButtonRelativeLayout = view.findViewById(R.id.actionBarSideMenuButtonRelativeLayout);
        actionBarLanguageTextView = (TextView) view.findViewById(R.id.actionBarLanguageTextView);
        adViewLinearLayout = view.findViewById(R.id.adViewLinearLayout);

        // Back and cancel share one listener; both route to the activity's back handling.
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        };
        actionBarBackButton.setOnClickListener(back);
        actionBarCancelButton.setOnClickListener(back);
        noticeOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before the notice screen opens, so a later
                // refreshNoticeNewMarkImageView keeps the mark hidden.
                centralRepository.setExistNewNoticeVersion(false);
                noticeNewMarkImageView.setVisibility(View.GONE);
                NoticeActivity_.intent(getActivity()).start();
            }
        };
        // The root screen's banner, unless the ads were bought off (RootFragmentActivity hides it
        // once they are).
        if (isRoot() && !centralRepository.isInAppPurchased()) {
            adlibAdView = new SubAdlibAdViewAdmob(getActivity());
            ((ViewGroup) adViewLinearLayout).addView(adlibAdView);
            adlibAdView.query();
        }
        // Runs after every lookup, because restore and the methods it calls touch these fields.
        restore();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when no banner was created, so there is nothing to destroy.
        if (adlibAdView != null) {
            adlibAdView.onDestroy();
        }
    }

    /**
     * The root screen is recognised only by the activity's type; any other activity gets the
     * back-button layout.
     */
    boolean isRoot() {
        return getActivity() instanceof RootFragmentActivity;
    }

    void hideAll() {
        // The notice new mark and the ad area are not in this list, so mode switches leave their
        // visibility unchanged.
        View[] views = {actionBarBackButton, actionBarCancelButton, actionBarShopButton, shopNewMarkImageView,
                actionBarQuestionButton, actionBarEditButton, actionBarMyFeedButton, actionBarFollowFeedButton,
                followFeedNewMarkImageView, noticeIconRelativeLayout, actionBarLogoImageView, actionBarTitleTextView,
                actionBarSideMenuButtonRelativeLayout, actionBarLanguageTextView};
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The default look: the logo with shop, notice and side menu on the root screen; a back
     * button elsewhere.
     */
    public void restore() {
        // Before onCreateView the fields are null, so a call that early does nothing rather than
        // throwing.
        if (actionBarLogoImageView == null) {
            return;
        }
        hideAll();
        // Re-attaches the notice listener, since feedMode may have replaced it with the alarm
        // listener.
        noticeIconRelativeLayout.setOnClickListener(noticeOnClickListener);
        if (isRoot()) {
            actionBarLogoImageView.setVisibility(View.VISIBLE);
            actionBarShopButton.setVisibility(View.VISIBLE);
            noticeIconRelativeLayout.setVisibility(View.VISIBLE);
            actionBarSideMenuButtonRelativeLayout.setVisibility(View.VISIBLE);
            // Called after the shop button is made visible, because refreshShopNewMarkImageView
            // acts only while that button is visible.
            refreshShopNewMarkImageView();
            refreshNoticeNewMarkImageView();
        } else {
            actionBarBackButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back button plus title; the root screen also keeps its side menu button.
     */
    public void titleMode(String title) {
        hideAll();
        actionBarBackButton.setVisibility(View.VISIBLE);
        actionBarTitleTextView.setVisibility(View.VISIBLE);
        actionBarTitleTextView.setText(title);
        if (isRoot()) {
            actionBarSideMenuButtonRelativeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Like titleMode but shows cancel instead of back and never shows the side menu.
     */
    public void writeMode(String title) {
        hideAll();
        actionBarCancelButton.setVisibility(View.VISIBLE);
        actionBarTitleTextView.setVisibility(View.VISIBLE);
        actionBarTitleTextView.setText(title);
    }

    public void editMode(View.OnClickListener listener, boolean isActivated) {
        editMode(getString(R.string.NAVI_EDIT_BUTTON_TITLE), listener, isActivated);
    }

    /**
     * Does not call hideAll, so it adds the edit button to the current mode; a later mode call
     * hides it again.
     */
    public void editMode(String text, View.OnClickListener listener, boolean isActivated) {
        actionBarEditButton.setVisibility(View.VISIBLE);
        actionBarEditButton.setText(text);
        actionBarEditButton.setActivated(isActivated);
        actionBarEditButton.setOnClickListener(listener);
    }

    /**
     * Changes only whether the edit button is enabled, not whether it is shown.
     */
    public void setEnableEditButton(boolean setEnabled) {
        actionBarEditButton.setEnabled(setEnabled);
    }

    /**
     * Also adds to the current mode without hiding anything.
     */
    public void showQuestionButton(View.OnClickListener listener) {
        actionBarQuestionButton.setVisibility(View.VISIBLE);
        actionBarQuestionButton.setOnClickListener(listener);
    }

    /**
     * The feed tab's bar: my-feed and following-feed switches; category 0 or 1 marks the current
     * one. The notice button opens the alarm list here.
     */
    public void feedMode(View.OnClickListener myFeedOnClickListener, View.OnClickListener followFeedOnClickListener, View.OnClickListener alarmOnClickListener, int category) {
        // Clears whatever mode was active before the feed controls are shown.
        hideAll();
        actionBarMyFeedButton.setVisibility(View.VISIBLE);
        actionBarFollowFeedButton.setVisibility(View.VISIBLE);
        actionBarSideMenuButtonRelativeLayout.setVisibility(View.VISIBLE);
        noticeIconRelativeLayout.setVisibility(View.VISIBLE);
        // On the feed tab the notice icon opens the alarm list; restore later puts back the notice
        // listener.
        noticeIconRelativeLayout.setOnClickListener(alarmOnClickListener);
        actionBarMyFeedButton.setOnClickListener(myFeedOnClickListener);
        actionBarFollowFeedButton.setOnClickListener(followFeedOnClickListener);
        // Any category other than 0 selects the following feed, e.g. 1 selects follow feed and 0
        // selects my feed.
        if (category == 0) {
            setClickedMyFeedButtonStyle();
        } else {
            setClickedFollowFeedButtonStyle();
        }
        // The following-feed new mark shows only while my feed is selected; choosing the following
        // feed hides it through setClickedFollowFeedButtonStyle.
        if (category == 0 && centralRepository.isExistNewFollowingFeed()) {
            followFeedNewMarkImageView.setVisibility(View.VISIBLE);
        }
    }

    public void setClickedMyFeedButtonStyle() {
        actionBarMyFeedButton.setSelected(true);
        actionBarFollowFeedButton.setSelected(false);
    }

    /**
     * Selecting the following feed also hides its new mark, since the user is now looking at it.
     */
    public void setClickedFollowFeedButtonStyle() {
        actionBarMyFeedButton.setSelected(false);
        actionBarFollowFeedButton.setSelected(true);
        hideFollowFeedNewMarkImageView();
    }

    public void hideFollowFeedNewMarkImageView() {
        followFeedNewMarkImageView.setVisibility(View.GONE);
    }

    public void visibleLanguageSelectForActivity(View.OnClickListener onClickItem) {
        actionBarLanguageTextView.setVisibility(View.VISIBLE);
        actionBarLanguageTextView.setOnClickListener(onClickItem);
    }

    public void changeLanguageDisplay(String classification) {
        actionBarLanguageTextView.setText(classification);
    }

    public void refreshShopNewMarkImageView() {
        // Acts only while the shop button is visible; in a non-root mode hideAll has already
        // hidden the mark and it stays hidden.
        if (shopNewMarkImageView != null && actionBarShopButton.getVisibility() == View.VISIBLE) {
            shopNewMarkImageView.setVisibility(centralRepository.isExistNewShopVersion() ? View.VISIBLE : View.GONE);
        }
    }

    public void hideShopNewMarkImageView() {
        if (shopNewMarkImageView != null) {
            shopNewMarkImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the shop mark, this has no button visibility check, and hideAll never touches this
     * mark.
     */
    public void refreshNoticeNewMarkImageView() {
        if (noticeNewMarkImageView != null) {
            noticeNewMarkImageView.setVisibility(centralRepository.isExistNewNoticeVersion() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hides the whole ad area, banner included, without destroying the banner.
     */
    public void hideAdView() {
        if (adViewLinearLayout != null) {
            adViewLinearLayout.setVisibility(View.GONE);
        }
    }
}
