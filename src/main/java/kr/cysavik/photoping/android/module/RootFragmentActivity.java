/*
 * Hosts the app's main screen: a right-hand sliding category menu, a header action bar fragment, a
 * bottom tab bar and a megaphone ticker, with tab content swapped through FragmentStackManager.
 * CentralRepository is the shared state, and background calls write to it while UI-thread methods
 * read it back into new-marks, banners and popups. AndroidAnnotations injects the beans and REST
 * clients and runs afterInject before onCreate's body, then binds views and runs afterViews after
 * it. Each start or resume runs an update check, and onDestroy persists the repository and nulls
 * it, so late callbacks find it null and stop.
 */
package kr.cysavik.photoping.android.module;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.List;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler_;
import kr.cysavik.photoping.android.io.SimpleDownload;
import kr.cysavik.photoping.android.io.SimpleDownload_;
import kr.cysavik.photoping.android.model.Megaphone;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.UpdateInfo;
import kr.cysavik.photoping.android.module.account.AccountRestClient;
import kr.cysavik.photoping.android.module.category.CategoryFragment;
import kr.cysavik.photoping.android.module.category.CategoryFragment_;
import kr.cysavik.photoping.android.module.feed.FeedFragment;
import kr.cysavik.photoping.android.module.idol.IdolFavoriteCheckActivity_;
import kr.cysavik.photoping.android.module.intro.IntroRestClient;
import kr.cysavik.photoping.android.module.main.MainFragment;
import kr.cysavik.photoping.android.module.megaphone.MegaphoneRestClient;
import kr.cysavik.photoping.android.module.popular.PopularFragment;
import kr.cysavik.photoping.android.module.popup.EmailVerifyPopupActivity_;
import kr.cysavik.photoping.android.module.popup.LoginPopupActivity_;
import kr.cysavik.photoping.android.module.popup.NoticePopupActivity_;
import kr.cysavik.photoping.android.module.popup.ReviewPopupActivity_;
import kr.cysavik.photoping.android.module.popup.WelcomePopupActivity_;
import kr.cysavik.photoping.android.module.post.YoutubePostSelectActivity_;
import kr.cysavik.photoping.android.module.profile.ProfileFragment;
import kr.cysavik.photoping.android.module.profile.ProfileFragment_;
import kr.cysavik.photoping.android.module.profile.UserRecommendActivity_;
import kr.cysavik.photoping.android.module.search.SearchFragment;
import kr.cysavik.photoping.android.module.shop.ShopListActivity_;
import kr.cysavik.photoping.android.util.FragmentStackManager;
import kr.cysavik.photoping.android.util.GZLog;
import kr.cysavik.photoping.android.util.PhotopingDispatchUtil;
import kr.cysavik.photoping.android.util.PhotopingUtil;
import kr.cysavik.photoping.android.widget.AdmobDialog;
import kr.cysavik.photoping.android.widget.ShiftingLinearLayout;
import kr.cysavik.photoping.android.widget.SoftKeyboardHandledRelativeLayout;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * Root activity that owns tab switching, the post button, the exit flow and the megaphone polling
 * loop; other screens reach it through CentralRepository and call its public methods to change the
 * header, footer and post button.
 */
@EActivity(R.layout.a_root)
public class RootFragmentActivity extends SlidingFragmentActivity {

    /**
     * Layout that reports soft-keyboard show and hide; afterViews uses these callbacks to hide or
     * show the footer.
     */
    @ViewById
    SoftKeyboardHandledRelativeLayout root;
    @ViewById
    RelativeLayout headerRelativeLayout;
    @ViewById
    RelativeLayout contentRelativeLayout;
    @ViewById
    LinearLayout footerLinearLayout;
    @ViewById
    RelativeLayout postButtonRelativeLayout;
    /**
     * Scrolling megaphone display; processResponse either shifts new messages into it or queues
     * them when a shift is already in progress.
     */
    @ViewById
    ShiftingLinearLayout megaPhoneDisplayerShiftingLinearLayout;
    @SystemService
    LayoutInflater inflater;
    /**
     * Shared state for the whole screen; onDestroy sets it to null, which is why background and
     * delayed code checks it before use.
     */
    @Bean
    CentralRepository centralRepository;
    @Bean
    PhotopingDispatchUtil photopingDispatchUtil;
    @RestService
    IntroRestClient introRestClient;
    @RestService
    AccountRestClient accountRestClient;
    @RestService
    MegaphoneRestClient megaphoneRestClient;
    @ViewById
    Button homeButton;
    @ViewById
    Button feedButton;
    @ViewById
    Button popularButton;
    @ViewById
    Button searchButton;
    @ViewById
    ImageView feedNewMarkImageView;
    @ViewById
    ImageView profileNewMarkImageView;
    @ViewById
    Button postButton;
    @ViewById
    TextView homeTextView;
    @ViewById
    TextView feedTextView;
    @ViewById
    TextView popularTextView;
    @ViewById
    TextView searchTextView;
    /**
     * Header fragment; most header methods here check it for null before forwarding to it.
     */
    @FragmentById
    ActionBarFragment actionBarFragment;

    /**
     * Latest update entries from requestUpdateCheck, read right after by refreshUpdateInfos on the
     * same background thread.
     */
    List<UpdateInfo> updateInfos;
    /**
     * Home button selected
     */
    MainFragment mainFragment;
    FeedFragment feedFragment;
    /**
     * Most recently loaded ad view, kept ready for the exit dialog; preloadAdView replaces it when
     * a newer ad arrives.
     */
    AdView preloadedAdView;
    /**
     * Popular button selected
     */
    PopularFragment popularFragment;
    /**
     * Search button selected
     */
    SearchFragment searchFragment;
    /**
     * connect with slidingMenu
     */
    CategoryFragment categoryFragment;
    /**
     * True for about two seconds after a first exit confirmation; a second confirmation inside
     * that window really closes the activity.
     */
    boolean finish;
    /**
     * Keeps startMegaphone from starting a second polling loop on the same handler.
     */
    boolean isRunningMegaphoneHandler;

    public FragmentStackManager getFragmentStackManager() {
        return fragmentStackManager;
    }

    /**
     * Tab and back-stack manager for the content area; a tab change or back press goes through it.
     */
    FragmentStackManager fragmentStackManager;
    SlidingMenu slidingMenu;
    /**
     * Default post action set up in afterViews and reinstalled by changeToDefaultPostButton after
     * other screens swap in their own callbacks.
     */
    View.OnClickListener postButtonOnClickListener;
    /**
     * Created on the thread that first calls startMegaphone (the UI thread from afterViews), so
     * the polling runnable runs there.
     */
    Handler megaphoneHandler;
    boolean toggle;

    /**
     * True from onResume until onStop; toggleHomeBottomActionBar only restyles the tabs while it
     * is true.
     */
    boolean available;
    /**
     * Configures the sliding menu and tab stack; views are not bound yet, so nothing here touches
     * the view fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        slidingMenu = getSlidingMenu();
        slidingMenu.setMode(SlidingMenu.RIGHT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        // The content keeps 18% of the screen width visible when the menu is open: a 720 px wide
        // display gives (int) 129.6 = 129 px.
        slidingMenu.setBehindOffsetValue((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.18));
        // A scale this close to zero keeps the menu layer almost still while the content slides
        // over it.
        slidingMenu.setBehindScrollScale(0.001f);
        slidingMenu.setOnStartDragListener(new SlidingMenu.OnStartDragListener() {
            @Override
            public void onStartDrag() {
            }
        });

        setBehindContentView(R.layout.a_sliding_menu);
        categoryFragment = CategoryFragment_.builder().build();
        // The category list fills the sliding menu's container, and refresh and updateCategory
        // reach it through categoryFragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.slidingMenu, categoryFragment).commit();
        slidingMenu.setSecondaryMenu(new View(this));

        // Registers this activity in the shared repository so code elsewhere can reach it.
        centralRepository.setRootFragmentActivity(this);
        fragmentStackManager = FragmentStackManager.getInstance(getSupportFragmentManager());
        // Switching to MAIN first sets up the home stack, and mainFragment is read from it right
        // after; refresh uses mainFragment to update the event banner.
        fragmentStackManager.changeTab(FragmentStackManager.TabStack.MAIN);
        mainFragment = (MainFragment) FragmentStackManager.TabStack.MAIN.getFragment();


        // Starts loading an ad early so the exit dialog in onBackPressed can show one without
        // waiting.
        preloadAdView();
    }

    /**
     * Builds a new medium-rectangle ad view and loads it asynchronously. On success it becomes
     * preloadedAdView, and the previous one is destroyed unless it is on screen. On failure only
     * the new view is destroyed, so an older preloaded ad stays usable.
     */
    void preloadAdView() {
        final AdView adView = new AdView(this, AdSize.IAB_MRECT, "YOUR_ADMOB_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest();
        // Requests from the listed device get test ads instead of live ones.
        adRequest.addTestDevice("YOUR_TEST_DEVICE_ID");
        adView.setAdListener(new AdListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                // a view that the exit dialog shows is destroyed when the dialog closes
                if (preloadedAdView != null && !preloadedAdView.isShown()) {
                    preloadedAdView.destroy();
                }
                preloadedAdView = adView;
            }

            @Override
            public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
                adView.destroy();
            }

            @Override
            public void onPresentScreen(Ad ad) {
            }

            @Override
            public void onDismissScreen(Ad ad) {
            }

            @Override
            public void onLeaveApplication(Ad ad) {
            }
        });
        adView.loadAd(adRequest);
    }

    /**
     * Handles an intent re-delivered to the running activity; it is dispatched only when it
     * carries a non-empty "uri" extra, and the intent is used directly rather than through
     * getIntent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        GZLog.d("Start onNewIntent");
        super.onNewIntent(intent);
        if (intent != null) {
            if (!TextUtils.isEmpty(intent.getStringExtra("uri"))) {
                dispatchIntent(intent);
            }
        }
    }

    /**
     * Applies a notification-style intent. Optional id extras are decimal strings raised into the
     * repository, then the new-marks are refreshed and the uri is routed into the fragment stack.
     * A non-numeric id makes Long.parseLong throw before anything is dispatched.
     */
    void dispatchIntent(Intent intent) {
        String uri = intent.getStringExtra("uri");
        String myFeedId = intent.getStringExtra("myFeedId");
        String followFeedId = intent.getStringExtra("followFeedId");
        String messageId = intent.getStringExtra("messageId");
        if (myFeedId != null) {
            centralRepository.setMyFeedRecentId(Long.parseLong(myFeedId));
        }
        if (followFeedId != null) {
            centralRepository.setFollowFeedRecentId(Long.parseLong(followFeedId));

        }
        if (messageId != null) {
            centralRepository.setMessageRecentId(Long.parseLong(messageId));
        }
        // refresh is posted to the UI thread, so the marks update after this method returns.
        refresh();
        GZLog.d("=================GCM Dispatch================");
        GZLog.d("uri : %s", uri);
        photopingDispatchUtil.dispatch(fragmentStackManager, uri);
        // Removing the uri stops a later check of the same intent, such as the one in afterViews,
        // from dispatching it a second time.
        intent.removeExtra("uri");
    }

    /**
     * Analytics sessions start only when CentralRepository.isReal is set; the update check and
     * maintenance popup run on every start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (CentralRepository.isReal) {
            // On production devices only
            GZLog.d("flurry start");
            FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
            if (EasyTracker.getInstance(this) != null) {
                // On production devices only
                GZLog.d("google analytics start");
                EasyTracker.getInstance(this).activityStart(this);
            }
        }
        // Returns at once; the request runs on a background thread.
        requestUpdateCheck();
        PhotopingUtil.showMaintenencePopup(RootFragmentActivity.this);
    }

    public void updateCategory() {
        categoryFragment.update();
    }

    /**
     * Background update check sent with all version arguments null. It stores recommended users
     * and update entries, applies the entries, and merges recent ids so each stored value only
     * rises. Example: stored my-feed id 120 and account value 150 gives 150, but an account value
     * of 100 leaves 120. showPopup and refresh are posted to the UI thread.
     */
    @Background
    void requestUpdateCheck() {
        Response response = introRestClient.updateCheck(null, null, null, null, null);
        if (response != null && response.getRecommendUsers() != null) {
            centralRepository.setRecommendUsers(response.getRecommendUsers());
        }
        if (response != null && response.getUpdateInfos() != null) {
            updateInfos = response.getUpdateInfos();
            // The repository is nulled in onDestroy, and this request can finish after that.
            if (centralRepository != null) {
                refreshUpdateInfos();
                // Posted to the UI thread, so it can run before the recent-id merges below are
                // done.
                showPopup();
                if (centralRepository.isLoggedIn()) {
                    if (CentralRepository.account.getRecentInfo().getMyFeedRecentId() > centralRepository.getMyFeedRecentId()) {
                        centralRepository.setMyFeedRecentId(CentralRepository.account.getRecentInfo().getMyFeedRecentId());
                    }
                    if (CentralRepository.account.getRecentInfo().getFollowFeedRecentId() > centralRepository.getFollowFeedRecentId()) {
                        centralRepository.setFollowFeedRecentId(CentralRepository.account.getRecentInfo().getFollowFeedRecentId());
                    }
                    if (CentralRepository.account.getRecentInfo().getMessageRecentId() > centralRepository.getMessageRecentId()) {
                        centralRepository.setMessageRecentId(CentralRepository.account.getRecentInfo().getMessageRecentId());
                    }
                }
                if (response.getRecentVoteGroupId() > centralRepository.getRecentVoteGroupId()) {
                    centralRepository.setRecentVoteGroupId(response.getRecentVoteGroupId());
                }
                if (response.getRecentAnnyongItemId() > centralRepository.getRecentAnnyongItemId()) {
                    centralRepository.setRecentAnnyongItemId(response.getRecentAnnyongItemId());
                }
                refresh();
            }
        }
    }

    /**
     * Decides from stored second timestamps whether the rating popup is due; it is never due once
     * rating is finished. Example: remind clicked at 2000 with a 3600 s remind period is due at
     * now 5601 (3601 > 3600), not at 5600. Otherwise, first use at 1000 with an 86400 s prompt
     * period and now 50000 gives 49000, not due by time; a use count of 10 against a prompt count
     * of 10 makes it due.
     */
    public boolean isTimeToPromptAppRatingPopup() {
        boolean isTime = false;
        // 평가 완료시 무조건 프롬프트 하지 않음
        if (!centralRepository.getAppRatingFinished()) {
            // 처음 사용일 부터 x초 경과 혹은 y번 이상 사용시 나오게 됩니다.
            long now = System.currentTimeMillis() / 1000;
            // 다음에 할게요 존재시
            if (centralRepository.getAppRatingRemindClickDateTimestamp() != 0) {
                // Strictly greater than: exactly the remind period elapsed is not yet due.
                if (now - centralRepository.getAppRatingRemindClickDateTimestamp() > centralRepository.getAppRatingRemindSecond()) {
                    isTime = true;
                }
            } else {
                long intervalFirstUseTime = now - centralRepository.getAppFirstUseDateTimestamp();
                int appUseCount = centralRepository.getAppUseCount();
                if (intervalFirstUseTime >= centralRepository.getAppRatingPromptSecond()) {
                    isTime = true;
                } else if (appUseCount >= centralRepository.getAppRatingPromptUseCount()) {
                    isTime = true;
                }
            }
        }
        return isTime;
    }

    /**
     * Rebuilds every new-mark and banner from repository state on the UI thread; it does nothing
     * after onDestroy has nulled the repository.
     */
    @UiThread
    void refresh() {
        if (centralRepository != null) {
            // 전체
            if (centralRepository.isExistNewMyFeed()) {
                feedNewMarkImageView.setVisibility(View.VISIBLE);
            } else {
                feedNewMarkImageView.setVisibility(View.GONE);
            }
            // 현재 나
            if (centralRepository.isExistNewMessage() && CentralRepository.account != null && centralRepository.isMe(CentralRepository.account.getId())) {
                profileNewMarkImageView.setVisibility(View.VISIBLE);
            } else {
                profileNewMarkImageView.setVisibility(View.GONE);
            }
            // 네비게이션 메뉴 업데이트
            if (categoryFragment != null) {
                categoryFragment.refreshNewMarkImageView();
            }
            // 이벤트 배너 업데이트
            if (mainFragment != null) {
                mainFragment.updateMainEventBanner();
            }
            // 샵 뉴마크 업데이트
            if (actionBarFragment != null) {
                actionBarFragment.refreshShopNewMarkImageView();
            }
            // 공지사항 뉴마크 업데이트
            if (actionBarFragment != null) {
                actionBarFragment.refreshNoticeNewMarkImageView();
            }
        }
    }

    /**
     * Lets other screens read the feed mark's state straight from the view.
     */
    public boolean isShowingFeedNewMark() {
        return feedNewMarkImageView.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows at most one popup, and only while the home tab is current, in priority order:
     * recommended users (needs a loaded account), then a pending notice, then app rating.
     * SINGLE_TOP keeps a second copy from stacking on one already on top.
     */
    @UiThread
    void showPopup() {
        if (fragmentStackManager != null && centralRepository != null) {
            if (fragmentStackManager.isMain()) {
                if (centralRepository.getRecommendUsers() != null && CentralRepository.account != null) {
                    GZLog.d("Show UserRecommend Popup");
                    UserRecommendActivity_.intent(RootFragmentActivity.this).flags(Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
                } else if (centralRepository.getNoticePopup() != null) {
                    GZLog.d("Show NoticePopup");
                    NoticePopupActivity_.intent(RootFragmentActivity.this).flags(Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
                } else if (isTimeToPromptAppRatingPopup()) {
                    GZLog.d("Show ReviewPopup");
                    ReviewPopupActivity_.intent(RootFragmentActivity.this).flags(Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
                }
            }
        }
    }

    /**
     * Applies each update entry to the repository by its key; unknown keys are ignored, and for a
     * repeated key the later entry overwrites the earlier one.
     */
    void refreshUpdateInfos() {
        for (UpdateInfo updateInfo : updateInfos) {
            if (updateInfo.getKey().equals("NOTICE_POPUP_A")) {
                // The notice popup is stored only when its version differs from the stored one, so
                // an unchanged version does not store a popup again.
                if (!centralRepository.getNoticePopupVer().equals(updateInfo.getValue1())) {
                    centralRepository.setNoticePopupVer(updateInfo.getValue1());
                    centralRepository.setNoticePopup(updateInfo);
                }
            } else if (updateInfo.getKey().equals("NOTICE_BOARD_URL_A")) {
                centralRepository.setNoticeBoardUrl(updateInfo);
                String noticeVersion = centralRepository.getNoticeVersion();
                // The notice new-mark is raised when no version is stored or it differs, and the
                // stored version is then overwritten so the same version does not raise it again.
                if (noticeVersion == null || (noticeVersion != null && !noticeVersion.equals(updateInfo.getValue2()))) {
                    centralRepository.setExistNewNoticeVersion(true);
                }
                centralRepository.setNoticeVersion(updateInfo.getValue2());
            } else if (updateInfo.getKey().equals("MAIN_EVENT_KO_A")) {
                centralRepository.setMainEventKo(updateInfo);
            } else if (updateInfo.getKey().equals("MAIN_EVENT_EN_A")) {
                centralRepository.setMainEventEn(updateInfo);
            } else if (updateInfo.getKey().equals("MAIN_EVENT_JA_A")) {
                centralRepository.setMainEventJa(updateInfo);
            } else if (updateInfo.getKey().equals("MAIN_EVENT_ZH_A")) {
                centralRepository.setMainEventZh(updateInfo);
            } else if (updateInfo.getKey().equals("TERMS_URL")) {
                centralRepository.setTermsUrl(updateInfo.getValue1());
            } else if (updateInfo.getKey().equals("APP_RATING_A")) {
                if (!centralRepository.getAppRatingTitle().equals(updateInfo.getValue1())) {
                    centralRepository.setAppRatingTitle(updateInfo.getValue1());
                }
                if (!centralRepository.getAppRatingMessage().equals(updateInfo.getValue2())) {
                    centralRepository.setAppRatingMessage(updateInfo.getValue2());
                }
                // Stored numbers are compared as text with the server values: a stored 10 and "10"
                // match and are skipped, while "12" is parsed and stored as 12.
                if (!("" + centralRepository.getAppRatingPromptUseCount()).equals(updateInfo.getValue3())) {
                    centralRepository.setAppRatingPromptUseCount(Integer.parseInt(updateInfo.getValue3()));
                }
                if (!("" + centralRepository.getAppRatingPromptSecond()).equals(updateInfo.getValue4())) {
                    centralRepository.setAppRatingPromptSecond(Integer.parseInt(updateInfo.getValue4()));
                }
                if (!("" + centralRepository.getAppRatingRemindSecond()).equals(updateInfo.getValue5())) {
                    centralRepository.setAppRatingRemindSecond(Integer.parseInt(updateInfo.getValue5()));
                }
            } else if (updateInfo.getKey().equals("APP_RATING_URL_A")) {
                if (!centralRepository.getAppRatingReviewUrl().equals(updateInfo.getValue1())) {
                    centralRepository.setAppRatingReviewUrl(updateInfo.getValue1());
                }
            } else if (updateInfo.getKey().equals("SHOP_VERSION")) {
                String shopVersion = centralRepository.getShopVersion();
                // Same rule as the notice version: a missing or different stored shop version
                // raises the shop new-mark before the new version is stored.
                if (shopVersion == null || (shopVersion != null && !shopVersion.equals(updateInfo.getValue1()))) {
                    centralRepository.setExistNewShopVersion(true);
                }
                centralRepository.setShopVersion(updateInfo.getValue1());
            } else if (updateInfo.getKey().equals("MP_INFO")) {
                try {
                    // The speed is stored before the interval is parsed, so a valid speed with a
                    // malformed interval still updates the speed. The interval is in seconds,
                    // since the polling loop multiplies it by 1000.
                    centralRepository.setMegaphoneSpeed(Float.parseFloat(updateInfo.getValue1()));
                    centralRepository.setMegaphoneRequestIntervalTime(Integer.parseInt(updateInfo.getValue2()));
                } catch (NumberFormatException e) {
                    // malformed values are ignored
                }
            } else if (updateInfo.getKey().equals("AD_INFO")) {
                try {
                    centralRepository.setShowAdRequiredCount(Integer.parseInt(updateInfo.getValue1()));
                } catch (NumberFormatException e) {
                    // malformed values are ignored
                }
            }
        }
    }

    /**
     * Runs during injection, before onCreate's body, so the REST clients have their common error
     * handler before onStart issues any request.
     */
    @AfterInject
    void afterInject() {
        accountRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(RootFragmentActivity.this));
        introRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(RootFragmentActivity.this));
        megaphoneRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance_(RootFragmentActivity.this));
    }

    /**
     * Background fetch of megaphone messages; a non-null list goes to processResponse on the UI
     * thread.
     */
    @Background
    void requestGetMegaphone() {
        Response response = megaphoneRestClient.getMegaphones();
        if (response != null && response.getMegaphones() != null) {
            GZLog.d("requestGetMegaphone Success");
            processResponse(response.getMegaphones());
        }
    }

    /**
     * Starts a self-reposting poll on megaphoneHandler: each run fetches only when a next-request
     * key is set, then schedules itself again after the configured interval. The flag keeps repeat
     * calls from adding another loop.
     */
    void startMegaphone() {
        if (megaphoneHandler == null) {
            megaphoneHandler = new Handler();
        }
        if (!isRunningMegaphoneHandler) {
            isRunningMegaphoneHandler = true;
            Runnable megaphoneRunnable = new Runnable() {
                @Override
                public void run() {
                    // After onDestroy nulls the repository this returns without reposting, which
                    // ends the loop.
                    if (centralRepository == null) return;
                    if (centralRepository.getMegaphoneNextRequestKey() != null) {
                        requestGetMegaphone();
                    }
                    // The interval is in seconds, and the long literal keeps the product in long
                    // arithmetic: 30 gives 30000 ms.
                    megaphoneHandler.postDelayed(this, centralRepository.getMegaphoneRequestIntervalTime() * 1000L);
                }
            };
            megaphoneHandler.post(megaphoneRunnable);
        }
    }

    /**
     * If a shift is running, the list is queued in the repository as the next megaphones instead
     * of interrupting; otherwise the display shifts to it right away.
     */
    @UiThread
    void processResponse(List<Megaphone> megaphones) {
        if (megaPhoneDisplayerShiftingLinearLayout != null) {
            if (megaPhoneDisplayerShiftingLinearLayout.isShifting() && centralRepository != null) {
                GZLog.d("Update nextMegaphones");
                centralRepository.setNextMegaphones(megaphones);
            } else {
                GZLog.d("megaPhoneDisplayerShiftingLinearLayout shift!!");
                megaPhoneDisplayerShiftingLinearLayout.shift(megaphones);
            }
        }
    }

    /**
     * Shifts the display without the busy check that processResponse makes.
     */
    void shiftMegaphone(List<Megaphone> megaphones) {
        if (megaPhoneDisplayerShiftingLinearLayout != null) {
            megaPhoneDisplayerShiftingLinearLayout.shift(megaphones);
        }
    }


    /**
     * Runs once views are bound. It starts the megaphone loop and wires keyboard handling and the
     * post button, then handles the welcome popup and first join. It ends by dispatching any uri
     * carried by the launch intent.
     */
    @AfterViews
    void afterViews() {
        startMegaphone();
        updateDebugMessage();
        root.setOnSoftKeyboardVisibilityChangeListener(new SoftKeyboardHandledRelativeLayout.SoftKeyboardVisibilityChangeListener() {
            @Override
            public void onSoftKeyboardShow() {
                // On API 14 and above an active player leaves fullscreen when the keyboard opens,
                // and the footer is hidden only when no player is held.
                if (CentralRepository.youtubePlayer != null && Build.VERSION.SDK_INT >= 14) {
                    CentralRepository.youtubePlayer.setFullscreen(false);
                }
                if (CentralRepository.youtubePlayer == null)
                    footerLinearLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSoftKeyboardHide() {
                // On keyboard hide the player reference is cleared (API 14 and above only) and the
                // footer always comes back.
                if (CentralRepository.youtubePlayer != null && Build.VERSION.SDK_INT >= 14) {
                    CentralRepository.youtubePlayer.setFullscreen(false);
                    CentralRepository.youtubePlayer = null;
                }
                footerLinearLayout.setVisibility(View.VISIBLE);
            }
        });
        postButtonOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCheckEmailVerified();
            }
        };
        // The container and the button share one listener, so tapping either starts the post flow.
        postButtonRelativeLayout.setOnClickListener(postButtonOnClickListener);
        postButton.setOnClickListener(postButtonOnClickListener);

        if (centralRepository.isShowingWelcomePopup()) {
            startActivity(new Intent(RootFragmentActivity.this, WelcomePopupActivity_.class));
            // The flag is cleared right after starting the popup, so it shows once per flag set.
            centralRepository.setIsShowingWelcomePopup(false);
            categoryUpdate();
        }

        if (getIntent().getBooleanExtra("joined", false)) {
            //최초 조인한 사용자
            getIntent().removeExtra("joined");
            // Social sign-ups open the favorite picker with joined false, and other new accounts
            // with joined true.
            if(getIntent().getBooleanExtra("social",false)){
                IdolFavoriteCheckActivity_.intent(this).joined(false).start();
            }else{
                IdolFavoriteCheckActivity_.intent(this).joined(true).start();
            }
        }

        Intent intent = getIntent();
        if (!TextUtils.isEmpty(intent.getStringExtra("uri"))) {
            dispatchIntent(intent);
        }
    }

    /**
     * Runs on a background thread and opens one of three screens on the UI thread: post selection
     * when logged in and verified, email verification when logged in but unverified, login
     * otherwise. Any exception is printed and dropped.
     */
    @Background
    void requestCheckEmailVerified() {
        try {
            if (centralRepository.isLoggedIn()) {
                if (CentralRepository.account.isEmailVerified()) {
                    // 로그인 상태고 이메일 확인이 되었으면
                    showYoutubePostSelectActivity();
                } else {
                    // 로긴 상태인데 이메일 확인이 되지 않았을 경우
                    showEmailVerifyPopup();
                }
            } else {
                // 로긴하지 않았으면
                showLoginPopup();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @UiThread
    void showLoginPopup() {
        LoginPopupActivity_.intent(RootFragmentActivity.this).start();
    }

    @UiThread
    void showYoutubePostSelectActivity() {
        YoutubePostSelectActivity_.intent(RootFragmentActivity.this).mode(0).start();
    }

    @UiThread
    void showEmailVerifyPopup() {
        EmailVerifyPopupActivity_.intent(RootFragmentActivity.this).start();
    }

    /**
     * Logs the fragment stack status after each navigation change.
     */
    public void updateDebugMessage() {
        GZLog.d(fragmentStackManager.getStatus());
    }


    /**
     * With no ids given, the method name is the id of the view whose click calls it.
     */
    @Click
    void actionBarSideMenuButtonRelativeLayout() {
        slidingMenu.showMenu(true);
    }

    /**
     * The tab's button and its label are both wired here, so either one switches to the home
     * stack.
     */
    @Click({R.id.bottomActionBarHomeButton, R.id.bottomActionBarHomeTextView})
    void homeButton() {
        fragmentStackManager.changeTab(FragmentStackManager.TabStack.MAIN);
        toggleHomeBottomActionBar();
        updateDebugMessage();
    }

    /**
     * 홈 탭 선택
     */
    public void toggleHomeBottomActionBar() {
        if (isAvailable()) {
            clearBottomActionBar();
            homeButton.setBackgroundResource(R.drawable.bg_selector_bottom_action_bar_tab_home);
            homeTextView.setTextColor(getResources().getColor(R.color.text_color_blue));
        }
    }

    /**
     * Resets all four tabs to their idle icon and black label; every tab highlight calls this
     * first so only one tab stays marked.
     */
    public void clearBottomActionBar() {
        homeButton.setBackgroundResource(R.drawable.icon_home);
        feedButton.setBackgroundResource(R.drawable.icon_feed);
        popularButton.setBackgroundResource(R.drawable.icon_popular);
        searchButton.setBackgroundResource(R.drawable.icon_search);
        homeTextView.setTextColor(getResources().getColor(R.color.text_color_black));
        feedTextView.setTextColor(getResources().getColor(R.color.text_color_black));
        popularTextView.setTextColor(getResources().getColor(R.color.text_color_black));
        searchTextView.setTextColor(getResources().getColor(R.color.text_color_black));
    }


    /**
     * Logged-out users get the login popup instead of the feed; logged-in users have the my-feed
     * new state marked read before the tab switches.
     */
    @Click({R.id.bottomActionBarFeedButton, R.id.bottomActionBarFeedTextView})
    void feedButton() {
        if (centralRepository.isLoggedIn()) {
            centralRepository.readExistMyFeed();
            fragmentStackManager.changeTab(FragmentStackManager.TabStack.FEED);
            toggleFeedBottomActionBar();
            updateDebugMessage();
        } else {
            LoginPopupActivity_.intent(RootFragmentActivity.this).start();
        }
    }

    public void hideFeedNewMarkImageView() {
        feedNewMarkImageView.setVisibility(View.GONE);
    }

    public void toggleFeedBottomActionBar() {
        clearBottomActionBar();
        feedButton.setBackgroundResource(R.drawable.bg_selector_bottom_action_bar_tab_feed);
        feedTextView.setTextColor(getResources().getColor(R.color.text_color_blue));
    }


    @Click({R.id.bottomActionBarPopularButton, R.id.bottomActionBarPopularTextView})
    void popularButton() {
        fragmentStackManager.changeTab(FragmentStackManager.TabStack.POPULAR);
        togglePopularBottomActionBar();
        updateDebugMessage();
    }

    public void togglePopularBottomActionBar() {
        clearBottomActionBar();
        popularButton.setBackgroundResource(R.drawable.bg_selector_bottom_action_bar_tab_popular);
        popularTextView.setTextColor(getResources().getColor(R.color.text_color_blue));
    }


    /**
     * Opens the PROFILE stack for the logged-in account, building a fresh ProfileFragment on every
     * tap and storing it in the stack before changeTab, then clears the profile new-mark.
     */
    @Click({R.id.bottomActionBarSearchButton, R.id.bottomActionBarSearchTextView})
    void searchButton() {
        if (centralRepository.isLoggedIn()) {
            toggleSearchBottomActionBar();
            updateDebugMessage();
            ProfileFragment profileFragment = ProfileFragment_.builder().userId(CentralRepository.account.getId()).build();
            FragmentStackManager.TabStack.PROFILE.setFragment(profileFragment);
            fragmentStackManager.changeTab(FragmentStackManager.TabStack.PROFILE);
            profileNewMarkImageView.setVisibility(View.GONE);
        } else {
            LoginPopupActivity_.intent(RootFragmentActivity.this).start();
        }
    }

    public void toggleSearchBottomActionBar() {
        clearBottomActionBar();
        searchButton.setBackgroundResource(R.drawable.bg_selector_bottom_action_bar_tab_search);
        searchTextView.setTextColor(getResources().getColor(R.color.text_color_blue));
    }

    /**
     * Clears the shop-new state and its header mark before opening the shop, so returning does not
     * show the mark again; logged-out users get the login popup.
     */
    @Click
    void actionBarShopButton() {
        if (centralRepository.isLoggedIn()) {
            centralRepository.setExistNewShopVersion(false);
            if (actionBarFragment != null) {
                actionBarFragment.hideShopNewMarkImageView();
            }
            ShopListActivity_.intent(RootFragmentActivity.this).start();
        } else {
            LoginPopupActivity_.intent(RootFragmentActivity.this).start();
        }
    }

    /**
     * Touches that start on an ignored view are not taken as a drag of the sliding menu, so
     * scrollable children keep their own gestures.
     */
    public void addIgnoreView(View view) {
        slidingMenu.addIgnoredView(view);
    }

    public void addIgnoreViews(View... views) {
        for (View view : views) {
            addIgnoreView(view);
        }
    }

    public void removeIgnoreView(View view) {
        slidingMenu.removeIgnoredView(view);
    }

    public void removeIgnoreViews(View... views) {
        for (View view : views) {
            removeIgnoreView(view);
        }
    }

    public void showFooterLinearLayout() {
        if (footerLinearLayout != null)
            footerLinearLayout.setVisibility(View.VISIBLE);
    }

    public void hideFooterLinearLayout() {
        if (footerLinearLayout != null)
            footerLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Forwards a key event to the root layout's pre-IME dispatch.
     */
    public void dispatchKeyEventToRoot(KeyEvent event) {
        root.dispatchKeyEventPreIme(event);
    }

    /**
     * Back handling in priority order: leave player fullscreen, then the exit flow when the global
     * stack is empty, otherwise pop one fragment.
     */
    @Override
    public void onBackPressed() {
        // 유튜브 풀스크린 상태에서 리턴버튼
        if(CentralRepository.youtubePlayer!=null) {
            CentralRepository.youtubePlayer.setFullscreen(false);
            CentralRepository.youtubePlayer = null;
            return;
        }
        // 앱 실행시 최초 Layer 일 경우에는 따로 처리함.
        if (fragmentStackManager.isGlobalEmpty()) {
            // Without an in-app purchase the exit goes through an ad dialog. A new ad load starts,
            // and the currently preloaded view is captured as the one shown.
            if (!centralRepository.isInAppPurchased()) {
                preloadAdView();
                // If the new load finishes while the dialog is open, onReceiveAd skips destroying
                // this shown view and replaces preloadedAdView. The dismiss listener then destroys
                // it because it is no longer the preloaded one.
                final AdView shownAdView = preloadedAdView;
                AdmobDialog.Builder builder = new AdmobDialog.Builder(this);
                builder.setView(preloadedAdView, new AdmobDialog.CloseListener() {
                    @Override
                    public void onPositiveClickAfter() {
                        super.onPositiveClickAfter();
                        // Confirm twice within two seconds to exit: a confirm at 0 s shows the
                        // toast and sets the flag, one at 1 s closes the activity, and one at 3 s
                        // only shows the toast again.
                        if (finish) {
                            RootFragmentActivity.super.onBackPressed();
                            finish();
                        } else {
                            Toast.makeText(RootFragmentActivity.this, R.string.fg_finish_close, Toast.LENGTH_SHORT).show();
                            // The flag is set right away on this new thread and cleared after 2000
                            // ms.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        finish = true;
                                        Thread.sleep(2000);
                                        finish = false;
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    }

                    @Override
                    public void onNegativeClickAfter() {
                        super.onNegativeClickAfter();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // An ad that is still the preloaded one is kept for the next exit dialog
                        // and destroyed in onDestroy.
                        if (shownAdView != null && shownAdView != preloadedAdView) {
                            shownAdView.destroy();
                        }
                    }
                });
                dialog.show();
            } else {
                // Purchased users get the same two-second double-confirm through the back key
                // itself, with no dialog.
                if (finish) {
                    super.onBackPressed();
                    finish();
                } else {
                    Toast.makeText(RootFragmentActivity.this, R.string.fg_finish_close, Toast.LENGTH_SHORT).show();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                finish = true;
                                Thread.sleep(2000);
                                finish = false;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        } else {
            fragmentStackManager.back();
            updateDebugMessage();
        }
    }

    /**
     * Destroys the preloaded ad, saves the repository and clears the fragment stack. It then nulls
     * the repository, which the guarded background and delayed code checks to stop.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(preloadedAdView != null) {
            preloadedAdView.destroy();
        }
        centralRepository.persistence();
        fragmentStackManager.clear();
        centralRepository = null;
    }

    /**
     * Closes the sliding menu by showing the content layer.
     */
    public void closeSlidingMenu() {
        showContent();
    }

    public void restoreGlobalNavi() {
        actionBarFragment.restore();
    }

    /**
     * These header methods forward to the action bar fragment and do nothing while it is absent.
     */
    public void editModeGlobalNavi(View.OnClickListener listener, boolean isActivated) {
        if (actionBarFragment != null) {
            actionBarFragment.editMode(listener, isActivated);
        }
    }

    public void editModeGlobalNavi(String text, View.OnClickListener listener, boolean isActivated) {
        if (actionBarFragment != null) {
            actionBarFragment.editMode(text, listener, isActivated);
        }
    }

    public void setEnableEditButton(boolean setEnabled) {
        if (actionBarFragment != null) {
            actionBarFragment.setEnableEditButton(setEnabled);
        }
    }

    public void writeModeGlobalNavi(String title) {
        if (actionBarFragment != null) {
            actionBarFragment.writeMode(title);
        }
    }

    public void titleGlobalNavi(String title) {
        if (actionBarFragment != null) {
            actionBarFragment.titleMode(title);
        }
    }

    public void showQuestionButton(View.OnClickListener listener) {
        if (actionBarFragment != null) {
            actionBarFragment.showQuestionButton(listener);
        }
    }

    public void feedModeGlobalNavi(View.OnClickListener myFeedOnClickListener, View.OnClickListener followFeedOnClickListener, View.OnClickListener userFeedOnClickListener, int category) {
        if (actionBarFragment != null) {
            actionBarFragment.feedMode(myFeedOnClickListener, followFeedOnClickListener, userFeedOnClickListener, category);
        }
    }

    /**
     * Restores the default post look and the listener from afterViews, undoing the vote and howdy
     * variants.
     */
    public void changeToDefaultPostButton() {
        postButtonRelativeLayout.setBackgroundColor(getResources().getColor(R.color.post_activity_somewhat_dark_yellow_bg_color));
        postButton.setBackgroundResource(R.drawable.bg_selector_bottom_action_bar_btn_post);
        postButtonRelativeLayout.setOnClickListener(postButtonOnClickListener);
        postButton.setOnClickListener(postButtonOnClickListener);
    }

    /**
     * Swaps in the vote-create look and routes taps on both the container and the button to the
     * caller's callback until changeToDefaultPostButton is called.
     */
    public void changeToVotePostButton(View.OnClickListener callBack) {
        postButtonRelativeLayout.setBackgroundColor(getResources().getColor(R.color.vote_somewhat_dark_red_bg_color));
        postButton.setBackgroundResource(R.drawable.bg_selector_bottom_action_bar_btn_create_vote_create);
        postButtonRelativeLayout.setOnClickListener(callBack);
        postButton.setOnClickListener(callBack);
    }

    /**
     * Uses the same red look and callback wiring as the howdy post button.
     */
    public void changeToVoteAddImageButton(View.OnClickListener callBack) {
        changeToHowdyPostButton(callBack);
    }

    public void changeToHowdyPostButton(View.OnClickListener callBack) {
        postButtonRelativeLayout.setBackgroundColor(getResources().getColor(R.color.vote_somewhat_dark_red_bg_color));
        postButton.setBackgroundResource(R.drawable.bg_selector_bottom_action_bar_btn_create_howdy_create);
        postButtonRelativeLayout.setOnClickListener(callBack);
        postButton.setOnClickListener(callBack);
    }


    public void visibleLanguageSelect(View.OnClickListener onClickItem) {
        actionBarFragment.visibleLanguageSelectForActivity(onClickItem);
    }

    public void changeLanguageDisplay(String classification) {
        actionBarFragment.changeLanguageDisplay(classification);
    }

    public void setClickedMyFeedButtonStyle() {
        actionBarFragment.setClickedMyFeedButtonStyle();
    }

    public void setClickedFollowFeedButtonStyle() {
        actionBarFragment.setClickedFollowFeedButtonStyle();
    }

    public void hideFollowFeedNewMarkImageView() {
        actionBarFragment.hideFollowFeedNewMarkImageView();
    }

    /**
     * Each resume runs a versioned update check in the background and marks the activity
     * available. It reshows the footer, which the keyboard may have hidden, and clears the
     * megaphone request key.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GZLog.d("Update Check Call");
        updateCheck();
        GZLog.d("Resume AD");
        available = true;
        footerLinearLayout.setVisibility(View.VISIBLE);
        GZLog.d("Megaphone request key reset!");
        centralRepository.clearMegaphoneNextRequestKey();
        GZLog.d("Megaphone nextRequestKey : %s", centralRepository.getMegaphoneNextRequestKey());
        try {
            // Purchased users get the header ad hidden; any exception from this is ignored so
            // resume still finishes.
            if (centralRepository.isInAppPurchased()) {

                actionBarFragment.hideAdView();

            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        GZLog.d("Pause AD");
    }

    /**
     * Closes the sliding menu before stopping, so coming back shows the content; analytics
     * sessions end under the same isReal condition as onStart.
     */
    @Override
    protected void onStop() {
        showContent();
        super.onStop();
        if (CentralRepository.isReal) {
            // On production devices only
            GZLog.d("flurry stop");
            FlurryAgent.onEndSession(this);
            if (EasyTracker.getInstance(this) != null) {
                // On production devices only
                GZLog.d("google analytics stop");
                EasyTracker.getInstance(this).activityStop(this);
            }
        }
        available = false;
    }

    public boolean isAvailable() {
        return available;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GZLog.d("onConfigurationChanged call");
    }

    /**
     * Sends the stored data versions so the server can return changed sets, and applies each set
     * whose version and payload are both present. The repository is saved once either way: right
     * away, or after the hot item download when item hots changed.
     */
    @Background
    void updateCheck() {
        if (centralRepository != null) {
            Response response = introRestClient.updateCheck(centralRepository.getIdolMemberVer(), centralRepository.getIdolGroupRankVer(), centralRepository.getIdolGroupVer(), centralRepository.getItemHotVer(), centralRepository.getSearchInfoVer());
            if (response != null) {
                if (isUpdatedIdolGroup(response)) {
                    centralRepository.convertIdolGroupsToMap(response);
                }
                if (isUpdatedIdolMember(response)) {
                    centralRepository.updateMembers(response);
                }
                if (isUpdatedIdolGroupRank(response)) {
                    centralRepository.updateIdolGroupRanks(response);
                }
                if (isUpdatedSearchInfo(response)) {
                    centralRepository.updateSearchInfos(response);
                }
                if (isUpdatedItemHot(response)) {
                    centralRepository.updateItemHots(response);
                    download();
                } else {
                    centralRepository.persistence();
                }
            }
        }
    }

    /**
     * Downloads the hot items in the background, and the callback saves the repository whether the
     * download succeeded or not.
     */
    @Background
    void download() {
        SimpleDownload_.getInstance_(RootFragmentActivity.this).download(centralRepository.getItemHots(), new SimpleDownload.OnDownloadListener() {
            @Override
            public void onDownload(boolean success) {
                centralRepository.persistence();
            }
        });
    }

    /**
     * A data set counts as updated only when both its version and its payload are non-null; a
     * version alone changes nothing.
     */
    boolean isUpdatedIdolMember(Response response) {
        return response.getIdolMemberVer() != null && response.getIdolMembers() != null;
    }

    boolean isUpdatedIdolGroupRank(Response response) {
        return response.getIdolGroupRankVer() != null && response.getIdolGroupRanks() != null;
    }

    boolean isUpdatedIdolGroup(Response response) {
        return response.getIdolGroupVer() != null && response.getIdolGroups() != null;
    }

    boolean isUpdatedItemHot(Response response) {
        return response.getItemHotVer() != null && response.getItemHots() != null;
    }

    boolean isUpdatedSearchInfo(Response response) {
        return response.getSearchInfoVer() != null && response.getSearchInfos() != null;
    }

    /**
     * Looks up the given package and class as an explicit component and returns true when at least
     * one activity resolves for it with MATCH_DEFAULT_ONLY.
     */
    public boolean isActivityAvailable(Context context, String packageName, String activityName) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent();
        intent.setClassName(packageName, activityName);
        int resolveInfoSize = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size();
        if (resolveInfoSize > 0) {
            return true;
        } else {
            return false;
        }
    }

    public void hideProfileNewMarkImageView() {
        profileNewMarkImageView.setVisibility(View.GONE);
    }

    public void refreshNoticeNewMarkImageView() {
        if (actionBarFragment != null) {
            actionBarFragment.refreshNoticeNewMarkImageView();
        }
    }

    /**
     * Reloads the user info in the sliding menu's category list, and does nothing before that
     * fragment exists.
     */
    public void categoryUpdate() {
        if(categoryFragment!=null){
            categoryFragment.updateUserInfo();
        }
    }
}
