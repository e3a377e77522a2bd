/*
 * Drives the app's screens under Robolectric at a phone-sized configuration to check the howdy,
 * poll, nearby-places and wiki flows from tap to saved data, then reads StandInServer's store to
 * see what each flow kept. Static helpers carry the shared steps: login stores the seed account in
 * CentralRepository_, main walks from the intro screen to RootFragmentActivity_, find and rowOf
 * locate shown text in the view tree, pickPhoto feeds an album image back as an activity result,
 * and confirm, returnResult and refusal handle dialogs and results between activities. Every test
 * that calls login does so before its first screen starts, so the account is already stored when
 * that screen is created.
 */
package kr.cysavik.photoping.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.model.IdolGroup;
import kr.cysavik.photoping.android.module.RootFragmentActivity_;
import kr.cysavik.photoping.android.module.account.HttpsAccountRestClient_;
import kr.cysavik.photoping.android.module.howdy.FoursquareNearbyFragment_;
import kr.cysavik.photoping.android.module.idol.IdolRestClient_;
import kr.cysavik.photoping.android.module.intro.IntroActivity_;
import kr.cysavik.photoping.android.module.post.PostIdolMediaActivity_;
import kr.cysavik.photoping.android.module.post.PostImagePreviewActivity_;
import kr.cysavik.photoping.android.module.post.PostOptionSelectActivity_;
import kr.cysavik.photoping.android.module.post.PostSelectActivity;
import kr.cysavik.photoping.android.module.post.PostSelectActivity_;
import kr.cysavik.photoping.android.module.post.YoutubePostSelectActivity_;
import kr.cysavik.photoping.android.module.search.SearchFragment;
import kr.cysavik.photoping.android.module.vote.PostVoteActivity_;
import kr.cysavik.photoping.android.module.vote.VoteDetailActivity_;
import kr.cysavik.photoping.android.module.wiki.PostWikiActivity_;
import kr.cysavik.photoping.android.module.wiki.WikiFragment_;
import kr.cysavik.photoping.android.util.QueryStringBuilder;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On a phone's screen: lists show their first rows under the banner. */
@Config(qualifiers = "w360dp-h760dp")
public class HowdyVoteWikiJobsTest extends AppTestBase {

	/**
	 * Starts the intro screen with a MAIN intent, as the launcher would, then takes the
	 * RootFragmentActivity_ it starts; the list and wiki tests open their flows from this screen.
	 */
	static RootFragmentActivity_ main() {
		IntroActivity_ intro = launch(IntroActivity_.class, new Intent(Intent.ACTION_MAIN));
		return follow(intro, RootFragmentActivity_.class);
	}

	/** Signs the seed account in as the login screen does (its session and stored account). */
	static void login() {
		// The join form carries the seed credentials, and QueryStringBuilder turns it into the
		// multi-value map that loginViaEmail takes. The static context is assigned to the
		// application before the client call runs, and the account from the response is then saved
		// in the CentralRepository_ instance.
		Account.Join login = new Account.Join();
		login.setEmail("verified@photoapp.example");
		login.setPassword("secret123");
		CentralRepository.context = RuntimeEnvironment.getApplication();
		Account account = new HttpsAccountRestClient_().loginViaEmail(QueryStringBuilder.buildMultiValueMap(login)).getAccount();
		CentralRepository_.getInstance_(RuntimeEnvironment.getApplication()).setAccount(account);
	}

	/**
	 * The texts under the window's decor view come back as a list, and List.contains compares with
	 * equals, so only a whole-text match counts; "Morning" alone would not match "Morning coffee".
	 */
	static boolean shows(Activity a, String text) {
		return texts(a.getWindow().getDecorView()).contains(text);
	}

	/**
	 * Tests use this to check what the server kept after a flow; the poll-deletion test expects
	 * null here once the row is gone.
	 */
	static JsonObject row(String table, long id) {
		return StandInServer.store().t(table).get(id);
	}

	/** The shown view holding text, climbed up to the row of its list. */
	static View rowOf(Activity a, String text) {
		// After await finds the text shown, the loop climbs until the direct parent is an
		// AdapterView, so the returned view is the list row itself, on which performClick and the
		// row-level findViewById calls act. Text outside any list has no such ancestor, so this
		// helper only suits list rows.
		View view = await(text, () -> find(a.getWindow().getDecorView(), text));
		while (!(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		return view;
	}

	/**
	 * Searches depth first. It returns the first TextView whose whole text equals the given text
	 * and that isShown, meaning it and all its ancestors are visible. Otherwise it searches the
	 * children in order, and returns null when nothing matches. The loop tests instanceof on each
	 * pass, so a plain view skips it.
	 */
	static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Picks a photo in the album that the activity opened: a placeholder PNG from the server. */
	static void pickPhoto(Activity a) throws Exception {
		// The activity must already have started a request for a result. Its intent is taken and
		// the server's PNG is copied into the cache directory. RESULT_OK with a file Uri is then
		// delivered against that same intent, as a gallery app would return a picked image.
		Intent album = await("album opened", () -> shadowOf(a).getNextStartedActivityForResult()).intent;
		File file = new File(a.getCacheDir(), "album.png");
		try (InputStream in = new URL("http://img.photoapp.example/ph/3366cc_64x48.png").openStream(); FileOutputStream out = new FileOutputStream(file)) {
			in.transferTo(out);
		}
		shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	/** Answers yes in the dialog that asks (not the progress spinner). */
	static void confirm() {
		// Polls the latest AlertDialog until it is showing and has a visible positive button, then
		// clicks that button. A showing dialog without a visible positive button, such as the
		// progress spinner, is waited out rather than clicked.
		await("dialog", () -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			View yes = dialog != null && dialog.isShowing() ? dialog.getButton(DialogInterface.BUTTON_POSITIVE) : null;
			return yes != null && yes.getVisibility() == View.VISIBLE ? yes : null;
		}).performClick();
	}

	/** Hands the result of a finished activity back to the one that started it for a result. */
	static void returnResult(Activity from, Activity to) {
		// Once from is finishing, its result code and data are delivered to to with receiveResult,
		// keyed by from's starting intent, so that the waiting activity's result handler runs.
		await("finished", from::isFinishing);
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** The side menu's Search over the list: Post opens the ordinary flow; Back shows the list again. */
	static void postOverSearch(RootFragmentActivity_ root) {
		// Post is tapped while Search shows, and it must open YoutubePostSelectActivity_ with mode
		// 0. The default of -1 makes a missing extra fail the check. Back then returns to the
		// list, and each caller checks that the list shows again.
		root.findViewById(R.id.searchRelativeLayout).performClick();
		SocialChatJobsTest.shown(root, SearchFragment.class);
		root.findViewById(R.id.postButton).performClick();
		assertEquals(0, follow(root, YoutubePostSelectActivity_.class).getIntent().getIntExtra("mode", -1));
		root.onBackPressed();
	}

	@Test
	public void howdyPhotosBrowseOpenPost() throws Exception {
		// The new-howdy mark must appear on the main screen and turn GONE as soon as the howdy
		// entry is tapped; that second check is made without waiting.
		login();
		RootFragmentActivity_ root = main();
		View newMark = root.findViewById(R.id.howdyNewImageView);
		await("new howdy mark", () -> newMark.getVisibility() == View.VISIBLE);
		root.findViewById(R.id.howdyRelativeLayout).performClick();
		assertEquals(View.GONE, newMark.getVisibility());
		await("howdies", () -> shows(root, "Morning coffee") && shows(root, "Hello from Seoul"));
		postOverSearch(root);
		// Tapping the first howdy image found opens the item page, and Back must bring the list
		// back without that page's text.
		await("howdy row", () -> (View) root.findViewById(R.id.mediaDynamicOptimalResolutionImageView)).performClick();
		await("item page", () -> shows(root, "Howdy from Busan"));
		root.onBackPressed();
		await("howdies again", () -> shows(root, "Morning coffee") && !shows(root, "Howdy from Busan"));
		// Post from the howdy list opens PostSelectActivity in MODE_HOWDY. Here the camera button
		// brings up the YouTube link dialog, which is dismissed before the album path is taken.
		root.findViewById(R.id.postButton).performClick();
		PostSelectActivity_ select = follow(root, PostSelectActivity_.class);
		assertEquals(PostSelectActivity.MODE_HOWDY, select.getIntent().getIntExtra(PostSelectActivity_.MODE_EXTRA, -1));
		select.findViewById(R.id.postCameraButton).performClick();
		AlertDialog link = await("YouTube link dialog", ShadowAlertDialog::getLatestAlertDialog);
		assertTrue(link.isShowing() && link.findViewById(R.id.postYoutubeLinkEditText) != null);
		link.dismiss();
		select.findViewById(R.id.postAlbumButton).performClick();
		pickPhoto(select);
		PostImagePreviewActivity_ preview = follow(select, PostImagePreviewActivity_.class);
		preview.findViewById(R.id.actionBarEditButton).performClick();
		PostIdolMediaActivity_ post = follow(preview, PostIdolMediaActivity_.class);
		((TextView) post.findViewById(R.id.post_photo_limited_edit_text)).setText("Howdy from Jeju");
		post.findViewById(R.id.actionBarEditButton).performClick();
		await("posted", post::isFinishing);
		// The item with the largest id in items is taken as the one just posted; it must carry the
		// typed name and a howdy flag of true.
		JsonObject howdy = row("items", StandInServer.store().t("items").keySet().stream().max(Long::compare).get());
		assertEquals("Howdy from Jeju", howdy.get("name").getAsString());
		assertTrue(howdy.get("howdy").getAsBoolean());
	}

	/** Without a location the screen says so; once the device knows where it is, reload lists the places nearest first. */
	@Test
	public void nearbyPlacesFromTheDeviceLocation() {
		// No account is signed in and no location is set, so pushing the nearby fragment must
		// raise a dialog with the no-location message.
		RootFragmentActivity_ root = main();
		root.getFragmentStackManager().linkToLinkStack(FoursquareNearbyFragment_.builder().build());
		AlertDialog noLocation = await("no location", ShadowAlertDialog::getLatestAlertDialog);
		assertEquals(root.getString(R.string.nearby_error_message_no_location), shadowOf(noLocation).getMessage().toString());
		noLocation.dismiss();
		// A GPS fix stamped with the current time becomes the last known location, and the reload
		// button fetches venues for it.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(37.5400);
		here.setLongitude(127.0000);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) root.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		root.findViewById(R.id.foursquare_nearby_button_reload).performClick();
		await("venues", () -> shows(root, "Busan Cinema Center"));
		List<String> texts = texts(root.getWindow().getDecorView());
		// The order is read from the positions in the shown text list. For example, indexes 3, 5
		// and 9 pass. A missing name gives -1, which breaks the chain, because blueSquare must be
		// at least 0 and each later index larger.
		int blueSquare = texts.indexOf("Blue Square"), olympicHall = texts.indexOf("Olympic Hall"), busan = texts.indexOf("Busan Cinema Center");
		assertTrue(texts.toString(), blueSquare >= 0 && blueSquare < olympicHall && olympicHall < busan);
	}

	@Test
	public void pollsListedWithNewAndHotBadges() {
		RootFragmentActivity_ root = main();
		// The new-poll mark must show on the main screen and turn GONE right after the poll entry
		// is tapped.
		View newMark = root.findViewById(R.id.voteNewImageView);
		await("new poll mark", () -> newMark.getVisibility() == View.VISIBLE);
		root.findViewById(R.id.voteRelativeLayout).performClick();
		assertEquals(View.GONE, newMark.getVisibility());
		// Each poll's badge is checked by the resource id it was created from: the hot badge for
		// one poll, the new badge for the other. Tapping the fresh row then opens its detail page.
		View hot = rowOf(root, "Best stage outfit"), fresh = rowOf(root, "Favourite b-side");
		ImageView hotBadge = (ImageView) hot.findViewById(R.id.itemVoteBadgeImageView), newBadge = (ImageView) fresh.findViewById(R.id.itemVoteBadgeImageView);
		assertEquals(R.drawable.badge_vote_hot, shadowOf(hotBadge.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.badge_vote_new, shadowOf(newBadge.getDrawable()).getCreatedFromResId());
		fresh.performClick();
		VoteDetailActivity_ detail = follow(root, VoteDetailActivity_.class);
		await("poll page", () -> shows(detail, "Post your favourite b-side performance."));
	}

	@Test
	public void voteInAPollAndUndo() {
		login();
		// Poll 102 starts at a count of "0". One tap must give "1", the clicked heart and the key
		// in the server's likes. A second tap must return all three to their earlier state.
		VoteDetailActivity_ detail = launch(VoteDetailActivity_.class, VoteDetailActivity_.intent(RuntimeEnvironment.getApplication()).voteId(102).get());
		TextView count = await("poll", () -> shows(detail, "Favourite b-side") ? (TextView) detail.findViewById(R.id.voteCountTextView) : null);
		ImageView heart = (ImageView) detail.findViewById(R.id.voteImageButton);
		assertEquals("0", count.getText().toString());
		heart.performClick();
		await("voted", () -> "1".equals(count.getText().toString()));
		assertEquals(R.drawable.button_vote_heart_clicked, shadowOf(heart.getDrawable()).getCreatedFromResId());
		assertTrue(StandInServer.store().likes.contains("vote:102:2"));
		heart.performClick();
		await("vote undone", () -> "0".equals(count.getText().toString()));
		assertEquals(R.drawable.button_vote_heart, shadowOf(heart.getDrawable()).getCreatedFromResId());
		assertFalse(StandInServer.store().likes.contains("vote:102:2"));
		// a voter sees the vote already cast when the poll opens
		VoteDetailActivity_ voted = launch(VoteDetailActivity_.class, VoteDetailActivity_.intent(RuntimeEnvironment.getApplication()).voteId(101).get());
		await("poll", () -> shows(voted, "Best stage outfit"));
		assertEquals(R.drawable.button_vote_heart_clicked, shadowOf(((ImageView) voted.findViewById(R.id.voteImageButton)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void createEditAndDeleteAPoll() throws Exception {
		// The list is checked twice, before and after the Search detour, so postOverSearch must
		// leave the poll list in place.
		login();
		RootFragmentActivity_ root = main();
		root.findViewById(R.id.voteRelativeLayout).performClick();
		rowOf(root, "Best stage outfit");
		postOverSearch(root);
		rowOf(root, "Best stage outfit");
		root.findViewById(R.id.postButton).performClick();
		PostSelectActivity_ select = follow(root, PostSelectActivity_.class);
		// From the poll list, the camera button is not shown, and the album path leads straight to
		// PostVoteActivity_ without a preview step.
		assertFalse(select.findViewById(R.id.postCameraButton).isShown());
		select.findViewById(R.id.postAlbumButton).performClick();
		pickPhoto(select);
		PostVoteActivity_ post = follow(select, PostVoteActivity_.class);
		((TextView) post.findViewById(R.id.vote_title_TextView)).setText("Best fancam");
		((TextView) post.findViewById(R.id.vote_description_TextView)).setText("Which fancam?");
		post.findViewById(R.id.actionBarEditButton).performClick();
		VoteDetailActivity_ detail = follow(post, VoteDetailActivity_.class);
		await("new poll", () -> shows(detail, "Which fancam?"));
		// The group with the largest id is taken as the new poll, and its photo must hold an /up/
		// path.
		long id = StandInServer.store().t("groups").keySet().stream().max(Long::compare).get();
		assertTrue(row("groups", id).get("photo").toString().contains("/up/"));

		// Editing goes through a confirm dialog, and the edit screen's result is handed back
		// before the detail page must show the new title.
		detail.findViewById(R.id.voteEditButton).performClick();
		PostVoteActivity_ edit = follow(detail, PostVoteActivity_.class);
		((TextView) edit.findViewById(R.id.vote_title_TextView)).setText("Best fancam 2024");
		edit.findViewById(R.id.actionBarEditButton).performClick();
		confirm();
		returnResult(edit, detail);
		await("edited", () -> shows(detail, "Best fancam 2024"));

		// Delete goes through the same edit screen and confirm dialog. Once the result is handed
		// back, the detail page must close and the row must be gone from groups.
		detail.findViewById(R.id.voteEditButton).performClick();
		PostVoteActivity_ delete = follow(detail, PostVoteActivity_.class);
		delete.findViewById(R.id.post_delete_TextView).performClick();
		confirm();
		returnResult(delete, detail);
		await("poll page closed", detail::isFinishing);
		assertNull(row("groups", id));
	}

	@Test
	public void wikiLinksOfAGroupOpenTheirSite() {
		RootFragmentActivity_ root = main();
		// The "Aurora" text view itself has no click listener, so the loop climbs to the first
		// ancestor that has one. The Wiki row is then tapped through the parent of its text.
		View aurora = await("Aurora on Home", () -> find(root.getWindow().getDecorView(), "Aurora"));
		while (!aurora.hasOnClickListeners()) aurora = (View) aurora.getParent();
		aurora.performClick();
		((View) await("wiki row", () -> find(root.getWindow().getDecorView(), "Wiki")).getParent()).performClick();
		// A group's wiki lists the group's link with the KR flag and not the member's link.
		// Tapping it must start an activity whose data is the site's address.
		View row = rowOf(root, "Aurora fan wiki (KR)");
		assertFalse(shows(root, "Hana profile"));
		assertEquals(R.drawable.wiki_site_kr, shadowOf(((ImageView) row.findViewById(R.id.languageImageView)).getDrawable()).getCreatedFromResId());
		row.performClick();
		Intent site = await("site opened", () -> shadowOf(root).getNextStartedActivity());
		assertEquals("http://www.app.example/girlidol/pages/aurora-wiki-kr", site.getDataString());
	}

	/** Signed in, Aurora's wiki page on the main screen, its edit button tapped. */
	RootFragmentActivity_ tapWikiEdit() {
		// Group 1 is read from the repository and pushed as a wiki page with contentId 1. The
		// caller then follows the started activity to PostWikiActivity_.
		login();
		RootFragmentActivity_ root = main();
		Idol aurora = CentralRepository_.getInstance_(root).getIdolGroupById(1);
		root.getFragmentStackManager().linkToLinkStack(WikiFragment_.builder().contentId(1).idol(aurora).build());
		await("wiki", () -> (View) root.findViewById(R.id.wikiEditButton)).performClick();
		return root;
	}

	@Test
	public void editAWikiEntryWithAnImage() throws Exception {
		RootFragmentActivity_ root = tapWikiEdit();
		PostWikiActivity_ post = follow(root, PostWikiActivity_.class);
		post.findViewById(R.id.wikiAddImageView).performClick();
		// Item 0 of the image dialog is the path that pickPhoto answers through the album. The
		// camera test picks item 1.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		pickPhoto(post);
		((TextView) post.findViewById(R.id.wikiDescriptionEditText)).setText("Aurora debuted in 2019.");
		post.findViewById(R.id.actionBarEditButton).performClick();
		// After the result is handed back, group 1 must hold the typed description and an /up/
		// profile image.
		returnResult(post, root);
		JsonObject group = row("groups", 1);
		assertEquals("Aurora debuted in 2019.", group.get("desc").getAsString());
		assertTrue(group.get("profileImage").toString().contains("/up/"));
		// back on the wiki page, which shows the saved text
		await("saved text shown", () -> shows(root, "Aurora debuted in 2019."));
	}

	/** A camera photo is attached even when the form was rebuilt while the camera ran. */
	@Test
	public void aCameraPhotoOutlivesTheFormBeingRebuilt() throws Exception {
		RootFragmentActivity_ root = tapWikiEdit();
		// The form is built with an ActivityController from the started intent, instead of using
		// follow, so that it can be recreated later.
		ActivityController<PostWikiActivity_> form = Robolectric.buildActivity(PostWikiActivity_.class, nextStarted(root, PostWikiActivity_.class)).setup();
		form.get().findViewById(R.id.wikiAddImageView).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = await("camera opened", () -> shadowOf(form.get()).getNextStartedActivityForResult()).intent;
		// The image stream is registered for the camera's EXTRA_OUTPUT Uri, so reading that Uri
		// yields the PNG.
		shadowOf(form.get().getContentResolver()).registerInputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), new URL("http://img.photoapp.example/ph/3366cc_64x48.png").openStream());
		// recreate replaces the activity with a new instance. The camera result is delivered to
		// that new instance with null data, so the form can only find the photo through the output
		// Uri it kept across the rebuild.
		PostWikiActivity_ post = form.recreate().get();
		shadowOf(post).receiveResult(camera, Activity.RESULT_OK, null);
		((TextView) post.findViewById(R.id.wikiDescriptionEditText)).setText("Aurora debuted in 2019.");
		post.findViewById(R.id.actionBarEditButton).performClick();
		await("saved", post::isFinishing);
		assertTrue(row("groups", 1).get("profileImage").toString().contains("/up/"));
	}

	// ---- the rules these jobs rest on

	/** An entry joins its poll, tagged from the poll's own tags (not the idol groups'). */
	@Test
	public void anEntryJoinsItsPollWithThePollsTags() throws Exception {
		login();
		VoteDetailActivity_ detail = launch(VoteDetailActivity_.class, VoteDetailActivity_.intent(RuntimeEnvironment.getApplication()).voteId(101).get());
		await("entries", () -> shows(detail, "Lumi outfit"));
		// Adding an entry to poll 101 runs through select, preview and post screens, as a howdy
		// post does.
		detail.findViewById(R.id.voteAddEntryButton).performClick();
		YoutubePostSelectActivity_ select = follow(detail, YoutubePostSelectActivity_.class);
		select.findViewById(R.id.postAlbumButton).performClick();
		pickPhoto(select);
		PostImagePreviewActivity_ preview = follow(select, PostImagePreviewActivity_.class);
		preview.findViewById(R.id.actionBarEditButton).performClick();
		PostIdolMediaActivity_ post = follow(preview, PostIdolMediaActivity_.class);
		((TextView) post.findViewById(R.id.post_photo_limited_edit_text)).setText("Nova outfit");
		post.findViewById(R.id.post_tag_relative_layout).performClick();
		PostOptionSelectActivity_ tags = follow(post, PostOptionSelectActivity_.class);
		// The tag picker must list the poll's #outfit and not #stage. performItemClick with the
		// row's position sends the tap through the ListView's item listener.
		View outfit = rowOf(tags, "#outfit");
		assertFalse(shows(tags, "#stage"));
		ListView list = (ListView) outfit.getParent();
		list.performItemClick(outfit, list.getPositionForView(outfit), 0);
		tags.findViewById(R.id.actionBarEditButton).performClick();
		returnResult(tags, post);
		post.findViewById(R.id.actionBarEditButton).performClick();
		await("posted", post::isFinishing);
		// The newest item must belong to poll 101, and its tagIds must serialise to exactly [207].
		JsonObject entry = row("items", StandInServer.store().t("items").keySet().stream().max(Long::compare).get());
		assertEquals(101, entry.get("groupId").getAsLong());
		assertEquals("[207]", entry.get("tagIds").toString());
	}

	/** Only its writer edits or deletes a poll: others get no edit button, and the server's refusal is shown. */
	@Test
	public void onlyItsWriterEditsOrDeletesAPoll() {
		login();
		VoteDetailActivity_ detail = launch(VoteDetailActivity_.class, VoteDetailActivity_.intent(RuntimeEnvironment.getApplication()).voteId(101).get());
		await("poll", () -> shows(detail, "Best stage outfit"));
		// Poll 101 does not belong to the signed-in account, so its detail page hides the edit
		// button.
		assertEquals(View.GONE, detail.findViewById(R.id.voteEditButton).getVisibility());

		// The edit screen is launched directly with the poll fetched from IdolRestClient_, because
		// the hidden button cannot open it. Both save and delete must bring up the server's
		// refusal, leave the screen open and leave the stored name unchanged.
		IdolGroup poll = new IdolRestClient_().getIdolGroup(101).getIdolGroup();
		PostVoteActivity_ edit = launch(PostVoteActivity_.class, PostVoteActivity_.intent(RuntimeEnvironment.getApplication()).vote(poll).get());
		((TextView) edit.findViewById(R.id.vote_title_TextView)).setText("Worst stage outfit");
		edit.findViewById(R.id.actionBarEditButton).performClick();
		await("edit refused", () -> refusal(edit));
		edit.findViewById(R.id.post_delete_TextView).performClick();
		confirm();
		await("delete refused", () -> refusal(edit));
		assertFalse(edit.isFinishing());
		assertEquals("Best stage outfit", row("groups", 101).get("name").getAsString());
	}

	/**
	 * Returns true only when the latest dialog is showing with exactly the refusal message.
	 * String.valueOf turns a null message into "null", which fails the check. The dialog is
	 * dismissed so that the delete check, which calls this again, cannot pass on the dialog left
	 * from the edit refusal.
	 */
	static boolean refusal(Activity a) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null || !dialog.isShowing() || !"Only its writer can change this poll.".equals(String.valueOf(shadowOf(dialog).getMessage()))) {
			return false;
		}
		dialog.dismiss();
		return true;
	}

	/** A member's wiki lists the member's links only, and an entry is saved in the display language (Chinese: 3). */
	@Test
	@Config(qualifiers = "+zh-rCN")
	public void memberWikiInTheDisplayLanguage() {
		// Member 11 is pushed as a wiki page. It must list only the member's links, with the EN
		// flag, and none of the group's sites.
		login();
		RootFragmentActivity_ root = main();
		Idol hana = CentralRepository_.getInstance_(root).getIdolMemberById(11);
		root.getFragmentStackManager().linkToLinkStack(WikiFragment_.builder().contentId(11).idol(hana).build());
		View row = rowOf(root, "Hana profile");
		assertEquals(R.drawable.wiki_site_en, shadowOf(((ImageView) row.findViewById(R.id.languageImageView)).getDrawable()).getCreatedFromResId());
		assertFalse(shows(root, "Aurora official site"));
		root.findViewById(R.id.wikiEditButton).performClick();
		PostWikiActivity_ post = follow(root, PostWikiActivity_.class);
		((TextView) post.findViewById(R.id.wikiDescriptionEditText)).setText("Hana leads Aurora.");
		post.findViewById(R.id.actionBarEditButton).performClick();
		await("saved", post::isFinishing);
		// The first value in wikis is read as the saved entry, so the check relies on this save
		// being the first wiki row the store iterates.
		JsonObject wiki = StandInServer.store().t("wikis").values().iterator().next();
		assertEquals(11, wiki.get("memberId").getAsLong());
		assertEquals(3, wiki.get("languageCode").getAsInt());
	}
}
