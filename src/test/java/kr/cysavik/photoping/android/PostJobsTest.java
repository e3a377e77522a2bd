/*
 * Drives the posting and item-editing flows end to end through Robolectric. A seeded account is
 * logged in through the REST client and the app is started from its intro screen to the root
 * screen; from there, clicks move through the post chooser, the preview, the option pickers and
 * the form. Results that the host would route between activities are handed back by hand through
 * the shadows in preview, choose and returned, so each helper must run in the order a person would
 * tap. After posting, a test reads the item back from StandInServer's store, fetches its photo
 * bytes from the stored URL, and checks the root screen's group grid.
 */
package kr.cysavik.photoping.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.module.RootFragmentActivity_;
import kr.cysavik.photoping.android.module.account.HttpsAccountRestClient_;
import kr.cysavik.photoping.android.module.intro.IntroActivity_;
import kr.cysavik.photoping.android.module.post.PostIdolMediaActivity_;
import kr.cysavik.photoping.android.module.post.PostImagePreviewActivity_;
import kr.cysavik.photoping.android.module.post.PostOptionSelectActivity_;
import kr.cysavik.photoping.android.module.post.YoutubePostSelectActivity_;
import kr.cysavik.photoping.android.util.QueryStringBuilder;
import standin.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PostJobsTest extends AppTestBase {

	/** Signs the seed account in as the login screen does, then starts the app to its main screen. */
	static RootFragmentActivity_ main(String email) {
		// Every caller signs in with the same password. The account from the login response is
		// stored in the repository before the intro screen is launched, so the app is started with
		// that account already in place.
		Account.Join login = new Account.Join();
		login.setEmail(email);
		login.setPassword("secret123");
		CentralRepository.context = RuntimeEnvironment.getApplication();
		CentralRepository_.getInstance_(RuntimeEnvironment.getApplication())
				.setAccount(new HttpsAccountRestClient_().loginViaEmail(QueryStringBuilder.buildMultiValueMap(login)).getAccount());
		// follow takes the launched intro screen and returns the RootFragmentActivity_ instance it
		// leads to.
		return follow(launch(IntroActivity_.class, new Intent(Intent.ACTION_MAIN)), RootFragmentActivity_.class);
	}

	/** A real image file in the app's storage, as the device's picture picker hands it back. */
	static File picture(String format) throws Exception {
		// The format doubles as the file extension, so picture("png") and picture("gif") give
		// different paths, while asking for the same format twice overwrites the earlier file.
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked." + format);
		// ImageIO encodes an all-black 64 by 48 RGB image in the given format. The tests later
		// compare these exact bytes with what the photo URL serves, so the file must not change
		// between picking and posting.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), format, file);
		return file;
	}

	/** The post button, the album button, the picture given back to the picker request as the host does, the preview. */
	static PostImagePreviewActivity_ preview(RootFragmentActivity_ root, File picture) {
		// The root's post button starts the chooser, and follow turns that started intent into the
		// YoutubePostSelectActivity_ instance.
		root.findViewById(R.id.postButton).performClick();
		YoutubePostSelectActivity_ select = follow(root, YoutubePostSelectActivity_.class);
		select.findViewById(R.id.postAlbumButton).performClick();
		// Requests the select screen started are taken one by one until one has
		// ACTION_GET_CONTENT, and any others are dropped on the way. The lambda returns null while
		// none has been started yet.
		ShadowActivity.IntentForResult picker = await("picker", () -> {
			ShadowActivity.IntentForResult next = shadowOf(select).getNextStartedActivityForResult();
			while (next != null && !Intent.ACTION_GET_CONTENT.equals(next.intent.getAction())) next = shadowOf(select).getNextStartedActivityForResult();
			return next;
		});
		// The picker must be asked for any image type, not one fixed format.
		assertEquals("image/*", picker.intent.getType());
		// Answering the content request with RESULT_OK and a file: URI of the picture is how the
		// select screen learns which file was chosen.
		shadowOf(select).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		return follow(select, PostImagePreviewActivity_.class);
	}

	/** Hands the finished screen's result back to the screen that started it, as the host does. */
	static void returned(Activity to, Activity from) {
		// The result is handed over only once the finished screen is finishing, so its result code
		// and intent are settled by then.
		await(from.getClass().getSimpleName() + " done", from::isFinishing);
		// Robolectric's receiveResult matches the request code by the intent the finished screen
		// was started with, so from must have been launched with exactly the intent that to
		// started.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Opens the form's picker for requestCode, acts in it, and hands its choice back. */
	static void choose(Activity form, int row, int requestCode, Consumer<PostOptionSelectActivity_> act) {
		form.findViewById(row).performClick();
		// Requests whose code differs from requestCode are drained and dropped, so a stray started
		// activity is not mistaken for the wanted picker. For example, star passes 1003 and the
		// tag row passes 1006.
		ShadowActivity.IntentForResult request = await("picker " + requestCode, () -> {
			ShadowActivity.IntentForResult next = shadowOf(form).getNextStartedActivityForResult();
			while (next != null && next.requestCode != requestCode) next = shadowOf(form).getNextStartedActivityForResult();
			return next;
		});
		// The picker is launched with the very intent the form started, which lets returned route
		// its answer back under the same request code.
		PostOptionSelectActivity_ picker = launch(PostOptionSelectActivity_.class, request.intent);
		act.accept(picker);
		returned(form, picker);
	}

	/** Taps the row of the list that shows the text, once it is listed. */
	static void tapRow(ListView list, String text) {
		// Each row is inflated afresh with a null convertView and its texts are searched. The
		// first row containing the text wins, and null comes back while no row has it. Positions
		// are those of the list's adapter, which counts any header views, so they match what
		// performItemClick expects.
		int position = await(text + " listed", () -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				if (texts(list.getAdapter().getView(i, null, list)).contains(text)) return i;
			return null;
		});
		// The position also serves as the id passed, instead of the adapter's item id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static ListView options(Activity picker) {
		return (ListView) picker.findViewById(R.id.postOptionListView);
	}

	static boolean shows(Activity screen, String text) {
		return texts(screen.getWindow().getDecorView()).contains(text);
	}

	/** The message of the popup that shows; the popup is then closed. */
	static String dialogMessage() {
		// Only a dialog that is showing and is not a ProgressDialog counts, so a progress spinner
		// shown during a request is passed over.
		AlertDialog dialog = await("popup", () -> {
			AlertDialog latest = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			return latest != null && latest.isShowing() && !(latest instanceof ProgressDialog) ? latest : null;
		});
		// Dismissing first means a later call will not find this popup still showing. The message
		// is still read from the shadow afterwards.
		dialog.dismiss();
		return shadowOf(dialog).getMessage().toString();
	}

	static void star(Activity form) {
		// Opens the star row's picker under request code 1003 and taps the "Aurora" row. Unlike
		// the member and tag pickers, no done button is pressed.
		choose(form, R.id.post_star_name_relative_layout, 1003, p -> tapRow(options(p), "Aurora"));
	}

	/** Fills in the title and posts; the new item's page opens on the main screen. */
	static JsonObject post(PostIdolMediaActivity_ form, RootFragmentActivity_ root, String title) {
		((EditText) form.findViewById(R.id.post_photo_limited_edit_text)).setText(title);
		// The action bar's edit button submits the form. The title showing on the root is the only
		// signal awaited before the store is read.
		form.findViewById(R.id.actionBarEditButton).performClick();
		await("item page", () -> shows(root, title));
		// Returns the first stored item whose name equals the title, so titles must differ across
		// a test's posts. get() throws if no item matches.
		return StandInServer.store().t("items").values().stream().filter(it -> title.equals(it.get("name").getAsString())).findFirst().get();
	}

	static byte[] served(JsonObject item) throws Exception {
		// Fetches the stored photo URL as given and reads it fully; try-with-resources closes the
		// stream.
		try (InputStream in = new URL(item.getAsJsonObject("photo").get("url").getAsString()).openStream()) {
			return in.readAllBytes();
		}
	}

	/** The items the group page lists, newest first, opened from the main screen. */
	static List<Item> groupItems(RootFragmentActivity_ root, String group) {
		// The matching TextView may carry no click listener itself, so the walk climbs parent by
		// parent to the first one that does. Reaching the top, whose parent is not a View, ends in
		// a ClassCastException.
		View name = await(group + " on the main screen", () -> withText(root.getWindow().getDecorView(), group));
		while (!name.hasOnClickListeners()) name = (View) name.getParent();
		name.performClick();
		// An empty grid counts as not loaded yet, so a group with no items never satisfies this
		// wait.
		return await("group items", () -> {
			List<Item> items = shownItems(root);
			return items.isEmpty() ? null : items;
		});
	}

	/** The items the shown group page's grid lists. */
	static List<Item> shownItems(RootFragmentActivity_ root) {
		ListAdapter adapter = grid(root);
		List<Item> items = new ArrayList<Item>();
		// A missing grid yields an empty list rather than an error. Adapter entries that are not
		// Item instances are skipped.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			if (adapter.getItem(i) instanceof Item) items.add((Item) adapter.getItem(i));
		return items;
	}

	static ListAdapter grid(RootFragmentActivity_ root) {
		// The pull-to-refresh wrapper is unwrapped to its inner AdapterView to reach the adapter.
		// The result is null while the root's layout has no group grid.
		View grid = root.findViewById(R.id.groupMediaPtrGridView);
		return grid == null ? null : ((PullToRefreshAdapterViewBase<?>) grid).getRefreshableView().getAdapter();
	}

	/** Taps the item's cell on its group's page; its page opens. */
	static void openItem(RootFragmentActivity_ root, long id, String name) {
		// The grid is read once with no waiting, so it must already hold the item, and a missing
		// grid throws a NullPointerException.
		ListAdapter grid = grid(root);
		// Every cell whose Item has this id is built afresh and its image view clicked. An id
		// listed twice would be clicked twice.
		for (int i = 0; i < grid.getCount(); i++)
			if (grid.getItem(i) instanceof Item && ((Item) grid.getItem(i)).getId() == id)
				grid.getView(i, null, null).findViewById(R.id.mediaDynamicOptimalResolutionImageView).performClick();
		// The item's page counts as open once its name shows anywhere on the root.
		await(name + " page", () -> shows(root, name));
	}

	static View withText(View view, String text) {
		// A view that is not visible hides its whole subtree, so neither it nor its children can
		// match.
		if (view.getVisibility() != View.VISIBLE) return null;
		// This is a depth-first search in child order on exact text. The first match wins, so a
		// text shown twice yields the earlier view.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	/** The post button, the YouTube button, the link typed into the dialog; the form when the link is taken. */
	static PostIdolMediaActivity_ youtubeForm(RootFragmentActivity_ root, String link) {
		root.findViewById(R.id.postButton).performClick();
		YoutubePostSelectActivity_ select = follow(root, YoutubePostSelectActivity_.class);
		select.findViewById(R.id.postYoutubeButton).performClick();
		// Takes the latest AlertDialog as the link dialog without checking that it is showing.
		AlertDialog dialog = await("link dialog", () -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
		((EditText) dialog.findViewById(R.id.postYoutubeLinkEditText)).setText(link);
		dialog.findViewById(R.id.postYoutubeDialogDone).performClick();
		// Idling the main looper lets the done click's work finish, whether an error popup or the
		// start of the form, before the dialog's state is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// A dialog still showing means the link was refused, and null is returned instead of a
		// form.
		return dialog.isShowing() ? null : follow(select, PostIdolMediaActivity_.class);
	}

	@Test
	public void postAPhotoWithStarMembersNameplateAndTags() throws Exception {
		RootFragmentActivity_ root = main("verified@photoapp.example");
		File photo = picture("png");
		// For a png the preview must show its still-photo view, and its edit button leads on to
		// the form.
		PostImagePreviewActivity_ preview = preview(root, photo);
		assertEquals(View.VISIBLE, preview.findViewById(R.id.post_preview_photo_view).getVisibility());
		preview.findViewById(R.id.actionBarEditButton).performClick();
		PostIdolMediaActivity_ form = follow(preview, PostIdolMediaActivity_.class);
		star(form);
		// Members allow several choices, so both rows are tapped before the picker's own edit
		// button confirms them.
		choose(form, R.id.post_member_relative_layout, 1004, p -> {
			tapRow(options(p), "Hana");
			tapRow(options(p), "Yuri");
			p.findViewById(R.id.actionBarEditButton).performClick();
		});
		// The nameplate picker is used only once it lists three rows. Then the second row, at
		// position 1, is clicked with a null view.
		choose(form, R.id.post_nameplate_relative_layout, 1005, p -> {
			await("nameplates", () -> options(p).getAdapter().getCount() == 3);
			options(p).performItemClick(null, 1, 1);
		});
		choose(form, R.id.post_tag_relative_layout, 1006, p -> {
			tapRow(options(p), "#stage");
			tapRow(options(p), "#concert");
			p.findViewById(R.id.actionBarEditButton).performClick();
		});
		// The form's rows show the choices joined: members by a comma and a space, tags by a
		// space.
		assertTrue(texts(form.getWindow().getDecorView()).containsAll(Arrays.asList("Aurora", "Hana, Yuri", "#stage #concert")));
		JsonObject item = post(form, root, "Hana and Yuri backstage");
		assertEquals("photo", item.get("type").getAsString());
		// Ids are compared as JSON text, so their order in the stored array matters as well as
		// their values.
		assertEquals("[11,12]", item.get("memberIds").toString());
		assertEquals("[201,206]", item.get("tagIds").toString());
		assertEquals(302, item.get("nameplateId").getAsLong());
		// The served photo must match the picked file byte for byte.
		assertArrayEquals(Files.readAllBytes(photo.toPath()), served(item));
		// Back leaves the item page. The group page, listed newest first, must then start with the
		// new item.
		root.onBackPressed();
		assertEquals("Hana and Yuri backstage", groupItems(root, "Aurora").get(0).getName());
	}

	@Test
	public void postAGif() throws Exception {
		RootFragmentActivity_ root = main("verified@photoapp.example");
		File gif = picture("gif");
		PostImagePreviewActivity_ preview = preview(root, gif);
		// A gif uses the gif view in the preview and hides the still-photo view, and the form then
		// shows its gif label.
		assertEquals(View.VISIBLE, preview.findViewById(R.id.post_gif_image_view).getVisibility());
		assertEquals(View.GONE, preview.findViewById(R.id.post_preview_photo_view).getVisibility());
		preview.findViewById(R.id.actionBarEditButton).performClick();
		PostIdolMediaActivity_ form = follow(preview, PostIdolMediaActivity_.class);
		assertEquals(View.VISIBLE, form.findViewById(R.id.post_photo_gif_label_text_view).getVisibility());
		star(form);
		JsonObject item = post(form, root, "Hana waving");
		assertEquals("gif", item.get("type").getAsString());
		assertArrayEquals(Files.readAllBytes(gif.toPath()), served(item));
	}

	@Test
	public void postAYoutubeLink() throws Exception {
		RootFragmentActivity_ root = main("verified@photoapp.example");
		// youtubeForm returns null for a refused link, so a valid one must give a form here.
		PostIdolMediaActivity_ form = youtubeForm(root, "https://youtu.be/Aurora_live");
		assertEquals(View.VISIBLE, form.findViewById(R.id.post_photo_youtube_label_text_view).getVisibility());
		star(form);
		JsonObject item = post(form, root, "Aurora live");
		assertEquals("youtube", item.get("type").getAsString());
		// The short youtu.be link is stored in its long watch form, keeping the part after the
		// slash as the v parameter: youtu.be/Aurora_live becomes watch?v=Aurora_live.
		assertEquals("https://www.youtube.com/watch?v=Aurora_live", item.get("resource").getAsString());
	}

	@Test
	public void editThenDeleteOwnItemFromItsPage() {
		RootFragmentActivity_ root = main("verified@photoapp.example");
		// groupItems opens the group page and fills the grid that openItem then reads.
		groupItems(root, "Aurora");
		openItem(root, 1001, "Aurora comeback stage");
		// On item 1001 the edit button shows in the action bar. On item 1002, at the end of the
		// test, it must not.
		assertEquals(View.VISIBLE, root.findViewById(R.id.actionBarEditButton).getVisibility());
		root.findViewById(R.id.actionBarEditButton).performClick();
		PostIdolMediaActivity_ edit = follow(root, PostIdolMediaActivity_.class);
		((EditText) edit.findViewById(R.id.post_photo_limited_edit_text)).setText("Aurora encore stage");
		edit.findViewById(R.id.actionBarEditButton).performClick();
		returned(root, edit);
		await("edited page", () -> shows(root, "Aurora encore stage"));
		JsonObject stored = StandInServer.store().t("items").get(1001L);
		assertEquals("Aurora encore stage", stored.get("name").getAsString());
		// Only the name was changed, so the nameplate and tags must stay as stored.
		assertEquals(301, stored.get("nameplateId").getAsLong());
		assertEquals("[201]", stored.get("tagIds").toString());

		// The same edit button opens the form again, this time to delete the item.
		root.findViewById(R.id.actionBarEditButton).performClick();
		PostIdolMediaActivity_ delete = follow(root, PostIdolMediaActivity_.class);
		delete.findViewById(R.id.post_delete_text_view).performClick();
		AlertDialog confirm = await("confirm", () -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
		// The confirm dialog's positive button carries out the deletion.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		returned(root, delete);
		// The page closing and the grid losing 1001 are awaited separately.
		await("page closed", () -> !shows(root, "Aurora encore stage"));
		assertFalse(StandInServer.store().t("items").containsKey(1001L));
		// The grid must exist again before shownItems is trusted, because a missing grid yields an
		// empty list that would pass noneMatch at once.
		await("the group page without it", () -> grid(root) != null && shownItems(root).stream().noneMatch(item -> item.getId() == 1001));
		openItem(root, 1002, "Hana at the airport");
		assertNotEquals(View.VISIBLE, root.findViewById(R.id.actionBarEditButton).getVisibility());
	}

	@Test
	public void atMostFiveTagsAndNoSpaceInATag() throws Exception {
		// The form is launched straight from its builder intent with a file path and group id 1,
		// skipping the chooser and the preview.
		RootFragmentActivity_ root = main("verified@photoapp.example");
		PostIdolMediaActivity_ form = launch(PostIdolMediaActivity_.class,
				PostIdolMediaActivity_.intent(root).filePath(picture("png").getPath()).groupId(1).get());
		choose(form, R.id.post_tag_relative_layout, 1006, picker -> {
			EditText input = (EditText) picker.findViewById(R.id.tagEditText);
			// Each key is dispatched down and up one at a time so the field handles every key. The
			// space is dropped, leaving "fan".
			for (int key : new int[]{KeyEvent.KEYCODE_F, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_N}) {
				input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
				input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
			}
			assertEquals("fan", input.getText().toString());
			// The list must reach exactly two rows beyond its header views for the typed "fan".
			await("fancam and fansign", () -> options(picker).getAdapter().getCount() == options(picker).getHeaderViewsCount() + 2);
			// The field is cleared, then six tags are tapped in turn. The sixth brings up the
			// limit popup, and the first five stay chosen in tap order.
			input.setText("");
			for (String tag : new String[]{"#stage", "#airport", "#selca", "#fancam", "#concert", "#fansign"}) tapRow(options(picker), tag);
			assertEquals("You can add up to 5 tags.", dialogMessage());
			picker.findViewById(R.id.actionBarEditButton).performClick();
		});
		assertEquals("#stage #airport #selca #fancam #concert", ((TextView) form.findViewById(R.id.post_tag_text_view)).getText().toString());
	}

	@Test
	public void postFormRefusesNoTitleNoStarAndABadYoutubeLink() {
		RootFragmentActivity_ root = main("verified@photoapp.example");
		// Plain text keeps the link dialog open, so no form comes back and the error popup
		// follows.
		assertNull(youtubeForm(root, "not a link"));
		assertEquals("Please enter a valid YouTube link.", dialogMessage());
		// A non-YouTube https link passes the dialog and opens the form. The submits below show
		// the order of checks: title first, then star, then the link itself.
		PostIdolMediaActivity_ form = youtubeForm(root, "https://vimeo.example/embed/Aurora_live");
		form.findViewById(R.id.actionBarEditButton).performClick();
		assertEquals("Please enter a title.", dialogMessage());
		((EditText) form.findViewById(R.id.post_photo_limited_edit_text)).setText("Not YouTube");
		form.findViewById(R.id.actionBarEditButton).performClick();
		assertEquals("Please choose a star first.", dialogMessage());
		star(form);
		form.findViewById(R.id.actionBarEditButton).performClick();
		assertEquals("This is not a YouTube video address.", dialogMessage());
		// The refused form stays open, and nothing under that title reaches the store.
		assertFalse(form.isFinishing());
		assertTrue(StandInServer.store().t("items").values().stream().noneMatch(it -> "Not YouTube".equals(it.get("name").getAsString())));
	}
}
