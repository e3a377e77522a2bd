/*
 * Checks start-up and the main screen. It covers what the intro stores in CentralRepository, which
 * popup a launch opens, the megaphone ticker's polling, the gates on the post button, leaving with
 * back, the side menu, and how tabs keep their fragment stacks. main launches the intro and
 * follows it to the root activity. Between launches the server's data in StandInServer.store() is
 * changed under its lock to steer what the app receives. The helpers read the repository
 * singleton, list the fragments shown in the content area by reflection, and click with the main
 * looper idled right after.
 */
package kr.cysavik.photoping.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.RootFragmentActivity_;
import kr.cysavik.photoping.android.module.account.HttpsAccountRestClient_;
import kr.cysavik.photoping.android.module.intro.IntroActivity_;
import kr.cysavik.photoping.android.module.popup.EmailVerifyPopupActivity_;
import kr.cysavik.photoping.android.module.popup.LoginPopupActivity_;
import kr.cysavik.photoping.android.module.popup.NoticePopupActivity_;
import kr.cysavik.photoping.android.module.popup.ReviewPopupActivity_;
import kr.cysavik.photoping.android.module.post.YoutubePostSelectActivity_;
import kr.cysavik.photoping.android.module.profile.UserRecommendActivity_;
import kr.cysavik.photoping.android.module.setting.SettingMainActivity_;
import kr.cysavik.photoping.android.module.web.WebActivity_;
import kr.cysavik.photoping.android.util.QueryStringBuilder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The start, the main screen's refresh and popups, the ticker, the post gate, leaving, the side menu. */
public class StartJobsTest extends AppTestBase {

	/**
	 * The singleton the app itself reads, so values set here reach the next launch and values the
	 * app stores can be asserted.
	 */
	static CentralRepository repo() {
		return CentralRepository_.getInstance_(RuntimeEnvironment.getApplication());
	}

	static RootFragmentActivity_ main() {
		return follow(launch(IntroActivity_.class, new Intent(Intent.ACTION_MAIN)), RootFragmentActivity_.class);
	}

	/**
	 * Logs in through the app's own client and stores the returned account, so a main called
	 * afterwards starts signed in.
	 */
	static void signIn(String email, String password) {
		Account.Join login = new Account.Join();
		login.setEmail(email);
		login.setPassword(password);
		Response response = new HttpsAccountRestClient_().loginViaEmail(QueryStringBuilder.buildMultiValueMap(login));
		repo().setAccount(response.getAccount());
	}

	/** The fragments the content area shows (not hidden), by name. */
	@SuppressWarnings("unchecked")
	static List<String> shown(RootFragmentActivity_ root) throws Exception {
		// Idling first lets pending fragment transactions and posts run, so the list reflects the
		// state after the last click.
		shadowOf(Looper.getMainLooper()).idle();
		Field added = root.getSupportFragmentManager().getClass().getDeclaredField("mAdded");
		added.setAccessible(true);
		List<String> names = new ArrayList<String>();
		for (Fragment fragment : (List<Fragment>) added.get(root.getSupportFragmentManager())) {
			// Only fragments placed in the content container count, and hidden ones are skipped.
			if (fragment.getId() == R.id.contentRelativeLayout && !fragment.isHidden()) {
				names.add(fragment.getClass().getSimpleName());
			}
		}
		return names;
	}

	static List<String> ranking(RootFragmentActivity_ root) {
		// Texts of the ranking block in view order, with rank numbers between names: "1",
		// "Blossom", "2", and so on.
		return texts(root.findViewById(R.id.mainRankingLinearLayout));
	}

	static void click(View view) {
		// The performClick result is not asserted, and idle runs only work already due, without
		// moving the clock.
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog dialog() {
		return await("a dialog", () -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void startStoresTheServersDataAndOpensHome() {
		RootFragmentActivity_ root = main();
		CentralRepository repo = repo();
		assertEquals(3, repo.getIdolGroupMap().size());
		assertEquals("Aurora", repo.getIdolGroupById(1).getName());
		assertEquals("Yuri", repo.getIdolMemberById(12).getName());
		assertEquals(5, repo.getItemHots().size());
		assertEquals(2, repo.getSearchInfos().size());
		assertEquals(Arrays.asList("1", "Blossom", "2", "Aurora", "3", "Comet", "NEW"), ranking(root));
	}

	@Test
	public void maintenanceShowsItsMessageInsteadOfTheMainScreen() {
		Store store = StandInServer.store();
		synchronized (store) {
			// With a maintenance entry in the seed data, the intro shows that entry's message
			// instead of moving on.
			store.seed.add("maintenance", new JsonParser().parse("{\"title\":\"Server upgrade\",\"message\":\"Back at 6 pm.\"}"));
		}
		IntroActivity_ intro = launch(IntroActivity_.class, new Intent(Intent.ACTION_MAIN));
		AlertDialog dialog = dialog();
		assertEquals("Back at 6 pm.", shadowOf(dialog).getMessage());
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		// OK finishes the intro, nothing else is started, and no group list is stored.
		assertTrue(intro.isFinishing());
		assertNull(shadowOf(intro).getNextStartedActivity());
		assertTrue(repo().getIdolGroupMap().isEmpty());
	}

	// a list is taken only when its version changed; the others are kept
	@Test
	public void updateCheckTakesOnlyTheListsThatChanged() {
		// The first start stores each list's version, which the second start compares against.
		main();
		CentralRepository repo = repo();
		String groupVer = repo.getIdolGroupVer(), rankVer = repo.getIdolGroupRankVer(), hotVer = repo.getItemHotVer();
		Store store = StandInServer.store();
		synchronized (store) {
			// Adding group 3 to a user's favourites changes only the ranking, so only its version
			// moves while the group and hot-item lists are kept.
			store.t("users").get(3L).add("favGroups", new JsonParser().parse("[3]"));
		}
		RootFragmentActivity_ root = main();
		assertEquals(groupVer, repo.getIdolGroupVer());
		assertEquals(hotVer, repo.getItemHotVer());
		assertNotEquals(rankVer, repo.getIdolGroupRankVer());
		assertEquals(3, repo.getIdolGroupMap().size());
		assertEquals(5, repo.getItemHots().size());
		// Comet moves up to rank 2, its NEW mark right after it, and Aurora drops to rank 3.
		assertEquals(Arrays.asList("1", "Blossom", "2", "Comet", "NEW", "3", "Aurora"), ranking(root));
	}

	@Test
	public void foregroundRefreshShowsRecommendedUsersAndNewMarks() {
		signIn("team@photoapp.example", "teampass1");
		RootFragmentActivity_ root = main();
		// Signed in, the start also opens the recommended-user screen over the root.
		UserRecommendActivity_ recommend = follow(root, UserRecommendActivity_.class);
		await("recommended users", () -> texts(recommend.getWindow().getDecorView()).contains("sunny_fan"));
		CentralRepository repo = repo();
		assertEquals("Enjoying the app?", repo.getAppRatingTitle());
		assertEquals("Please rate us in the store.", repo.getAppRatingMessage());
		// Rating intervals from the server: 604800 s is 7 days and 259200 s is 3 days.
		assertEquals(604800, repo.getAppRatingPromptSecond());
		assertEquals(259200, repo.getAppRatingRemindSecond());
		assertEquals(View.VISIBLE, root.findViewById(R.id.shopNewMarkImageView).getVisibility());
		assertEquals(View.VISIBLE, root.findViewById(R.id.voteNewImageView).getVisibility());
	}

	@Test
	public void megaphoneTickerShowsMessagesAndPollsEveryInterval() {
		RootFragmentActivity_ root = main();
		View ticker = root.findViewById(R.id.megaPhoneDisplayerShiftingLinearLayout);
		await("first megaphone", () -> texts(ticker).equals(Arrays.asList("starlight : Blossom comeback on Friday!")));
		// After the first message is shown, moving the looper 3 s brings the ticker to the next
		// one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(Arrays.asList("sunny_fan : Happy birthday Hana!"), texts(ticker));
		Store store = StandInServer.store();
		synchronized (store) {
			JsonObject megaphone = new JsonObject();
			// Writer id 6 is shown as the nickname moonwalker.
			megaphone.addProperty("writerId", 6);
			megaphone.addProperty("text", "Comet showcase tonight");
			store.add("megaphones", megaphone);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// After 3 + 4 = 7 s, the next scheduled main-looper task must be more than 10 s away, so
		// the poll that picks up the new message has not run yet.
		await("the next poll MP_INFO's 20 s after the last", () -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis() > 10000);
		// 14 s more makes 21 s in all, past that poll, which fetches the stored message.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
		await("new megaphone", () -> texts(ticker).equals(Arrays.asList("moonwalker : Comet showcase tonight")));
	}

	@Test
	public void reviewPromptOpensTheReviewPage() {
		// Notice version "1" is set so the review popup, not the notice, is the one a launch
		// opens; without it, noticePopupShowsOncePerVersion gets the notice first.
		repo().setNoticePopupVer("1");
		repo().setAppUseCount(19);
		ReviewPopupActivity_ popup = follow(main(), ReviewPopupActivity_.class);
		assertTrue(texts(popup.getWindow().getDecorView()).containsAll(Arrays.asList("Enjoying the app?", "Please rate us in the store.")));
		click(popup.findViewById(R.id.doReview));
		Intent review = shadowOf(popup).getNextStartedActivity();
		// Review opens a view intent for the store review page, finishes the popup, and records
		// the rating as finished.
		assertEquals(Intent.ACTION_VIEW, review.getAction());
		assertEquals("http://www.app.example/girlidol/pages/review", review.getDataString());
		assertTrue(popup.isFinishing());
		assertTrue(repo().getAppRatingFinished());
	}

	// count or age first; after "later" only the remind interval; after "never" not again
	@Test
	public void ratingPromptTiming() {
		CentralRepository repo = repo();
		repo.setNoticePopupVer("1");
		repo.setAppUseCount(19);
		RootFragmentActivity_ root = main();
		ReviewPopupActivity_ popup = follow(root, ReviewPopupActivity_.class);
		// Seconds, the unit of the stored timestamps.
		long now = System.currentTimeMillis() / 1000;
		repo.setAppUseCount(19);
		// With the count set back to 19 and no first-use age, the check is false.
		assertFalse(root.isTimeToPromptAppRatingPopup());
		// 604900 s back is 100 s past the 604800 s prompt interval, which makes it true.
		repo.setAppFirstUseDateTimestamp(now - 604900);
		assertTrue(root.isTimeToPromptAppRatingPopup());
		click(popup.findViewById(R.id.later));
		// After "later", the first-use age alone no longer prompts.
		assertFalse(root.isTimeToPromptAppRatingPopup());
		// 259300 s back is 100 s past the 259200 s remind interval.
		repo.setAppRatingRemindClickDateTimestamp(now - 259300);
		assertTrue(root.isTimeToPromptAppRatingPopup());
		// A fresh review popup for root, whose never button stops the prompt for good.
		click(launch(ReviewPopupActivity_.class, ReviewPopupActivity_.intent(root).get()).findViewById(R.id.never));
		assertFalse(root.isTimeToPromptAppRatingPopup());
	}

	@Test
	public void noticePopupShowsOncePerVersion() {
		NoticePopupActivity_ notice = follow(main(), NoticePopupActivity_.class);
		// The popup's texts in order: title, message, close button.
		assertEquals(Arrays.asList("Concert week", "Share your concert photos with the tag concert!", "Close"), texts(notice.getWindow().getDecorView()));
		click(notice.findViewById(R.id.confirmButton));
		assertTrue(notice.isFinishing());
		// The next start, with count 19, opens the review popup instead, and the repository holds
		// no notice any more.
		repo().setAppUseCount(19);
		follow(main(), ReviewPopupActivity_.class);
		assertNull(repo().getNoticePopup());
	}

	@Test
	public void postButtonAsksForLoginThenVerificationThenOpensPosting() {
		RootFragmentActivity_ root = main();
		// a new main screen shows Home chosen, and the other tabs as a tap on a tab paints them
		assertEquals(root.getResources().getColor(R.color.text_color_blue), ((TextView) root.findViewById(R.id.homeTextView)).getCurrentTextColor());
		// Colours and backgrounds of the other tabs before the Home tap, which must match after
		// it.
		List<Integer> unchosen = unchosenTabs(root);
		click(root.findViewById(R.id.bottomActionBarHomeButton));
		assertEquals(unchosen, unchosenTabs(root));
		View post = root.findViewById(R.id.postButton);
		click(post);
		// Signed out, the post button opens the login popup. Unverified, it opens the email popup.
		// Verified, it opens the post selector with mode 0.
		follow(root, LoginPopupActivity_.class);
		signIn("unverified@photoapp.example", "secret123");
		click(post);
		follow(root, EmailVerifyPopupActivity_.class);
		signIn("verified@photoapp.example", "secret123");
		click(post);
		assertEquals(0, follow(root, YoutubePostSelectActivity_.class).getIntent().getIntExtra("mode", -1));
	}

	/** The icon and label colour of the tabs other than Home. */
	static List<Integer> unchosenTabs(RootFragmentActivity_ root) {
		// Two entries per tab, for feed, popular and search: the background drawable's resource id
		// and the label's colour.
		List<Integer> look = new ArrayList<Integer>();
		for (int[] tab : new int[][]{{R.id.feedButton, R.id.feedTextView}, {R.id.popularButton, R.id.popularTextView}, {R.id.searchButton, R.id.searchTextView}}) {
			look.add(shadowOf(root.findViewById(tab[0]).getBackground()).getCreatedFromResId());
			look.add(((TextView) root.findViewById(tab[1])).getCurrentTextColor());
		}
		return look;
	}

	@Test
	public void backAsksWithAnAdThenASecondPressLeaves() {
		RootFragmentActivity_ root = main();
		root.onBackPressed();
		AlertDialog dialog = dialog();
		assertEquals("Do you want to exit the app?", shadowOf(dialog).getMessage());
		// The exit dialog's views include a text "Ad".
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("Ad"));
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		// OK does not leave. A toast asks for a second back.
		assertEquals("Press back again to exit.", ShadowToast.getTextOfLatestToast());
		assertFalse(root.isFinishing());
		// Each try presses back and accepts the new dialog, until the activity is finishing.
		await("left", () -> {
			root.onBackPressed();
			click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
			return root.isFinishing();
		});
	}

	// a purchase removes the ad dialog
	@Test
	public void purchasedBackLeavesWithoutTheAdDialog() {
		RootFragmentActivity_ root = main();
		repo().setInAppPurchased(true);
		// With the purchase flag set, the first back shows only the toast, with no dialog.
		root.onBackPressed();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Press back again to exit.", ShadowToast.getTextOfLatestToast());
		await("left", () -> {
			root.onBackPressed();
			return root.isFinishing();
		});
	}

	@Test
	public void sideMenuAndSettingsLinks() throws Exception {
		RootFragmentActivity_ root = main();
		click(root.findViewById(R.id.actionBarSideMenuButtonRelativeLayout));
		// The vote and howdy links replace the content fragment, news shows a "Coming soon."
		// dialog, and settings opens its activity.
		click(root.findViewById(R.id.voteRelativeLayout));
		assertEquals(Arrays.asList("VoteListFragment_"), shown(root));
		click(root.findViewById(R.id.howdyRelativeLayout));
		assertEquals(Arrays.asList("HowdyListFragment_"), shown(root));
		click(root.findViewById(R.id.newsRelativeLayout));
		assertEquals("Coming soon.", shadowOf(dialog()).getMessage());
		click(root.findViewById(R.id.settingRelativeLayout));
		SettingMainActivity_ settings = follow(root, SettingMainActivity_.class);
		click(settings.findViewById(R.id.bugReportRelativeLayout));
		// The bug report starts an intent whose EXTRA_INTENT holds a SENDTO mail intent.
		Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@service.example", mail.getDataString());
		click(settings.findViewById(R.id.termsRelativeLayout));
		// Terms opens a WebActivity whose WebView has loaded the terms page.
		WebView web = follow(settings, WebActivity_.class).findViewById(R.id.photopingWebView);
		assertEquals("http://www.app.example/girlidol/pages/terms", shadowOf(web).getLastLoadedUrl());
	}

	// The tab stacks and the side menu's link stack, as the tabs and links use them
	@Test
	public void tabsKeepTheirStacksAndLinksClearOnTabChange() throws Exception {
		RootFragmentActivity_ root = main();
		assertEquals(Arrays.asList("MainFragment_"), shown(root));
		// Tapping the first ranking row pushes the group page onto the Home tab.
		click(((ViewGroup) root.findViewById(R.id.mainRankingLinearLayout)).getChildAt(0));
		assertEquals(Arrays.asList("IdolFragment_"), shown(root));
		click(root.findViewById(R.id.bottomActionBarPopularButton));
		assertEquals(Arrays.asList("PopularFragment_"), shown(root));
		// The vote link shows over the Popular tab.
		click(root.findViewById(R.id.voteRelativeLayout));
		assertEquals(Arrays.asList("VoteListFragment_"), shown(root));
		// Back on Home the link is gone, and Home's own stack still ends with the group page.
		click(root.findViewById(R.id.bottomActionBarHomeButton));
		assertEquals(Arrays.asList("IdolFragment_"), shown(root));
		// Back pops the group page, leaving the main fragment.
		root.onBackPressed();
		assertEquals(Arrays.asList("MainFragment_"), shown(root));
		// Feed needs sign-in, so the login popup opens and the content stays on Home.
		click(root.findViewById(R.id.bottomActionBarFeedButton));
		follow(root, LoginPopupActivity_.class);
		assertEquals(Arrays.asList("MainFragment_"), shown(root));
	}
}
