/*
 * Exercises profile, follow, favourites and megaphone flows through Robolectric. logIn stores the
 * account from the REST client's response in CentralRepository; main then launches the intro
 * screen and follows it to the root screen, whose fragment screens the tests click through. shown
 * and screen find the fragment the root currently displays inside contentRelativeLayout, and most
 * checks wait on text in that fragment. Picker, camera, cropper and popup answers are handed back
 * by hand through the Robolectric shadows, so helper calls must follow the order a person's taps
 * would take, and outcomes are read back from StandInServer's store.
 */
package kr.cysavik.photoping.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import kr.cysavik.photoping.android.camera.ImageCropperActivity_;
import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.User;
import kr.cysavik.photoping.android.module.RootFragmentActivity_;
import kr.cysavik.photoping.android.module.account.HttpsAccountRestClient_;
import kr.cysavik.photoping.android.module.category.FavoriteCategoryEditActivity_;
import kr.cysavik.photoping.android.module.intro.IntroActivity_;
import kr.cysavik.photoping.android.module.megaphone.MegaphoneActivity_;
import kr.cysavik.photoping.android.module.popup.EditableOrOpposablePhotoPopupActivity_;
import kr.cysavik.photoping.android.module.popup.LoginPopupActivity_;
import kr.cysavik.photoping.android.module.profile.ProfileEditActivity_;
import kr.cysavik.photoping.android.module.profile.UserRecommendActivity_;
import kr.cysavik.photoping.android.util.QueryStringBuilder;
import standin.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Profile and social-graph jobs from the main screen against the stand-in server. */
public class ProfileJobsTest extends AppTestBase {

	static final int ME = 2, STAR = 5, MOON = 6;

	/** Signs in as LoginActivity does (REST client, then CentralRepository.setAccount). */
	static void signIn(Response response) {
		// Only the response's account is kept, stored in the repository singleton.
		// CentralRepository.account is read back directly in several tests.
		CentralRepository_.getInstance_(RuntimeEnvironment.getApplication()).setAccount(response.getAccount());
	}

	static void logIn(String email, String password) {
		Account.Join login = new Account.Join();
		login.setEmail(email);
		login.setPassword(password);
		// The Join form is flattened into a multi-value map and sent straight through the REST
		// client, with no login screen involved.
		signIn(new HttpsAccountRestClient_().loginViaEmail(QueryStringBuilder.buildMultiValueMap(login)));
	}

	/** Starts the app from its launcher to the main screen. */
	static RootFragmentActivity_ main() {
		// Launched with a null intent; returns the root activity the intro screen leads to.
		return follow(launch(IntroActivity_.class, null), RootFragmentActivity_.class);
	}

	static RootFragmentActivity_ main(String email, String password) {
		// The login must come first so the account is in the repository before the intro screen
		// starts.
		logIn(email, password);
		return main();
	}

	static JsonObject user(long id) {
		return StandInServer.store().t("users").get(id);
	}

	static boolean follows(long from, long to) {
		// Follows are kept as "from:to" strings, so follows(2, 5) looks for "2:5". The store is
		// locked while reading, the same lock the test takes when it adds a follow directly.
		synchronized (StandInServer.store()) {
			return StandInServer.store().follows.contains(from + ":" + to);
		}
	}

	/** The fragment screen the root shows. */
	static View shown(Activity root) {
		ViewGroup content = (ViewGroup) root.findViewById(R.id.contentRelativeLayout);
		// Children are scanned from last to first, so when several are visible the last added,
		// drawn on top, wins. The result is null when none is visible.
		for (int i = content.getChildCount() - 1; i >= 0; i--)
			if (content.getChildAt(i).getVisibility() == View.VISIBLE) return content.getChildAt(i);
		return null;
	}

	/** The shown screen once its view with this id shows text. */
	static View screen(Activity root, int id) {
		// A screen counts as ready only when the view with this id is a TextView that has text and
		// is actually shown. Until then the lambda returns null.
		return await("a screen with text in " + id, () -> {
			View v = shown(root);
			View t = v == null ? null : v.findViewById(id);
			// The whole fragment view is returned, not the TextView, so callers search within it.
			return t instanceof TextView && ((TextView) t).length() > 0 && t.isShown() ? v : null;
		});
	}

	static View ownProfile(RootFragmentActivity_ root) {
		// Here the bottom bar's search button leads to the signed-in user's profile, which is
		// ready once its name shows.
		root.findViewById(R.id.bottomActionBarSearchButton).performClick();
		return screen(root, R.id.profileNameTextView);
	}

	/** Popular tab, the top item (starlight's), its writer. */
	static View writersProfile(RootFragmentActivity_ root) {
		// Each click waits on the next screen's text first: the popular list's first thumbnail,
		// then the writer block on the item page, then the writer's profile name.
		root.findViewById(R.id.bottomActionBarPopularButton).performClick();
		screen(root, R.id.textViewTitleValue).findViewById(R.id.imageViewThumbnail).performClick();
		screen(root, R.id.writerNickname).findViewById(R.id.writerRelativeLayout).performClick();
		return screen(root, R.id.profileNameTextView);
	}

	/** The favourites the side menu lists. */
	static List<String> sideMenuFavourites(Activity root) {
		ListView menu = (ListView) root.findViewById(R.id.categoryListView);
		List<String> names = new ArrayList<String>();
		// Only the ListView's attached child rows are read, so rows scrolled out of view are
		// missed. Rows without a favoriteTextView are skipped.
		for (int i = 0; i < menu.getChildCount(); i++) {
			View name = menu.getChildAt(i).findViewById(R.id.favoriteTextView);
			if (name != null) names.add(((TextView) name).getText().toString());
		}
		return names;
	}

	/** The address of the picture an image view shows, as the image loader cached it. */
	static String shownUrl(ImageView view) {
		Drawable shown = view.getDrawable();
		// The shown bitmap is matched by identity against each bitmap in the image loader's memory
		// cache, and that entry's key is returned. The result is null when the view shows no
		// BitmapDrawable or the bitmap is not cached.
		for (String key : ImageLoader.getInstance().getMemoryCache().keys())
			if (shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap() == ImageLoader.getInstance().getMemoryCache().get(key)) return key;
		return null;
	}

	static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static int tag(View screen, int id) {
		// The tag holds the button's current drawable id, as the tests compare it with R.drawable
		// values. A view with no tag throws a NullPointerException when unboxed.
		return (Integer) screen.findViewById(id).getTag();
	}

	static AlertDialog dialog() {
		// Returns the latest AlertDialog whether showing or not, so a dialog from an earlier step
		// can come back again.
		return await("a dialog", () -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Answers the picker that {@code a} opened with a picture, and crops it as the cropper screen does. */
	static void pickPicture(Activity a) throws Exception {
		// Takes the next started-for-result intent, whatever it is, so the picker must be the
		// first request still pending on a.
		Intent pick = await("picker", () -> shadowOf(a).getNextStartedActivityForResult()).intent;
		File picture = new File(a.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// Writes a 900 by 600 PNG into the cache directory. The quality of 100 has no effect
			// on PNG output.
			Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The pick is answered with RESULT_OK and the file's URI. The screen is then expected to
		// start the cropper, which crop answers.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		crop(a);
	}

	/** Crops the picture that {@code a} handed to the cropper screen, as that screen does, and hands the result back. */
	static void crop(Activity a) {
		Intent crop = await("cropper", () -> shadowOf(a).getNextStartedActivityForResult()).intent;
		// The cropper is launched with the exact intent a started, so receiveResult can match its
		// answer to the request code.
		ImageCropperActivity_ cropper = launch(ImageCropperActivity_.class, crop);
		cropper.findViewById(R.id.useButton).performClick();
		shadowOf(a).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
	}

	/** Picks a picture from the menu of the profile's photo or cover, and hands the popup's result back to the profile. */
	static void uploadFromMenu(RootFragmentActivity_ root, View photo, int menuItem) throws Exception {
		photo.performClick();
		// menuItem picks an entry in the photo or cover menu; in this class, entry 1 of either
		// menu leads to the popup that uploads.
		shadowOf(dialog()).clickOnItem(menuItem);
		EditableOrOpposablePhotoPopupActivity_ popup = follow(root, EditableOrOpposablePhotoPopupActivity_.class);
		pickPicture(popup);
		// The popup's result is passed to root only once the popup is finishing, so its code and
		// intent are final.
		await("uploaded", popup::isFinishing);
		shadowOf(root).receiveResult(popup.getIntent(), shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
	}

	/** Drags the list down with a finger and lets go. */
	static void pull(View list) {
		// Every event carries the same time stamp, which is both down time and event time.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		// The finger goes down at y=10, moves in 30-pixel steps from 30 to 990, and lifts at 1000,
		// giving one long downward drag at x=50.
		for (int y = 30; y <= 1000; y += 30) list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 1000, 0));
	}

	/** Pulls the shown profile down, as a person refreshes it, and waits for the header's new text. */
	static void refreshed(View profile, int id, String expected) {
		// The header text is read afresh on each check and must equal expected exactly.
		pull(profile.findViewById(R.id.gridView));
		await(id + " shows " + expected, () -> expected.equals(text(profile, id)));
	}

	// ---- one test per job

	@Test
	public void viewOnesOwnProfileAndAWritersProfile() {
		RootFragmentActivity_ root = main("verified@photoapp.example", "secret123");
		View own = ownProfile(root);
		assertEquals("sunny_fan", text(own, R.id.profileNameTextView));
		assertEquals("Aurora forever", text(own, R.id.profileDescriptionTextView));
		assertEquals("4", text(own, R.id.profileUploadedCountTextView));
		assertEquals("3", text(own, R.id.profileFollowerCountTextView));
		assertEquals("2", text(own, R.id.profileFollowingCountTextView));
		assertEquals(2, ((ViewGroup) own.findViewById(R.id.profileFavoriteStarLogoLinearLayout)).getChildCount());
		// One's own: the megaphone instead of a follow button, a menu on the cover.
		assertTrue(own.findViewById(R.id.megaphoneButton).isShown());
		assertFalse(own.findViewById(R.id.profileFollowImageButton).isShown());
		// One's own cover menu has three entries; changeAndDeleteTheCoverPhoto uses entry 1 to
		// upload and entry 2 to delete.
		own.findViewById(R.id.coverPhotoOptimalResolutionImageView).performClick();
		AlertDialog coverMenu = dialog();
		assertEquals(3, coverMenu.getListView().getCount());
		coverMenu.dismiss();
		// its own bar, also after Back from the conversation list
		TextView title = (TextView) root.findViewById(R.id.actionBarTitleTextView);
		assertEquals("sunny_fan", title.getText().toString());
		own.findViewById(R.id.profileMessageRelativeLayout).performClick();
		// The conversation list shows the action bar's edit button. After Back, the bar must show
		// the nickname again and hide that button.
		await("conversation list", () -> root.findViewById(R.id.actionBarEditButton).isShown());
		root.onBackPressed();
		await("the profile's bar", () -> "sunny_fan".equals(title.getText().toString()) && !root.findViewById(R.id.actionBarEditButton).isShown());

		View other = writersProfile(root);
		assertEquals("starlight", title.getText().toString());
		assertEquals("starlight", text(other, R.id.profileNameTextView));
		assertEquals("Blossom photos every day", text(other, R.id.profileDescriptionTextView));
		assertEquals("1", text(other, R.id.profileFollowerCountTextView));
		// Another's: a follow button showing that sunny_fan follows her, nothing to edit.
		assertFalse(other.findViewById(R.id.megaphoneButton).isShown());
		assertTrue(other.findViewById(R.id.profileFollowImageButton).isShown());
		// The button's tag shows that the viewer follows this writer.
		assertEquals(R.drawable.btn_eachpage_following, tag(other, R.id.profileFollowImageButton));
		// Another user's cover has no click listener.
		assertFalse(other.findViewById(R.id.coverPhotoOptimalResolutionImageView).hasOnClickListeners());
		// Tapping another user's photo opens the popup, which is already finishing when followed.
		other.findViewById(R.id.profileOptimalResolutionImageView).performClick();
		assertTrue(follow(root, EditableOrOpposablePhotoPopupActivity_.class).isFinishing());
	}

	@Test
	public void followAndUnfollowCountedBothWays() {
		RootFragmentActivity_ root = main("moon@photoapp.example", "moonpass1");
		View star = writersProfile(root);
		// Moon starts out not following star, so the button's tag is the plain follow drawable.
		assertEquals(R.drawable.btn_eachpage_follow, tag(star, R.id.profileFollowImageButton));
		star.findViewById(R.id.profileFollowImageButton).performClick();
		// Both the store and the button must change before the wait ends; either alone is not
		// enough.
		await("followed", () -> follows(MOON, STAR) && tag(star, R.id.profileFollowImageButton) == R.drawable.btn_eachpage_following);

		// Star's followers as moon sees them: moon himself without a button, sunny_fan (whom moon follows) as followed.
		star.findViewById(R.id.profileFollowerRelativeLayout).performClick();
		View followers = screen(root, R.id.idolNameTextView);
		// texts must equal exactly these two names in this order, with no other text on the list.
		await("both followers", () -> texts(followers).equals(List.of("moonwalker", "sunny_fan")));
		assertFalse(rowButton(followers, "moonwalker").isShown());
		assertEquals(R.drawable.button_follow_clicked, (int) (Integer) rowButton(followers, "sunny_fan").getTag());
		// The pull starts a refresh at once, and that refresh must then end.
		PullToRefreshBase<?> pull = (PullToRefreshBase<?>) followers.findViewById(R.id.followListPullToRefreshView);
		pull(pull);
		assertTrue(pull.isRefreshing());
		await("the pull-down ends", () -> !pull.isRefreshing());
		// Back on star's profile, with no pull: followed, two followers, as the server holds it
		root.onBackPressed();
		// screen is called inside the lambda so each check reads whichever profile view is shown
		// after Back.
		await("following and 2", () -> {
			View back = screen(root, R.id.profileNameTextView);
			return tag(back, R.id.profileFollowImageButton) == R.drawable.btn_eachpage_following && "2".equals(text(back, R.id.profileFollowerCountTextView));
		});

		// Moon's side: two followees now, one again after unfollowing.
		assertEquals("2", text(ownProfile(root), R.id.profileFollowingCountTextView));
		// The popular button leads back to star's profile here. AppTestBase.quiet is awaited
		// before the button's tag is trusted.
		root.findViewById(R.id.bottomActionBarPopularButton).performClick();
		View again = screen(root, R.id.profileNameTextView);
		await("loaded again", AppTestBase::quiet);
		assertEquals(R.drawable.btn_eachpage_following, tag(again, R.id.profileFollowImageButton));
		again.findViewById(R.id.profileFollowImageButton).performClick();
		await("unfollowed", () -> !follows(MOON, STAR) && tag(again, R.id.profileFollowImageButton) == R.drawable.btn_eachpage_follow);
		// Star's follower count drops to 1 only through a pull-down refresh of the profile.
		refreshed(again, R.id.profileFollowerCountTextView, "1");
		assertEquals("1", text(ownProfile(root), R.id.profileFollowingCountTextView));
	}

	@Test
	public void loggedOutFollowAsksToLogIn() {
		// With no login, both the follow button and the follower count open the login popup
		// instead, and the store's follow count stays at 6.
		RootFragmentActivity_ root = main();
		View profile = writersProfile(root);
		profile.findViewById(R.id.profileFollowImageButton).performClick();
		follow(root, LoginPopupActivity_.class);
		profile.findViewById(R.id.profileFollowerRelativeLayout).performClick();
		follow(root, LoginPopupActivity_.class);
		assertEquals(6, StandInServer.store().follows.size());
	}

	@Test
	public void followersAndFollowingWithFollowButtons() {
		RootFragmentActivity_ root = main("verified@photoapp.example", "secret123");
		ownProfile(root).findViewById(R.id.profileFollowerRelativeLayout).performClick();
		View list = screen(root, R.id.idolNameTextView);
		// Followers come in this order. Moonwalker shows a plain follow button, while starlight is
		// already followed back.
		assertEquals(List.of("newbie", "moonwalker", "starlight"), texts(list));
		View moonButton = rowButton(list, "moonwalker"), starButton = rowButton(list, "starlight");
		assertEquals(R.drawable.button_follow, (int) (Integer) moonButton.getTag());
		assertEquals(R.drawable.button_follow_clicked, (int) (Integer) starButton.getTag());
		moonButton.performClick();
		await("followed from the list", () -> follows(ME, MOON) && (Integer) moonButton.getTag() == R.drawable.button_follow_clicked);
		// A pull-down shows a new follower, each follower once
		synchronized (StandInServer.store()) { StandInServer.store().follows.add(1 + ":" + ME); }
		// The follow from user 1 to ME was added straight into the store, under its lock. A
		// pull-down must then show four names, PhotopingTeam among them.
		pull(list.findViewById(R.id.followListPullToRefreshView));
		await("refreshed followers", () -> texts(list).size() == 4 && texts(list).contains("PhotopingTeam"));

		root.onBackPressed();
		screen(root, R.id.profileNameTextView).findViewById(R.id.profileFollowingRelativeLayout).performClick();
		// The followee screen is told apart from the follower list by being a different view that
		// shows three names.
		View following = await("followees", () -> { View v = shown(root); return v != list && texts(v).size() == 3 ? v : null; });
		assertEquals(List.of("moonwalker", "PhotopingTeam", "starlight"), texts(following));
	}

	/** The follow button in the row that shows this user's name. */
	static View rowButton(View list, String name) {
		// This is a depth-first search for an idolNameTextView with exactly this name. The button
		// is looked up in the name's parent, so both must sit in one row. The result is null when
		// no row shows the name.
		if (list instanceof TextView && list.getId() == R.id.idolNameTextView && name.equals(((TextView) list).getText().toString()))
			return ((View) list.getParent()).findViewById(R.id.followImageButton);
		for (int i = 0; list instanceof ViewGroup && i < ((ViewGroup) list).getChildCount(); i++) {
			View found = rowButton(((ViewGroup) list).getChildAt(i), name);
			if (found != null) return found;
		}
		return null;
	}

	@Test
	public void followRecommendedUsers() {
		Account.Join join = new Account.Join();
		join.setEmail("fresh@photoapp.example");
		join.setPassword("freshpass1");
		join.setNickname("fresh");
		// A new account is created and signed in straight from createViaEmail's response. The main
		// screen then leads to the recommendation popup.
		signIn(new HttpsAccountRestClient_().createViaEmail(QueryStringBuilder.buildMultiValueMap(join)));
		// The new account's id comes from the repository, which signIn has just filled.
		long me = CentralRepository.account.getId();
		UserRecommendActivity_ popup = follow(main(), UserRecommendActivity_.class);
		ListView list = (ListView) popup.findViewById(R.id.listView);
		// Six users must be listed, and row views must be attached before children are read.
		await("recommended users", () -> list.getCount() == 6 && list.getChildCount() > 0);
		assertEquals("sunny_fan", text(list.getChildAt(0), R.id.idolNameTextView));
		list.getChildAt(0).findViewById(R.id.followImageButton).performClick();
		// The first row is sunny_fan, user ME. After following, both the store and the row's
		// button tag must change.
		await("followed one", () -> follows(me, ME) && (Integer) list.getChildAt(0).findViewById(R.id.followImageButton).getTag() == R.drawable.btn_follow);
		// Following all closes the popup, after which the new account follows each of users 1 to
		// 6, ME included.
		popup.findViewById(R.id.followAllButton).performClick();
		await("closed after following all", popup::isFinishing);
		for (long id : new long[] {1, 2, 3, 4, 5, 6}) assertTrue(follows(me, id));
	}

	@Test
	public void profilePhotoFromTheCamera() {
		logIn("verified@photoapp.example", "secret123");
		ProfileEditActivity_ edit = launch(ProfileEditActivity_.class, ProfileEditActivity_.intent(RuntimeEnvironment.getApplication()).get());
		edit.findViewById(R.id.profileEditProfileImageView).performClick();
		// Entry 1 of the edit screen's photo menu starts the camera.
		shadowOf(dialog()).clickOnItem(1);
		Intent camera = await("camera", () -> shadowOf(edit).getNextStartedActivityForResult()).intent;
		// A camera given no output file answers with a small picture in the extra "data"
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888)));
		// The camera's answer then starts the cropper, which crop answers.
		crop(edit);
		edit.findViewById(R.id.profileEditButton).performClick();
		await("saved", edit::isFinishing);
		// The saved photo's URL must contain "/up/", as every upload check in this class expects.
		assertTrue(user(ME).getAsJsonObject("photo").get("url").getAsString().contains("/up/"));
	}

	@Test
	public void editOwnProfile() throws Exception {
		RootFragmentActivity_ root = main("verified@photoapp.example", "secret123");
		View profile = ownProfile(root);
		profile.findViewById(R.id.profileOptimalResolutionImageView).performClick();
		// Entry 0 of one's own photo menu opens the edit screen with ME's user parcelable in the
		// "user" extra.
		shadowOf(dialog()).clickOnItem(0);
		ProfileEditActivity_ edit = follow(root, ProfileEditActivity_.class);
		assertEquals(ME, ((User) edit.getIntent().getParcelableExtra("user")).getId());
		assertEquals("sunny_fan", text(edit.getWindow().getDecorView(), R.id.profileEditNickNameLimitedEditText));
		((EditText) edit.findViewById(R.id.profileEditNickNameLimitedEditText)).setText("sunny_day");
		((EditText) edit.findViewById(R.id.profileEditSelfIntroductionLimitedEditText)).setText("Blossom too");
		edit.findViewById(R.id.profileEditProfileImageView).performClick();
		// Entry 2 leads to the gallery picker that pickPicture answers; entry 1 is the camera, as
		// profilePhotoFromTheCamera shows.
		shadowOf(dialog()).clickOnItem(2);
		pickPicture(edit);
		edit.findViewById(R.id.profileEditButton).performClick();
		await("saved", edit::isFinishing);
		assertEquals("sunny_day", user(ME).get("nickname").getAsString());
		assertEquals("Blossom too", user(ME).get("desc").getAsString());
		assertTrue(user(ME).getAsJsonObject("photo").get("url").getAsString().contains("/up/"));
		// The repository's signed-in account picks up the new nickname as well as the server.
		assertEquals("sunny_day", CentralRepository.account.getNickname());
		// The result reaches the profile (request 1011), which shows the saved profile.
		shadowOf(root).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		// The profile updates its name only after the edit screen's result is handed back to the
		// root.
		await("profile shows the new name", () -> "sunny_day".equals(text(profile, R.id.profileNameTextView)));
		assertEquals("Blossom too", text(profile, R.id.profileDescriptionTextView));
		// a photo from the photo's own menu shows on the profile on return too
		uploadFromMenu(root, profile.findViewById(R.id.profileOptimalResolutionImageView), 1);
		String photo = user(ME).getAsJsonObject("photo").toString();
		await("new photo shown", () -> {
			String shown = String.valueOf(shownUrl((ImageView) profile.findViewById(R.id.profileOptimalResolutionImageView)));
			// The image loader's memory-cache key is the image URL followed by an underscore and
			// the size. Cutting at the last underscore leaves the URL, which must appear quoted in
			// the stored photo JSON.
			return shown.contains("/up/") && photo.contains('"' + shown.substring(0, shown.lastIndexOf('_')) + '"');
		});
	}

	@Test
	public void changeAndDeleteTheCoverPhoto() throws Exception {
		RootFragmentActivity_ root = main("verified@photoapp.example", "secret123");
		View profile = ownProfile(root);
		View cover = profile.findViewById(R.id.coverPhotoOptimalResolutionImageView);
		// Entry 1 of the cover menu uploads a new cover through the popup.
		uploadFromMenu(root, cover, 1);
		assertTrue(user(ME).getAsJsonObject("coverPhoto").get("url").getAsString().contains("/up/"));
		// back on the profile, which shows the new cover
		await("new cover shown", () -> String.valueOf(shownUrl((ImageView) cover)).contains("/up/"));

		cover.performClick();
		// Entry 2 deletes the cover: the user loses coverPhoto and the view's drawable becomes
		// null.
		shadowOf(dialog()).clickOnItem(2);
		await("deleted", () -> !user(ME).has("coverPhoto") && ((ImageView) cover).getDrawable() == null);
		// The profile stays loaded after the deletion.
		assertEquals("sunny_fan", text(profile, R.id.profileNameTextView));
	}

	@Test
	public void postAMegaphoneMessageThenSeeItInTheTicker() {
		RootFragmentActivity_ root = main("verified@photoapp.example", "secret123");
		ownProfile(root).findViewById(R.id.megaphoneButton).performClick();
		MegaphoneActivity_ megaphone = follow(root, MegaphoneActivity_.class);
		EditText editor = await("editor", () -> (EditText) megaphone.findViewById(R.id.megaphoneEditText));
		// Existing messages are listed as "writer : text".
		assertTrue(texts(megaphone.getWindow().getDecorView()).contains("starlight : Blossom comeback on Friday!"));
		editor.setText("Hello ticker");
		megaphone.findViewById(R.id.actionBarEditButton).performClick();
		await("posted", megaphone::isFinishing);
		assertTrue(StandInServer.store().t("megaphones").values().stream().anyMatch(m -> "Hello ticker".equals(m.get("text").getAsString())
				&& m.get("writerId").getAsLong() == ME));
		// The ticker asks for new messages every MP_INFO interval (20 s here).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		// The ticker's texts are joined into one string and searched for the new message.
		await("ticker", () -> texts(root.findViewById(R.id.megaPhoneDisplayerShiftingLinearLayout)).toString().contains("Hello ticker"));
	}

	@Test
	public void favouriteMembersWithBirthdayAlarmsAndGroups() {
		RootFragmentActivity_ root = main("verified@photoapp.example", "secret123");
		root.findViewById(R.id.favoriteEditFrameLayout).performClick();
		// Entry 1 of the favourites menu edits members, and entry 0 below edits groups.
		shadowOf(dialog()).clickOnItem(1);
		FavoriteCategoryEditActivity_ members = follow(root, FavoriteCategoryEditActivity_.class);
		ListView list = (ListView) members.findViewById(R.id.favoriteDragSortListView);
		await("members", () -> list.getChildCount() == 2);
		assertEquals("Mina", text(list.getChildAt(1), R.id.favoriteTextView));
		// The cake button on the second member row, Mina, turns on that member's alarm. The stored
		// alarm list then holds two ids, in this order.
		list.getChildAt(1).findViewById(R.id.favoriteCakeImageButton).performClick();
		members.findViewById(R.id.actionBarEditButton).performClick();
		await("members saved", members::isFinishing);
		assertEquals("[11,21]", user(ME).get("alarmMembers").toString());

		root.findViewById(R.id.favoriteEditFrameLayout).performClick();
		shadowOf(dialog()).clickOnItem(0);
		FavoriteCategoryEditActivity_ groups = follow(root, FavoriteCategoryEditActivity_.class);
		ListView groupList = (ListView) groups.findViewById(R.id.favoriteDragSortListView);
		await("groups", () -> groupList.getChildCount() == 2);
		// Clicking a group row asks for confirmation, and the positive button removes the row from
		// the adapter.
		groupList.performItemClick(groupList.getChildAt(0), 0, 1);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await("group removed", () -> groupList.getAdapter().getCount() == 1);
		groups.findViewById(R.id.actionBarEditButton).performClick();
		await("groups saved", groups::isFinishing);
		assertEquals("[2]", user(ME).get("favGroups").toString());
		// The side menu then lists exactly the remaining group and the two members, in this order.
		await("side menu favourites", () -> sideMenuFavourites(root).equals(List.of("Blossom", "Hana", "Mina")));

		ownProfile(root).findViewById(R.id.profileFavoriteStarRelativeLayout).performClick();
		View favourites = screen(root, R.id.favoriteGroupTitleTextView);
		assertEquals(List.of("Blossom"), texts(favourites));
	}

	// ---- the rules these jobs rest on

	@Test
	public void profileEditHoldsItsLimitsAndChecks() {
		logIn("verified@photoapp.example", "secret123");
		ProfileEditActivity_ edit = launch(ProfileEditActivity_.class, ProfileEditActivity_.intent(RuntimeEnvironment.getApplication()).get()
				.putExtra(ProfileEditActivity_.USER_EXTRA, CentralRepository.account));
		EditText nickname = (EditText) edit.findViewById(R.id.profileEditNickNameLimitedEditText);
		EditText intro = (EditText) edit.findViewById(R.id.profileEditSelfIntroductionLimitedEditText);
		// The nickname field keeps 20 characters and the introduction 100. A 26-letter nickname is
		// cut to its first 20 letters, a to t, and the counters show the used and maximum lengths.
		nickname.setText("abcdefghijklmnopqrstuvwxyz");
		intro.setText(new String(new char[120]).replace('\0', 'x'));
		assertEquals("abcdefghijklmnopqrst", nickname.getText().toString());
		assertEquals(100, intro.length());
		assertEquals("20/20", text(edit.getWindow().getDecorView(), R.id.profileEditNickNameLimitedCountTextView));
		assertEquals("100/100", text(edit.getWindow().getDecorView(), R.id.profileEditSelfIntroductionLimitedCountTextView));

		// Two spaces count as an empty nickname and are refused on the screen with the
		// empty-nickname warning.
		nickname.setText("  ");
		edit.findViewById(R.id.profileEditButton).performClick();
		assertEquals(edit.getString(R.string.warning_message_empty_nickname), shadowOf(dialog()).getMessage().toString());

		// Starlight's nickname is sent and refused by the server.
		nickname.setText("starlight");
		edit.findViewById(R.id.profileEditButton).performClick();
		// dialog() returns the earlier warning until the server's answer replaces it, so the
		// message itself is awaited.
		await("the server's answer", () -> "This nickname is already in use.".equals(String.valueOf(shadowOf(dialog()).getMessage())));
		assertFalse(edit.isFinishing());
		assertEquals("sunny_fan", user(ME).get("nickname").getAsString());
		assertEquals("Aurora forever", user(ME).get("desc").getAsString());
	}

	@Test
	public void megaphoneNeedsAMessage() {
		logIn("verified@photoapp.example", "secret123");
		MegaphoneActivity_ megaphone = launch(MegaphoneActivity_.class, MegaphoneActivity_.intent(RuntimeEnvironment.getApplication()).get());
		await("editor", () -> megaphone.findViewById(R.id.megaphoneEditText));
		megaphone.findViewById(R.id.actionBarEditButton).performClick();
		assertEquals(megaphone.getString(R.string.MEGAPHONE_POST_ERROR_MESSAGE_MISSING_REQUIRED_INFO_TEXT), shadowOf(dialog()).getMessage().toString());
		assertFalse(megaphone.isFinishing());
		// The refused post leaves the megaphones table at its 2 entries.
		assertEquals(2, StandInServer.store().t("megaphones").size());
	}
}
