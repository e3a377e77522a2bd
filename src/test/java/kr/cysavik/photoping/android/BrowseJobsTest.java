/*
 * Exercises the browsing screens (feeds, popular ranking, search, a user's uploads, tag and member
 * lists) by driving the main screen against StandInServer. It also calls three rules directly:
 * paging keys, form building and relative times. Tests that need a signed-in user call signIn
 * before main, so the app starts already holding the account. shown finds visible views by text or
 * id, seek and drag scroll lists until a row appears, and row climbs from a view to its list row
 * so the test can click or inspect it. add inserts server rows while the app runs, so refreshes
 * and paging can be checked against new data.
 */
package kr.cysavik.photoping.android;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.springframework.core.io.FileSystemResource;
import org.springframework.web.client.RestClientException;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Megaphone;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.RootFragmentActivity_;
import kr.cysavik.photoping.android.module.account.HttpsAccountRestClient_;
import kr.cysavik.photoping.android.module.intro.IntroActivity_;
import kr.cysavik.photoping.android.module.megaphone.MegaphoneRestClient_;
import kr.cysavik.photoping.android.module.popup.LoginPopupActivity_;
import kr.cysavik.photoping.android.module.profile.ProfileRestClient_;
import kr.cysavik.photoping.android.module.vote.VoteListFragment;
import kr.cysavik.photoping.android.util.QueryStringBuilder;
import kr.cysavik.photoping.android.util.TimeUtils;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;
import standin.StandInServer;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The feed, popular, search, item lists and tags, and the paging, form and time rules under them. */
public class BrowseJobsTest extends AppTestBase {

	static CentralRepository repository() {
		// Sets the static context before fetching the singleton, for tests that use the repository
		// without starting any screen.
		CentralRepository.context = RuntimeEnvironment.getApplication();
		return CentralRepository_.getInstance_(RuntimeEnvironment.getApplication());
	}

	/** Signs in (sunny_fan) as LoginActivity does: the e-mail login call, then the account into the repository. */
	static void signIn() {
		Account.Join login = new Account.Join();
		login.setEmail("verified@photoapp.example");
		login.setPassword("secret123");
		CentralRepository repository = repository();
		// The account goes into the repository before main(), so the app starts signed in as that
		// user without any login screen.
		repository.setAccount(new HttpsAccountRestClient_().loginViaEmail(QueryStringBuilder.buildMultiValueMap(login)).getAccount());
	}

	static RootFragmentActivity_ main() {
		// Uses follow rather than AccountJobsTest's open, so started intents of other classes are
		// dropped here.
		return follow(launch(IntroActivity_.class, new Intent(Intent.ACTION_MAIN)), RootFragmentActivity_.class);
	}

	/** Adds rows to the server's data: each from JSON with "#" standing for 1..n. */
	static void add(String table, int n, String json) {
		Store store = StandInServer.store();
		// Holds the store's lock across the whole batch while the app's requests run on other
		// threads.
		synchronized (store) {
			// Example: with n = 3, the JSON is parsed three times, with "#" replaced by 1, 2 and
			// 3, and each row goes in through store.add.
			for (int i = 1; i <= n; i++) store.add(table, new JsonParser().parse(json.replace("#", String.valueOf(i))).getAsJsonObject());
		}
	}

	/** The shown view with this text (a String) or id (an Integer), else null. */
	static View shown(View root, Object what) {
		// A hidden view hides its subtree.
		if (root.getVisibility() != View.VISIBLE) return null;
		// An Integer matches by view id; anything else matches by exact TextView text.
		if (what instanceof Integer ? root.getId() == (Integer) what
				: root instanceof TextView && what.equals(((TextView) root).getText().toString())) return root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = shown(((ViewGroup) root).getChildAt(i), what);
			if (found != null) return found;
		}
		return null;
	}

	/** The shown view with this text, scrolling the list towards its end until it shows. */
	static View seek(View screen, int list, String text) {
		return await(text, () -> {
			View found = shown(screen, text);
			// When the text is missing and the list is shown, drag scrolls towards the end and
			// returns false. The result is found or null either way, and await retries until the
			// text appears or time runs out.
			return found != null || shown(screen, list) == null || drag(shown(screen, list), true) ? found : null;
		});
	}

	/** The list row that holds the view. */
	static View row(View view) {
		while (!(view.getParent() instanceof AdapterView)) view = (View) view.getParent();
		// Stops at the view whose parent is the AdapterView, which is the row view that
		// performItemClick and getPositionForView expect.
		return view;
	}

	static int background(View view) {
		// The resource id the background drawable was created from, which tells the heart states
		// apart.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void feedShowsMineAndFollowingRefreshesAndOpensAnEntry() {
		signIn();
		RootFragmentActivity_ root = main();
		View screen = root.getWindow().getDecorView();
		// My feed shows actions aimed at this user; the following feed shows actions by users they
		// follow.
		root.findViewById(R.id.bottomActionBarFeedButton).performClick();
		await("my feed", () -> shown(screen, "starlight started following you."));
		assertTrue(texts(screen).contains("Your photo reached No. 1 in the popular ranking!"));
		assertFalse(texts(screen).contains("starlight posted a new photo."));

		root.findViewById(R.id.actionBarFollowFeedButton).performClick();
		await("following feed", () -> shown(screen, "starlight posted a new photo."));
		assertFalse(texts(screen).contains("starlight started following you."));
		// A new row by user 1, shown as PhotopingTeam, is added on the server while the list is on
		// screen.
		add("feeds", 1, "{viewgroup: 'upload', actorId: 1, toId: -1, text: ' posted a new photo.', uri: 'photoping://items/1003'}");
		// Passing false drags downward from the top, which is a pull to refresh.
		drag(root.findViewById(R.id.followFeedPullToRefreshStaggeredGridView), false);
		await("refreshed", () -> shown(screen, "PhotopingTeam posted a new photo."));
		// Exactly one copy after the refresh shows the list was replaced, not appended to.
		assertEquals(1, Collections.frequency(texts(screen), "starlight posted a new photo."));

		// Clicking the row opens the item it links to.
		row(shown(screen, "starlight posted a new photo.")).performClick();
		await("the item's page", () -> shown(screen, "Leaving for the world tour"));
		// Back: the feed shows its rows again, and so does the other feed
		root.onBackPressed();
		await("following feed again", () -> shown(screen, "PhotopingTeam posted a new photo."));
		root.findViewById(R.id.actionBarMyFeedButton).performClick();
		await("my feed again", () -> shown(screen, "starlight started following you."));
	}

	@Test
	public void popularRanksByLikesAndLikeThenUnlikeReturnsTheCount() {
		signIn();
		RootFragmentActivity_ root = main();
		View screen = root.getWindow().getDecorView();
		root.findViewById(R.id.bottomActionBarPopularButton).performClick();
		// The ranking's top row is "Hana at the airport", at position 0 with the first-place heart
		// drawable.
		View first = row(await("ranking", () -> shown(screen, "Hana at the airport")));
		AdapterView<?> list = (AdapterView<?>) first.getParent();
		assertEquals(0, list.getPositionForView(first));
		assertEquals(R.drawable.list_btn_heart01, background(first.findViewById(R.id.imageViewHeart)));
		View row = row(seek(screen, R.id.fragment_staggered_grid_view, "Aurora comeback stage"));
		// The second row gets the second-place heart and shows 3 likes.
		assertEquals(1, list.getPositionForView(row));
		TextView count = (TextView) row.findViewById(R.id.textViewLikeCountValue);
		View heart = row.findViewById(R.id.imageViewHeart);
		assertEquals("3", count.getText().toString());
		assertEquals(R.drawable.list_btn_heart02, background(heart));

		// A like raises the count to 4 and shows the liked heart; the server records it under the
		// key "item:1001:2".
		heart.performClick();
		await("liked", () -> "4".equals(count.getText().toString()));
		assertEquals(R.drawable.big_heart_btn, background(heart));
		assertTrue(StandInServer.store().likes.contains("item:1001:2"));
		// The second tap undoes the like: the count returns to 3, the heart shows disabled, and
		// the key is gone.
		heart.performClick();
		await("unliked", () -> "3".equals(count.getText().toString()));
		assertEquals(R.drawable.big_heart_btn_disable, background(heart));
		assertFalse(StandInServer.store().likes.contains("item:1001:2"));

		// The thumbnail, not the heart, opens the item's page.
		row.findViewById(R.id.imageViewThumbnail).performClick();
		await("the item's page", () -> shown(screen, "Front row!"));
	}

	@Test
	public void popularHeartAsksAGuestToLogIn() {
		// Snapshot of the server's likes before a guest taps.
		String likes = StandInServer.store().likes.toString();
		RootFragmentActivity_ root = main();
		root.findViewById(R.id.bottomActionBarPopularButton).performClick();
		View row = row(seek(root.getWindow().getDecorView(), R.id.fragment_staggered_grid_view, "Aurora comeback stage"));
		row.findViewById(R.id.imageViewHeart).performClick();
		// A guest's heart tap opens the login popup and changes neither the count nor the likes.
		follow(root, LoginPopupActivity_.class);
		assertEquals("3", ((TextView) row.findViewById(R.id.textViewLikeCountValue)).getText().toString());
		assertEquals(likes, StandInServer.store().likes.toString());
	}

	@Test
	public void searchFromTheSideMenuFindsItemsAndUsersAndOpensOne() {
		RootFragmentActivity_ root = main();
		View screen = root.getWindow().getDecorView();
		root.findViewById(R.id.actionBarSideMenuButtonRelativeLayout).performClick();
		root.findViewById(R.id.searchRelativeLayout).performClick();
		// The search screen is shown inside the same activity; the field is found by id once it
		// shows, then filled.
		await("search screen", () -> (EditText) shown(screen, R.id.searchBarEditText)).setText("fan");
		root.findViewById(R.id.searchBarSearchButton).performClick();
		await("results", () -> shown(screen, "sns_fan"));
		// One query matches users by nickname and also items; the results show a photo count and
		// the users.
		assertTrue(texts(screen).containsAll(Arrays.asList("2 photos", "sunny_fan")));
		// Opens the first result's image.
		shown(screen, R.id.searchResultOptimalResolutionImageView1).performClick();
		await("the item's page", () -> shown(screen, "GIF from the fan meeting"));
	}

	@Test
	public void uploadsOfAUserOpenFromTheProfile() {
		signIn();
		RootFragmentActivity_ root = main();
		View screen = root.getWindow().getDecorView();
		root.findViewById(R.id.bottomActionBarSearchButton).performClick();
		// Here the bottom bar's search button shows the signed-in user's profile, whose uploaded
		// row lists only that user's items.
		await("profile", () -> shown(screen, R.id.profileUploadedRelativeLayout)).performClick();
		await("uploads", () -> shown(screen, "Mina fancam"));
		assertTrue(texts(screen).containsAll(Arrays.asList("Uploaded photos", "Aurora comeback stage", "Aurora concert encore")));
		assertFalse(texts(screen).contains("Hana at the airport"));
		row(shown(screen, "Mina fancam")).performClick();
		await("the item's page", () -> shown(screen, "Her high note!"));
	}

	@Test
	public void tagsOnAnItemPageOpenTheirLists() {
		RootFragmentActivity_ root = main();
		View screen = root.getWindow().getDecorView();
		root.findViewById(R.id.bottomActionBarPopularButton).performClick();
		// Scrolls the ranking to the item, then opens it from its thumbnail.
		row(seek(screen, R.id.fragment_staggered_grid_view, "Aurora comeback stage")).findViewById(R.id.imageViewThumbnail).performClick();
		// On the item's page, the tag "stage" is a clickable text.
		await("the item's page", () -> shown(screen, "stage")).performClick();
		await("the tag's items", () -> shown(screen, "Nova rehearsal"));
		assertTrue(texts(screen).contains("Aurora concert encore"));
		assertFalse(texts(screen).contains("Hana at the airport"));
		root.onBackPressed();
		// Back returns to the item's page, where the member name Yuri opens that member's page.
		await("the item's page", () -> shown(screen, "Yuri")).performClick();
		PullToRefreshStaggeredGridView photos = await("the member's page", () -> (PullToRefreshStaggeredGridView) shown(screen, R.id.groupMediaPtrGridView));
		// The adapter holds one row more than the photos, so a count of 2 means one photo; the
		// paging test below subtracts that extra row the same way.
		await("the member's one photo", () -> photos.getRefreshableView().getAdapter().getCount() == 2);
		assertTrue(texts(screen).contains("Yuri"));
	}

	@Test
	public void aListPagesToItsLastPageStopsThereAndAPullStartsAgain() {
		// Adds 60 items named "stage pass 1" to "stage pass 60", all by user 6 in group 3; with
		// the rows already there, this list ends at 65 items.
		add("items", 60, "{name: 'stage pass #', photo: {url: 'http://img.photoapp.example/ph/aabbcc_300x400.png', width: 300, height: 400}, type: 'photo', writerId: 6, groupId: 3}");
		RootFragmentActivity_ root = main();
		View screen = root.getWindow().getDecorView();
		root.findViewById(R.id.actionBarSideMenuButtonRelativeLayout).performClick();
		root.findViewById(R.id.searchRelativeLayout).performClick();
		View info = row(await("search infos", () -> shown(screen, "Stage moments")));
		AdapterView<?> infos = (AdapterView<?>) info.getParent();
		// The info row is clicked as an item click on its list, which opens the list whose first
		// page shows "stage pass 60".
		infos.performItemClick(info, infos.getPositionForView(info), 0);
		await("first page", () -> shown(screen, "stage pass 60"));
		// the poll list shown meanwhile loads its own list from the top; this one pages on where it was
		root.findViewById(R.id.voteRelativeLayout).performClick();
		// Switches to the poll list and back; the first list's paging state must survive that.
		SocialChatJobsTest.shown(root, VoteListFragment.class);
		root.onBackPressed();
		AdapterView<?> list = (AdapterView<?>) row(await("the list again", () -> shown(screen, "stage pass 60"))).getParent();
		// The first page holds 50 items, and scrolling past it loads the rest, up to 65. Each
		// round waits for the count, then drags until the last row is on screen.
		for (int expected : new int[]{50, 65}) {
			await(expected + " items", () -> list.getAdapter().getCount() - 1 == expected);
			await("the end of the list", () -> list.getLastVisiblePosition() >= expected || drag(list, true));
		}
		// After the last page an end mark shows, and quiet() confirms no further request is
		// running or queued.
		await("end mark and no more requests", () -> shown(screen, R.id.endContentRelativeLayout) != null && quiet());
		assertEquals(65, list.getAdapter().getCount() - 1);
		// Drags down until the first row sits at the top, since a pull refreshes only from the
		// top.
		await("the top of the list", () -> list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0 || drag(list, false));
		drag(root.findViewById(R.id.pull_to_refresh_grid_view), false);
		// The refresh starts again from the first page of 50 items.
		await("first page again", () -> list.getAdapter().getCount() - 1 == 50 && shown(screen, "stage pass 60") != null);
	}

	@Test
	public void aFeedRefreshStartsAgainFromTheNewest() {
		// Adds 55 follow rows by user 6 (moonwalker), more than one page.
		add("feeds", 55, "{viewgroup: 'follow', actorId: 6, toId: 2, text: ' said hello #.', uri: 'photoping://users/6'}");
		signIn();
		RootFragmentActivity_ root = main();
		View screen = root.getWindow().getDecorView();
		root.findViewById(R.id.bottomActionBarFeedButton).performClick();
		await("first page", () -> shown(screen, "moonwalker said hello 55."));
		// A newer row added after the first load.
		add("feeds", 1, "{viewgroup: 'follow', actorId: 5, toId: 2, text: ' waved.', uri: 'photoping://users/5'}");
		drag(root.findViewById(R.id.myFeedPullToRefreshStaggeredGridView), false);
		await("newest first", () -> shown(screen, "starlight waved."));
		// After the refresh the newest row shows first, and the earlier newest row is still there.
		assertTrue(texts(screen).contains("moonwalker said hello 55."));
	}

	/** NextRequestKeyInterceptor + CentralRepository as the REST clients use them (the list screens above take the paging path). */
	@Test
	public void nextRequestKeysAreKeptPerUrlSurviveAFailureAndEndWithTheList() {
		// Calls the REST client directly; the repository keeps one next-request key per request
		// URL.
		CentralRepository repository = repository();
		ProfileRestClient_ profile = new ProfileRestClient_();
		String url = "GET https://www.app.example/girlidol/users/2/followers/?count=1";
		// Followers of user 2 come one at a time: 3, then 6, then 5. The call for user 1 in
		// between uses another URL, so it does not move user 2's key.
		assertEquals(3, profile.getFollowers(2, 1).getUsers().get(0).getId());
		assertEquals(5, profile.getFollowers(1, 1).getUsers().get(0).getId());
		assertEquals(6, profile.getFollowers(2, 1).getUsers().get(0).getId());
		Store store = StandInServer.store();
		// Removing user 2 makes the next call fail; the row is put back in the catch.
		JsonObject user = store.t("users").remove(2L);
		try {
			profile.getFollowers(2, 1);
			fail();
		} catch (RestClientException expected) {
			store.t("users").put(2L, user);
		}
		// The failed call left the stored key at "2", so the next call resumes there and gets 5.
		assertEquals("2", repository.getNextRequestKey(url));
		assertEquals(5, profile.getFollowers(2, 1).getUsers().get(0).getId());
		// After the last follower the key is cleared, so the next call starts the list over at 3.
		assertNull(repository.getNextRequestKey(url));
		assertEquals(3, profile.getFollowers(2, 1).getUsers().get(0).getId());
	}

	/** QueryStringBuilder as the REST calls build their forms: inherited fields, nulls left out, files and UTF-8 text. */
	@Test
	public void formsCarryInheritedFieldsLeaveNullsOutAndSendFilesAndText() throws Exception {
		File png = File.createTempFile("photo", ".png");
		// Writes a small PNG to a temporary file to serve as the join's photo.
		Files.write(png.toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGP4z8DwHwAFAAH/iZk9HQAAAABJRU5ErkJggg=="));
		Account.Join join = new Account.Join();
		join.setEmail("form@photoapp.example");
		join.setPassword("formpass1");
		join.setNickname("formfan");
		// deviceToken is set; deviceVersion is left null.
		join.setDeviceToken("token-1");
		join.setPhoto(new FileSystemResource(png));
		CentralRepository repository = repository();
		// buildMultiValueMap turns the join's fields, inherited ones included, into form parts,
		// the file among them.
		Response joined = new HttpsAccountRestClient_().createViaEmail(QueryStringBuilder.buildMultiValueMap(join));
		repository.setAccount(joined.getAccount());
		Store store = StandInServer.store();
		JsonObject device = store.t("devices").values().stream().filter(d -> "token-1".equals(d.get("deviceToken").getAsString())).findFirst().get();
		// Null fields are left out of the form entirely, so the stored device has no deviceVersion
		// key.
		assertFalse(device.has("deviceVersion"));
		assertEquals("formfan", joined.getAccount().getNickname());
		// The server read the uploaded file, and the account's photo width comes from it.
		assertEquals(1, joined.getAccount().getPhoto().getWidth());

		Megaphone.Post post = new Megaphone.Post();
		// Korean text containing & and = must arrive as one unchanged value, which needs UTF-8
		// encoding and escaping.
		post.setText("안녕 & =hello");
		new MegaphoneRestClient_().postMegaphone(QueryStringBuilder.buildMultiValueMap(post));
		assertTrue(store.t("megaphones").values().stream().anyMatch(m -> "안녕 & =hello".equals(m.get("text").getAsString())));
	}

	/** TimeUtils.timeAgo as the list rows show their times (server times are whole seconds). */
	@Test
	public void relativeTimesStepUpAtEachUnitAndLeaveBadTimesBlank() {
		// Only for its side effect: timeAgo needs the repository's context set.
		repository();
		TimeUtils times = TimeUtils.getInstance();
		SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		// Waits until the first 300 ms of a second and takes that second's start, because the
		// server format drops milliseconds.
		long second = await("the start of a second", () -> System.currentTimeMillis() % 1000 < 300 ? System.currentTimeMillis() / 1000 * 1000 : null);
		// Boundaries come in pairs: 60 s is 1m, 3600 s is 1h, 86400 s is 1d, 2592000 s (30 days)
		// is 1mo and 31536000 s (365 days) is 1y, while one second less stays in the unit below.
		// -60 is a time a minute ahead, shown as 0s ago.
		long[] ago = {-60, 59, 60, 3599, 3600, 86399, 86400, 2591999, 2592000, 31535999, 31536000};
		String[] shown = {"0s ago", "59s ago", "1m ago", "59m ago", "1h ago", "23h ago", "1d ago", "29d ago", "1mo ago", "12mo ago", "1y ago"};
		for (int i = 0; i < ago.length; i++) {
			// Example: an ago of 3599 formats a time 3599 s before the start of that second, shown
			// as 59m ago.
			assertEquals(shown[i], times.timeAgo(server.format(new Date(second - ago[i] * 1000))));
		}
		// An unparseable or null time gives an empty string.
		assertEquals("", times.timeAgo("yesterday"));
		assertEquals("", times.timeAgo(null));
	}
}
