/*
 * Drives the app through Robolectric from the intro screen into group pages, item pages, the
 * full-screen viewer and the share popup, and checks both what the views show and what the
 * StandInServer store holds afterwards. Static helpers do the navigation and lookups: main
 * launches the intro and follows it to the root activity, group and item click through to pages,
 * and comment scrolls a comment row into view. rows, has, liked and stored read the store while
 * holding its lock. Most checks pass a supplier to await that yields null or false until the
 * condition holds, so view updates that arrive after a server answer are waited for rather than
 * read once. Tests that need an account call signIn, which puts the returned account into the
 * repository singleton before or after the screens are opened.
 */
package kr.cysavik.photoping.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.*;
import android.widget.ListView;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.lang.reflect.Field;
import java.util.*;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import kr.cysavik.photoping.android.model.*;
import kr.cysavik.photoping.android.module.RootFragmentActivity_;
import kr.cysavik.photoping.android.module.account.HttpsAccountRestClient_;
import kr.cysavik.photoping.android.module.idol.*;
import kr.cysavik.photoping.android.module.intro.IntroActivity_;
import kr.cysavik.photoping.android.module.list.MediaStaggeredListFragment;
import kr.cysavik.photoping.android.module.media.*;
import kr.cysavik.photoping.android.module.popup.LoginPopupActivity_;
import kr.cysavik.photoping.android.module.post.PostIdolMediaActivity_;
import kr.cysavik.photoping.android.module.post.YoutubePostSelectActivity_;
import kr.cysavik.photoping.android.module.share.*;
import kr.cysavik.photoping.android.util.QueryStringBuilder;
import kr.cysavik.photoping.android.widget.*;
import standin.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Idol group pages, item pages, likes, comments, reports, the viewer, saving and sharing. */
public class ItemJobsTest extends AppTestBase {

	/**
	 * Logs in through the REST client directly instead of the login screen, then puts the returned
	 * account into the repository singleton so the screens treat the session as signed in.
	 */
	static void signIn(String email, String password) {
		Account.Join login = new Account.Join();
		login.setEmail(email);
		login.setPassword(password);
		// The static context is assigned before the client is used, so signIn can be called before
		// any activity has been launched.
		CentralRepository.context = RuntimeEnvironment.getApplication();
		Response r = new HttpsAccountRestClient_().loginViaEmail(QueryStringBuilder.buildMultiValueMap(login));
		CentralRepository_.getInstance_(RuntimeEnvironment.getApplication()).setAccount(r.getAccount());
	}

	/**
	 * Starts the intro screen as a launcher would and returns the root activity the intro hands
	 * over to.
	 */
	static RootFragmentActivity_ main() {
		return follow(launch(IntroActivity_.class, new Intent(Intent.ACTION_MAIN)), RootFragmentActivity_.class);
	}

	/**
	 * Reads the fragment manager's private mAdded list by reflection and returns the first added
	 * fragment of the given type that is visible, or null so the wait goes on. A reflection
	 * failure is rethrown as an AssertionError from the supplier rather than turned into null.
	 */
	@SuppressWarnings("unchecked")
	static <F extends Fragment> F shown(kr.cysavik.photoping.android.module.RootFragmentActivity root, Class<F> type) {
		return await(type.getSimpleName() + " shown", () -> {
			try {
				Field added = root.getSupportFragmentManager().getClass().getDeclaredField("mAdded");
				added.setAccessible(true);
				for (Fragment f : (List<Fragment>) added.get(root.getSupportFragmentManager()))
					if (type.isInstance(f) && f.isVisible()) return (F) f;
				return null;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	/**
	 * Depth-first search for a visible TextView whose whole text equals the string. A view that is
	 * not VISIBLE cuts off its whole subtree, so text in hidden tabs is not found. The match is
	 * exact, so "x3" does not match "x30".
	 */
	static View withText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) return null;
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = withText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) return v;
			}
		return null;
	}

	static boolean shows(View root, String text) {
		return withText(root, text) != null;
	}

	/**
	 * Walks up from the view until some ancestor has a click listener and clicks that one, since
	 * texts and icons usually sit inside a clickable row. The view or an ancestor must have a
	 * listener; the loop has no stop at the root.
	 */
	static void click(View v) {
		while (!v.hasOnClickListeners()) v = (View) v.getParent();
		v.performClick();
	}

	/**
	 * Presses the positive button of the latest alert dialog, then resets the shadow's record so
	 * the next confirm cannot pick up this same dialog again.
	 */
	static void confirm() {
		AlertDialog dialog = await("dialog", () -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowAlertDialog.reset();
	}

	/**
	 * Each row is printed and parsed into a fresh JsonObject while the store's lock is held, so
	 * the list stays readable after the lock is released even if the server keeps changing the
	 * table.
	 */
	static List<JsonObject> rows(String table) {
		synchronized (StandInServer.store()) {
			return StandInServer.store().t(table).values().stream().map(o -> new JsonParser().parse(o.toString()).getAsJsonObject()).collect(Collectors.toList());
		}
	}

	/** A server row of the table with these field values exists. */
	static boolean has(String table, Object... fields) {
		// Fields come in name/value pairs, so an even number of arguments is needed. A row matches
		// only if it has every named field and the field read as a string equals String.valueOf of
		// the value. Example: has("reports", "targetId", 1002) compares "1002" with the stored
		// targetId read as a string, so numbers and strings compare alike.
		return rows(table).stream().anyMatch(r -> {
			for (int i = 0; i < fields.length; i += 2)
				if (!r.has((String) fields[i]) || !String.valueOf(fields[i + 1]).equals(r.get((String) fields[i]).getAsString())) return false;
			return true;
		});
	}

	static String likeCount(IdolMediaFragment page, String comment) {
		// comment scrolls the row into view first, so the count is read from a bound row view.
		return ((TextView) comment(page, comment).findViewById(R.id.commentLikeCountView)).getText().toString();
	}

	/**
	 * Keys are built as kind, target id and user id joined by colons, as in "item:1001:2".
	 */
	static boolean liked(String like) {
		synchronized (StandInServer.store()) {
			return StandInServer.store().likes.contains(like);
		}
	}

	/**
	 * Unwraps the pull-to-refresh wrapper with the given id to get the grid whose adapter and
	 * children the tests read.
	 */
	static StaggeredGridView grid(Fragment page, int id) {
		return ((PullToRefreshStaggeredGridView) page.getView().findViewById(id)).getRefreshableView();
	}

	/** Home tab → the group's page. */
	static IdolFragment group(RootFragmentActivity_ root, String name) {
		click(await(name + " on Home", () -> withText(root.getWindow().getDecorView(), name)));
		return shown(root, IdolFragment.class);
	}

	/** A group's page → the photo cell of the item named → the item's page. */
	static IdolMediaFragment item(RootFragmentActivity_ root, IdolFragment group, String name) {
		StaggeredGridView grid = grid(group, R.id.groupMediaPtrGridView);
		// Only the grid's current children are scanned; child i shows adapter position
		// getFirstVisiblePosition() + i. Example: with first visible position 3, child 2 holds
		// position 5. The bounds and instanceof Item checks skip adapter entries that are not
		// items, such as the extra entry that makes grid counts read 4 + 1.
		View cell = await(name + " cell", () -> {
			for (int i = 0; i < grid.getChildCount(); i++) {
				View child = grid.getChildAt(i), image = child.findViewById(R.id.mediaDynamicOptimalResolutionImageView);
				int position = grid.getFirstVisiblePosition() + i;
				if (image != null && position < grid.getAdapter().getCount() && grid.getAdapter().getItem(position) instanceof Item
						&& name.equals(((Item) grid.getAdapter().getItem(position)).getName())) return image;
			}
			return null;
		});
		cell.performClick();
		// The wait ends only once the visible item page shows this name, so a page left from an
		// earlier item is not returned.
		return await(name + " page", () -> {
			IdolMediaFragment page = shown(root, IdolMediaFragment.class);
			return shows(page.getView(), name) ? page : null;
		});
	}

	static IdolMediaFragment item(String group, String name) {
		// Starts from the intro screen, so each call launches a fresh root activity.
		RootFragmentActivity_ root = main();
		return item(root, group(root, group), name);
	}

	/** The next started intent that matches (others, such as the server's popups, are passed over). */
	static Intent started(Activity from, java.util.function.Predicate<Intent> match) {
		// Drains the started-activity queue, dropping each intent that does not match; dropped
		// intents are gone for later calls as well.
		return await("intent started", () -> {
			for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; )
				if (match.test(next)) return next;
			return null;
		});
	}

	static Intent started(Activity from, Class<?> type) {
		// Matches by the component's class name; intents without a component, such as implicit
		// ones, never match.
		return started(from, i -> i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()));
	}

	static RootFragmentActivity_ root(Fragment page) {
		// The cast holds only for pages hosted by RootFragmentActivity_.
		return (RootFragmentActivity_) page.getActivity();
	}

	/** The comment row that shows the text, scrolled into view. */
	static View comment(IdolMediaFragment page, String text) {
		ListView list = ((PullToRefreshSwipeListView) page.getView().findViewById(R.id.commentSwipeListView)).getRefreshableView();
		// The adapter, not just the on-screen children, is searched for a Comment with the exact
		// text. If the row exists but its view is not laid out or shows other text, setSelection
		// scrolls to it and the next poll looks again. Example: first visible position 4 and the
		// comment at position 6 give child index 2.
		return await("comment " + text, () -> {
			for (int p = 0; list.getAdapter() != null && p < list.getAdapter().getCount(); p++) {
				Object row = list.getAdapter().getItem(p);
				if (row instanceof Comment && text.equals(((Comment) row).getText())) {
					View view = list.getChildAt(p - list.getFirstVisiblePosition());
					if (view != null && withText(view, text) != null) return view;
					list.setSelection(p);
				}
			}
			return null;
		});
	}

	/** The texts of the comment rows the item's page lists. */
	static List<String> shownComments(IdolMediaFragment page) {
		// Collects the text of every Comment entry in the adapter, on screen or not, skipping
		// other row types; a comment listed twice is collected twice, so counts reveal duplicates.
		ListView list = ((PullToRefreshSwipeListView) page.getView().findViewById(R.id.commentSwipeListView)).getRefreshableView();
		List<String> texts = new ArrayList<String>();
		for (int p = 0; list.getAdapter() != null && p < list.getAdapter().getCount(); p++)
			if (list.getAdapter().getItem(p) instanceof Comment) texts.add(((Comment) list.getAdapter().getItem(p)).getText());
		return texts;
	}

	static JsonObject stored(String text) {
		// Returns the first stored comment whose text matches exactly, or null; every comment row
		// is read as having a text field.
		return rows("comments").stream().filter(c -> text.equals(c.get("text").getAsString())).findFirst().orElse(null);
	}

	/**
	 * Fakes a pull-down: a press at mid-width near the top, sixteen moves from y 5 to y 605 in
	 * steps of 40, and a release at 605, all with one timestamp.
	 */
	static void pull(View list) {
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
		for (int y = 5; y <= 605; y += 40) list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 605, 0));
	}

	static JsonObject newItem(long group, String name) {
		// Builds an item row for the store with writer 5 and a 100 by 100 photo; the name is
		// pasted into the JSON text unescaped, so it must hold no quotes or backslashes.
		return new JsonParser().parse("{\"name\":\"" + name + "\",\"desc\":\"\",\"type\":\"photo\",\"writerId\":5,\"groupId\":" + group
				+ ",\"photo\":{\"url\":\"http://img.photoapp.example/ph/00ff00_100x100.png\",\"width\":100,\"height\":100}}").getAsJsonObject();
	}

	/** Answers the album picker with a picture, as the host does when a person picks one. */
	static void pickPicture(Activity from) throws Exception {
		// Drains the started-for-result queue until a GET_CONTENT intent appears, dropping the
		// others.
		ShadowActivity.IntentForResult picker = await("picker", () -> {
			ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
			while (next != null && !Intent.ACTION_GET_CONTENT.equals(next.intent.getAction())) next = shadowOf(from).getNextStartedActivityForResult();
			return next;
		});
		// A real 40 by 30 PNG is written to the activity's cache so the app can open the picked
		// file; it is then delivered as the picker's OK result with the file's URI as data.
		File file = new File(from.getCacheDir(), "pick.png");
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
		shadowOf(from).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	// ---- one test per job

	@Test
	public void groupPageShowsPhotosSocialsAndMembersAndRefreshes() {
		RootFragmentActivity_ root = main();
		IdolFragment group = group(root, "Aurora");
		View page = group.getView();
		StaggeredGridView grid = grid(group, R.id.groupMediaPtrGridView);
		// Four photos plus the grid's one extra adapter entry, which every count on this grid
		// includes.
		await("4 photos", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4 + 1);
		click(page.findViewById(R.id.social_button));
		await("socials", () -> shows(page, "Aurora live clip") && shows(page, "hana_aurora"));
		assertFalse(shows(page, "BlossomTweets"));
		click(page.findViewById(R.id.members_button));
		await("members", () -> shows(page, "Hana") && shows(page, "Yuri") && shows(page, "Sora"));
		// a photo posted meanwhile shows after a pull
		synchronized (StandInServer.store()) {
			// Added while holding the store's lock, which the server's own access to the table
			// also goes through.
			StandInServer.store().add("items", newItem(1, "Fresh stage"));
		}
		// Back to the photo tab, where the grid is pulled.
		click(page.findViewById(R.id.media_button));
		pull(page.findViewById(R.id.groupMediaPtrGridView));
		await("refreshed", () -> grid.getAdapter().getCount() == 5 + 1);
		// The photo added last comes first, so the grid lists newest first.
		assertEquals("Fresh stage", ((Item) grid.getAdapter().getItem(0)).getName());
	}

	@Test
	public void favouriteGroupsArePickedAfterJoining() {
		// Here main() runs before signIn, so the intro has finished before the root activity is
		// launched with the joined extra.
		main();
		signIn("star@photoapp.example", "starpass1");
		// The joined extra makes the root activity open the favourite-group picker, which follow
		// then returns.
		RootFragmentActivity_ root = launch(RootFragmentActivity_.class,
				new Intent(RuntimeEnvironment.getApplication(), RootFragmentActivity_.class).putExtra("joined", true));
		IdolFavoriteCheckActivity_ pick = follow(root, IdolFavoriteCheckActivity_.class);
		View screen = pick.getWindow().getDecorView();
		// Two groups are tapped, yet the stored list must end up holding only group 1.
		click(await("groups", () -> withText(screen, "Aurora")));
		click(withText(screen, "Blossom"));
		click(pick.findViewById(R.id.actionBarEditButton));
		await("finished", pick::isFinishing);
		// Both the server's user row with id 5 and the in-memory account must hold just group 1.
		assertEquals("[1]", rows("users").stream().filter(u -> u.get("id").getAsLong() == 5).findFirst().get().get("favGroups").toString());
		assertEquals(List.of(1L), CentralRepository.account.getFavoriteIdolGroupIds());
	}

	@Test
	public void itemPageShowsPhotoGifAndYoutube() {
		IdolMediaFragment photo = item("Aurora", "Aurora comeback stage");
		View page = photo.getView();
		await("header", () -> shows(page, "sunny_fan") && shows(page, "Front row!") && shows(page, "x3"));
		assertEquals(View.VISIBLE, page.findViewById(R.id.contentOptimalResoultionImageView).getVisibility());
		// Both seeded comments must be reachable in the list.
		comment(photo, "Amazing view!");
		comment(photo, "So jealous");
		// a pull-down that the server doesn't answer still ends
		PullToRefreshSwipeListView comments = (PullToRefreshSwipeListView) page.findViewById(R.id.commentSwipeListView);
		// Scroll to the top and wait for the first load to finish, so only the pull below goes to
		// the unreachable address.
		comments.getRefreshableView().setSelection(0);
		await("the comments loaded", AppTestBase::quiet);
		// rootUrl swaps the client's base address and hands back the old one, which is restored
		// after the pull.
		Object client = field(photo, IdolMediaFragment.class, "idolMediaRestClient");
		String url = rootUrl(client, "https://unreachable.example/girlidol");
		pull(comments);
		// The refresh state must be on right after the gesture and must clear once the failed
		// request ends.
		assertTrue(comments.isRefreshing());
		await("the pull-down ends", () -> !comments.isRefreshing());
		rootUrl(client, url);
		// shown again after the likers, twice: its own bar and one banner
		RootFragmentActivity_ root = root(photo);
		for (int i = 0; i < 2; i++) {
			click(photo.getView().findViewById(R.id.idolMediaHeartCountImageView));
			shown(root, UserListFragment.class);
			root.onBackPressed();
			// The same fragment instance must come back, not a newly built page.
			await("item page again", () -> shown(root, IdolMediaFragment.class) == photo);
		}
		assertEquals("Aurora comeback stage", ((TextView) root.findViewById(R.id.actionBarTitleTextView)).getText().toString());
		assertEquals(1, ((ViewGroup) photo.getView().findViewById(R.id.llAd)).getChildCount());

		// One step back, to Aurora's page, to open a GIF item from it.
		root.getFragmentStackManager().back();
		IdolMediaFragment gif = item(root, shown(root, IdolFragment.class), "Sora wink");
		View gifView = gif.getView().findViewById(R.id.contentGifImageView);
		await("GIF shown", () -> gifView.getVisibility() == View.VISIBLE && gifView.getBackground() != null);

		// Two steps back: off the GIF page and off Aurora's page.
		root.getFragmentStackManager().back();
		root.getFragmentStackManager().back();
		IdolMediaFragment youtube = item(root, group(root, "Comet"), "Comet debut MV");
		await("video cued", () -> shows(youtube.getView(), "YouTube video dQw4w9WgXcQ"));
		// For a video item the photo view is gone and the video text shows instead.
		assertEquals(View.GONE, youtube.getView().findViewById(R.id.contentOptimalResoultionImageView).getVisibility());
		// a plain item reached from a howdy item (its writer's uploads): Post opens the ordinary flow
		signIn("verified@photoapp.example", "secret123");
		View screen = root.getWindow().getDecorView();
		// The path runs from the howdy area on Home to its photo, the writer, the writer's
		// uploads, and one upload.
		root.findViewById(R.id.howdyRelativeLayout).performClick();
		await("howdy", () -> BrowseJobsTest.shown(screen, R.id.mediaDynamicOptimalResolutionImageView)).performClick();
		await("writer", () -> BrowseJobsTest.shown(screen, R.id.writerRelativeLayout)).performClick();
		await("uploads", () -> BrowseJobsTest.shown(screen, R.id.profileUploadedRelativeLayout)).performClick();
		BrowseJobsTest.row(await("upload", () -> BrowseJobsTest.shown(screen, "Mina fancam"))).performClick();
		await("its page", () -> BrowseJobsTest.shown(screen, "Her high note!"));
		root.findViewById(R.id.postButton).performClick();
		// The selector must receive mode 0; the -1 default makes a missing extra fail.
		assertEquals(0, follow(root, YoutubePostSelectActivity_.class).getIntent().getIntExtra("mode", -1));
	}

	@Test
	public void itemIsLikedAndUnliked() {
		signIn("verified@photoapp.example", "secret123");
		IdolMediaFragment page = item("Aurora", "Aurora comeback stage");
		await("like state", () -> shows(page.getView(), "x3"));
		click(page.getView().findViewById(R.id.idolMediaHeartImageView));
		// The like key appears in the store and the count goes from x3 to x4; the second tap below
		// takes both back.
		await("liked", () -> liked("item:1001:2") && shows(page.getView(), "x4"));
		click(page.getView().findViewById(R.id.idolMediaHeartImageView));
		await("unliked", () -> !liked("item:1001:2") && shows(page.getView(), "x3"));
	}

	@Test
	public void likersOfAnItemAreListed() {
		IdolMediaFragment page = item("Aurora", "Aurora comeback stage");
		await("count", () -> shows(page.getView(), "x3"));
		click(page.getView().findViewById(R.id.idolMediaHeartCountImageView));
		UserListFragment likers = shown(root(page), UserListFragment.class);
		// Three liker names must show, matching the count x3.
		await("likers", () -> shows(likers.getView(), "starlight") && shows(likers.getView(), "moonwalker") && shows(likers.getView(), "PhotopingTeam"));
	}

	@Test
	public void viewerPagesTheListLikesAndHandsItBack() {
		// 50 newer "stage" photos fill the tag list's first page; the seeded ones come after it
		BrowseJobsTest.add("items", 50, "{name: 'stage shot #', photo: {url: 'http://img.photoapp.example/ph/aabbcc_300x400.png', width: 300, height: 400}, type: 'photo', writerId: 6, groupId: 3, tagIds: [201]}");
		signIn("verified@photoapp.example", "secret123");
		IdolMediaFragment first = item("Aurora", "Aurora comeback stage");
		RootFragmentActivity_ root = root(first);
		// the tag "stage" lists its photos; one opens with the list, and its photo opens the viewer
		click(await("tag", () -> withText(first.getView(), "stage")));
		MediaStaggeredListFragment list = shown(root, MediaStaggeredListFragment.class);
		click(await("tag list", () -> withText(list.getView(), "stage shot 50")));
		IdolMediaFragment page = await("page", () -> {
			IdolMediaFragment shown = shown(root, IdolMediaFragment.class);
			return shows(shown.getView(), "stage shot 50") ? shown : null;
		});
		// Tapping the item's photo opens the full-screen viewer.
		click(page.getView().findViewById(R.id.contentOptimalResoultionImageView));
		IdolMediaDetailActivity_ viewer = follow(root, IdolMediaDetailActivity_.class);
		View screen = viewer.getWindow().getDecorView();
		assertTrue(shows(screen, "stage shot 50"));
		// past the list's 50, the viewer pages on to the seeded photos, each once
		await("the list's next page", () -> shows(screen, "Nova rehearsal") || !viewer.findViewById(R.id.rightImageButton).performClick());
		// One more step goes from Nova rehearsal on to Aurora comeback stage.
		click(viewer.findViewById(R.id.rightImageButton));
		await("next page", () -> shows(screen, "Aurora comeback stage"));
		List<Item> held = (List<Item>) field(viewer, IdolMediaDetailActivity.class, "items");
		// The 50 added photos plus 3 seeded ones give 53 held items, and the second check proves
		// no id was loaded twice when the next page was joined.
		assertEquals(53, held.size());
		assertEquals(53, held.stream().map(Item::getId).distinct().count());
		// The viewer's like state must load before the heart is tapped.
		await("like state", () -> field(viewer, IdolMediaDetailActivity.class, "like") != null);
		click(viewer.findViewById(R.id.loveImageButton));
		await("liked", () -> liked("item:1001:2") && ((Like) field(viewer, IdolMediaDetailActivity.class, "like")).isLiked());
		viewer.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
		// Robolectric does not pass a finished activity's result to its caller on its own, so it
		// is delivered here by hand.
		shadowOf(root).receiveResult(viewer.getIntent(), Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
		// The page now shows the item seen last in the viewer, with its new count x4.
		await("page shows the item seen last, liked", () -> shows(page.getView(), "Aurora comeback stage") && !shows(page.getView(), "Nova rehearsal") && shows(page.getView(), "x4"));
	}

	@Test
	public void photoIsSavedToPictures() {
		IdolMediaFragment page = item("Aurora", "Aurora comeback stage");
		click(page.getView().findViewById(R.id.contentOptimalResoultionImageView));
		IdolMediaDetailActivity_ viewer = follow(page.getActivity(), IdolMediaDetailActivity_.class);
		click(viewer.findViewById(R.id.saveImageButton));
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// Waits for exactly one non-empty file in the public Pictures folder; a second file or an
		// empty one keeps the wait going.
		File saved = await("saved", () -> {
			File[] files = pictures.listFiles();
			return files != null && files.length == 1 && files[0].length() > 0 ? files[0] : null;
		});
		assertTrue(saved.getName().endsWith(".jpg"));
	}

	@Test
	public void itemIsReportedAfterConfirming() {
		signIn("verified@photoapp.example", "secret123");
		IdolMediaFragment page = item("Aurora", "Hana at the airport");
		click(page.getView().findViewById(R.id.idolMediaReportImageButton));
		confirm();
		// The report row must carry kind item, target 1002 and user 2.
		await("report stored", () -> has("reports", "kind", "item", "targetId", 1002, "userId", 2));
	}

	@Test
	public void commentsAreWrittenAndRepliedWithAPhoto() throws Exception {
		signIn("verified@photoapp.example", "secret123");
		IdolMediaFragment page = item("Aurora", "Aurora comeback stage");
		TextView input = (TextView) page.getView().findViewById(R.id.commentInputEditText);
		View send = page.getView().findViewById(R.id.commentSubmitRelativeLayout);
		comment(page, "Amazing view!");
		// Send stays disabled while the input is empty.
		assertFalse(send.isEnabled());
		input.setText("See you in Seoul");
		assertTrue(send.isEnabled());
		click(send);
		comment(page, "See you in Seoul");
		// A plain comment is stored with receiverId 0.
		assertEquals(0, stored("See you in Seoul").get("receiverId").getAsLong());
		// the page lists each stored comment once, and counts them
		await("count shown", () -> ((TextView) field(page, IdolMediaFragment.class, "commentCount")).getText().toString().equals("" + shownComments(page).size()));
		// Sorted so the list order does not matter; a duplicate or a missing comment would make
		// the lists differ.
		assertEquals(List.of("Amazing view!", "See you in Seoul", "So jealous", "Thanks!"), shownComments(page).stream().sorted().collect(Collectors.toList()));
		// a reply to starlight, with a photo from the album
		click(comment(page, "Amazing view!").findViewById(R.id.commentReplyAction));
		// The label is the message_to string formatted with the name being replied to.
		await("reply label", () -> shows(page.getView(), page.getString(R.string.message_to, "starlight")));
		click(page.getView().findViewById(R.id.commentExtraOpenImageView));
		click(page.getView().findViewById(R.id.commentExtraAddPhotoAlbumButton));
		pickPicture(page.getActivity());
		// The thumbnail becomes visible once the picked file is attached.
		await("thumbnail", () -> page.getView().findViewById(R.id.commentExtraThumnailImageView).getVisibility() == View.VISIBLE);
		input.setText("Thank you!");
		click(send);
		View reply = comment(page, "Thank you!");
		assertTrue(shows(reply, page.getString(R.string.message_to, "starlight")));
		JsonObject row = stored("Thank you!");
		// A reply is stored with receiverId 5, not 0, and its photo URL points under /up/.
		assertEquals(5, row.get("receiverId").getAsLong());
		assertTrue(row.get("photo").getAsJsonObject().get("url").getAsString().contains("/up/"));
		// past the server's page of 20: shown again (likers, Back) the page starts from the newest, and a new comment shows
		BrowseJobsTest.add("comments", 20, "{kind: 'item', targetId: 1001, writerId: 6, text: 'cheer #'}");
		// Each pass sends a comment, leaves through the likers list and comes back; the page must
		// reload only its newest 20, with the new text among them.
		for (String text : new String[]{"Newest one", "Newest two"}) {
			((TextView) page.getView().findViewById(R.id.commentInputEditText)).setText(text);
			click(page.getView().findViewById(R.id.commentSubmitRelativeLayout));
			comment(page, text);
			click(page.getView().findViewById(R.id.idolMediaHeartCountImageView));
			shown(root(page), UserListFragment.class);
			root(page).onBackPressed();
			// page.getView() can be null while the fragment is off screen, so it is checked first.
			await("newest page again", () -> page.getView() != null && shownComments(page).size() == 20 && shownComments(page).contains(text));
		}
	}

	@Test
	public void commentIsLikedAndUnliked() {
		signIn("star@photoapp.example", "starpass1");
		IdolMediaFragment page = item("Aurora", "Aurora comeback stage");
		// The count view also works as the comment's like button.
		TextView count = (TextView) comment(page, "So jealous").findViewById(R.id.commentLikeCountView);
		assertEquals("0", count.getText().toString());
		click(count);
		// The key joins the comment kind, comment 2002 and user 5.
		await("liked", () -> liked("icomment:2002:5") && "1".equals(likeCount(page, "So jealous")));
		// The row is looked up again, as the list may have rebound its views after the update.
		click(comment(page, "So jealous").findViewById(R.id.commentLikeCountView));
		await("unliked", () -> !liked("icomment:2002:5") && "0".equals(likeCount(page, "So jealous")));
	}

	@Test
	public void ownCommentIsDeletedAndOthersReported() {
		signIn("verified@photoapp.example", "secret123");
		IdolMediaFragment page = item("Aurora", "Aurora comeback stage");
		View own = comment(page, "Thanks!");
		// The writer's own comment offers delete and hides report; another user's comment shows
		// the reverse.
		assertEquals(View.VISIBLE, own.findViewById(R.id.commentDeleteAction).getVisibility());
		assertEquals(View.GONE, own.findViewById(R.id.commentReportAction).getVisibility());
		View other = comment(page, "So jealous");
		assertEquals(View.GONE, other.findViewById(R.id.commentDeleteAction).getVisibility());
		click(other.findViewById(R.id.commentReportAction));
		confirm();
		// The report row must carry kind icomment, target 2002 and user 2.
		await("report stored", () -> has("reports", "kind", "icomment", "targetId", 2002, "userId", 2));
		// The row is looked up again after the report so the click reaches the current view.
		click(comment(page, "Thanks!").findViewById(R.id.commentDeleteAction));
		confirm();
		// Comment 2003 must leave both the store and the page.
		await("deleted", () -> !has("comments", "id", 2003) && !shows(page.getView(), "Thanks!"));
		// The other comment is still listed after the delete.
		comment(page, "So jealous");
	}

	@Test
	public void itemIsSharedByIntentsAndLogged() {
		signIn("verified@photoapp.example", "secret123");
		IdolMediaFragment page = item("Aurora", "Aurora comeback stage");
		click(page.getView().findViewById(R.id.idolMediaShareImageView));
		// The popup's intent is kept and launched afresh for each channel.
		Intent popup = started(page.getActivity(), SharePopupActivity_.class);
		// Each entry holds the button id as text, the expected log type, and the action of the
		// intent that channel starts.
		String[][] channels = {{"" + R.id.share_emailLinearLayout, "ShareViaEmail", Intent.ACTION_CHOOSER},
				{"" + R.id.share_kakaoLinearLayout, "ShareViaKakaoTalk", Intent.ACTION_SEND}, {"" + R.id.share_lineLinearLayout, "ShareViaLine", Intent.ACTION_VIEW}};
		for (String[] channel : channels) {
			SharePopupActivity_ share = launch(SharePopupActivity_.class, popup);
			assertEquals(View.GONE, share.findViewById(R.id.share_weiboLinearLayout).getVisibility());
			click(share.findViewById(Integer.parseInt(channel[0])));
			// started drops any other intents, such as popups, while waiting for this action.
			Intent sent = started(share, i -> channel[2].equals(i.getAction()));
			// Only the email chooser's wrapped intent has its text checked.
			if (Intent.ACTION_CHOOSER.equals(sent.getAction()))
				assertEquals("sunny_fan shared this with you: Aurora comeback stage\nhttp://www.app.example/girlidol/web/items/1001/", ((Intent) sent.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
			// After each channel the popup finishes and a log row for user 2 exists.
			assertTrue(share.isFinishing());
			assertTrue(has("logs", "type", channel[1], "userId", 2));
		}
	}

	@Test
	public void itemIsSharedOnFacebookTwitterAndWeibo() {
		signIn("verified@photoapp.example", "secret123");
		IdolMediaFragment page = item("Aurora", "Aurora comeback stage");
		click(page.getView().findViewById(R.id.idolMediaShareImageView));
		Intent popup = started(page.getActivity(), SharePopupActivity_.class);
		// Facebook (signed in as this device's account): the feed dialog, and the account gets linked
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "fan-phone");
		SharePopupActivity_ share = launch(SharePopupActivity_.class, popup);
		click(share.findViewById(R.id.share_facebookLinearLayout));
		await("linked", () -> has("users", "id", 2, "facebookId", "fan-phone"));
		// The feed dialog must be showing.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Twitter: the editor, and the log once it returns
		share = launch(SharePopupActivity_.class, popup);
		click(share.findViewById(R.id.share_twitter_linearLayout));
		// Kept in a local that is not reassigned so the lambda below can use it.
		SharePopupActivity_ twitter = share;
		ShareEditorActivity_ editor = follow(share, ShareEditorActivity_.class);
		assertTrue(((TextView) editor.findViewById(R.id.share_editor_contents_edittext)).getText().toString().contains("Aurora comeback stage"));
		click(editor.findViewById(R.id.share_editor_close_button));
		// The editor's result is delivered to the popup by hand, as Robolectric does not route it.
		shadowOf(twitter).receiveResult(editor.getIntent(), Activity.RESULT_OK, null);
		await("twitter logged", () -> has("logs", "type", "ShareViaTwitter") && twitter.isFinishing());
		// Weibo, offered under zh_CN only
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		try {
			SharePopupActivity_ weibo = launch(SharePopupActivity_.class, popup);
			assertEquals(View.VISIBLE, weibo.findViewById(R.id.share_weiboLinearLayout).getVisibility());
			click(weibo.findViewById(R.id.share_weiboLinearLayout));
			await("weibo logged", () -> has("logs", "type", "ShareViaWeibo") && weibo.isFinishing());
		} finally {
			Locale.setDefault(locale);
		}
	}

	// ---- the rules these jobs rest on

	@Test
	public void groupPhotosPageOnScrollAndStopAtTheEnd() {
		synchronized (StandInServer.store()) {
			// 55 new Comet items on top of the seeded ones.
			for (int i = 0; i < 55; i++) StandInServer.store().add("items", newItem(3, "Comet photo " + i));
		}
		RootFragmentActivity_ root = main();
		IdolFragment group = group(root, "Comet");
		StaggeredGridView grid = grid(group, R.id.groupMediaPtrGridView);
		// The first page holds 50 items plus the extra entry.
		await("first page", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 50 + 1);
		// The no-more view sits in the fragment's footer, which is read by reflection.
		View noMore = ((View) field(group, IdolFragment.class, "groupFooterView")).findViewById(R.id.noMoreResultLayout);
		assertEquals(View.GONE, noMore.getVisibility());
		// the grid asks for the last cell when it scrolls to it
		grid.getAdapter().getView(49, null, grid);
		// 57 items: the 55 added plus 2 seeded Comet items.
		await("second page", () -> grid.getAdapter().getCount() == 57 + 1);
		// Binding the last item, position 56, finds no further page and shows no-more.
		grid.getAdapter().getView(56, null, grid);
		await("end of list", () -> noMore.getVisibility() == View.VISIBLE);
		// binding the last row again keeps "no more"
		grid.getAdapter().getView(56, null, grid);
		assertEquals(View.VISIBLE, noMore.getVisibility());
		// The seeded item comes last, since the grid lists newest first.
		assertEquals("Comet debut MV", ((Item) grid.getAdapter().getItem(56)).getName());
		// Binding the last row again added no entries.
		assertEquals(57 + 1, grid.getAdapter().getCount());
	}

	@Test
	public void replyGoesToItsReceiverOnlyWhileTheLabelShows() {
		signIn("verified@photoapp.example", "secret123");
		IdolMediaFragment page = item("Aurora", "Aurora comeback stage");
		TextView input = (TextView) page.getView().findViewById(R.id.commentInputEditText);
		click(comment(page, "So jealous").findViewById(R.id.commentReplyAction));
		View label = page.getView().findViewById(R.id.commentReplyTextView);
		await("reply label", () -> label.getVisibility() == View.VISIBLE);
		// Tapping the label cancels the reply and hides the label.
		click(label);
		assertEquals(View.GONE, label.getVisibility());
		input.setText("Just a comment");
		click(page.getView().findViewById(R.id.commentSubmitRelativeLayout));
		comment(page, "Just a comment");
		// With the label gone, the comment is stored with receiverId 0.
		assertEquals(0, stored("Just a comment").get("receiverId").getAsLong());
	}

	@Test
	public void loggedOutUserIsAskedToLogInToLikeReportOrComment() {
		IdolMediaFragment page = item("Aurora", "Aurora comeback stage");
		// With no signIn, each of the four actions opens the login popup instead of acting.
		click(page.getView().findViewById(R.id.idolMediaHeartImageView));
		follow(page.getActivity(), LoginPopupActivity_.class);
		click(page.getView().findViewById(R.id.idolMediaReportImageButton));
		follow(page.getActivity(), LoginPopupActivity_.class);
		click(comment(page, "So jealous").findViewById(R.id.commentLikeCountView));
		follow(page.getActivity(), LoginPopupActivity_.class);
		((TextView) page.getView().findViewById(R.id.commentInputEditText)).setText("Hello");
		click(page.getView().findViewById(R.id.commentSubmitRelativeLayout));
		follow(page.getActivity(), LoginPopupActivity_.class);
		// Nothing reached the store: no report and no "Hello" comment.
		assertTrue(rows("reports").isEmpty() && stored("Hello") == null);
	}
}
