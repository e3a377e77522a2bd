/*
 * Drives the app under Robolectric through push registration and delivery, uri dispatch on the
 * main screen, the shop, notices, ads, and HTTP and network errors, checking each result against
 * the server's store. Shared static helpers build what every test reuses: signIn logs in and keeps
 * the account in the central repository, main walks the intro screen to the main screen, and find,
 * tap and shown locate views and the content fragment on screen. Each read or change of the
 * store's tables is made inside a synchronized block on the store.
 */
package kr.cysavik.photoping.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.webkit.WebView;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Notice;
import kr.cysavik.photoping.android.model.Product;
import kr.cysavik.photoping.android.module.NotiActivity;
import kr.cysavik.photoping.android.module.RootFragmentActivity_;
import kr.cysavik.photoping.android.module.account.HttpsAccountRestClient_;
import kr.cysavik.photoping.android.module.intro.IntroActivity_;
import kr.cysavik.photoping.android.module.ads.AdmobPopupActivity_;
import kr.cysavik.photoping.android.module.chatnote.MessageListFragment_;
import kr.cysavik.photoping.android.module.media.IdolMediaFragment_;
import kr.cysavik.photoping.android.module.notice.NoticeActivity_;
import kr.cysavik.photoping.android.module.profile.ProfileFragment_;
import kr.cysavik.photoping.android.module.shop.ShopListActivity;
import kr.cysavik.photoping.android.module.shop.ShopListActivity_;
import kr.cysavik.photoping.android.module.social.IdolSocialFragment_;
import kr.cysavik.photoping.android.module.web.WebActivity_;
import kr.cysavik.photoping.android.util.PhotopingDispatchUtil_;
import kr.cysavik.photoping.android.util.QueryStringBuilder;
import kr.cysavik.photoping.android.widget.PullToRefreshStaggeredGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Push registration and messages, the shop, notices, ads; and the rules under them. */
public class ShopPushJobsTest extends AppTestBase {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static CentralRepository repo() {
		// Tests read the account, GCM registration id, notice flag and purchase flag through this
		// repository.
		return CentralRepository_.getInstance_(app());
	}

	static Store store() {
		return StandInServer.store();
	}

	static void signIn() {
		// Builds the form body from a Join object with a fixed email and password and stores the
		// returned account, so later requests run as that user; tests that need a session call it
		// before main().
		Account.Join login = new Account.Join();
		login.setEmail("verified@photoapp.example");
		login.setPassword("secret123");
		repo().setAccount(new HttpsAccountRestClient_().loginViaEmail(QueryStringBuilder.buildMultiValueMap(login)).getAccount());
	}

	static ActivityController<RootFragmentActivity_> main() {
		// The intro screen is launched with ACTION_MAIN and polled until it starts its next
		// activity; that intent, with whatever extras the intro set, is what builds the main
		// screen.
		Intent intent = await("main screen", () -> shadowOf(launch(IntroActivity_.class, new Intent(Intent.ACTION_MAIN))).getNextStartedActivity());
		ActivityController<RootFragmentActivity_> controller = Robolectric.buildActivity(RootFragmentActivity_.class, intent).setup();
		// setup runs the main screen through resume; idling the main looper then runs posted work
		// such as fragment transactions before tests look at views.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	static void click(View view) {
		view.performClick();
		// Idling after the click runs whatever the listener posted to the main looper, so callers
		// can assert right after clicking.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first search for the first TextView whose text equals the given string exactly, so
	 * "900" does not match "1900"; returns null when no view matches.
	 */
	static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Clicks the row (the nearest clickable parent) of the view that shows text. */
	static void tap(View root, String text) {
		View view = find(root, text);
		assertNotNull(text, view);
		while (!view.hasOnClickListeners()) view = (View) view.getParent();
		click(view);
	}

	/** The fragment the content area shows. */
	@SuppressWarnings("unchecked")
	static Fragment shown(RootFragmentActivity_ root) {
		try {
			// The support FragmentManager keeps its added fragments in the private mAdded list,
			// read here by reflection; if the field is absent, getDeclaredField throws and the
			// test fails with an AssertionError.
			Field added = root.getSupportFragmentManager().getClass().getDeclaredField("mAdded");
			added.setAccessible(true);
			for (Fragment fragment : (List<Fragment>) added.get(root.getSupportFragmentManager())) {
				// Only a fragment in the content container that is not hidden and has a view
				// counts, which skips hidden fragments stacked in the same container.
				if (fragment.getId() == R.id.contentRelativeLayout && !fragment.isHidden() && fragment.getView() != null) return fragment;
			}
			return null;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the service that the app's GCM receiver started, as the host would. */
	static void runStartedService() {
		// Robolectric records a started service without running it, so the recorded intent is
		// taken and GCMIntentService_ is created and given one start command with flags 0 and
		// start id 1.
		Intent service = await("GCM service started", () -> shadowOf(app()).getNextStartedService());
		Robolectric.buildService(GCMIntentService_.class, service).create().startCommand(0, 1);
	}

	/** A GCM message as GCM delivers it to the app's receiver (every value a string). */
	static void push(String id, String title, String message, String uri, String... more) {
		// Category and package are the app's own, so only the app's GCM receiver gets the
		// broadcast; every extra is a string, even numbers such as the vibration length.
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app().getPackageName()).setPackage(app().getPackageName())
				.putExtra("id", id).putExtra("title", title).putExtra("message", message).putExtra("uri", uri);
		// more holds key, value pairs in turn: "ticker", "New comment" adds one extra; an odd
		// count would index past the end.
		for (int i = 0; i < more.length; i += 2) intent.putExtra(more[i], more[i + 1]);
		app().sendBroadcast(intent);
		// The broadcast has to come first, since the service runs with the intent the receiver
		// started.
		runStartedService();
	}

	static List<Notification> notifications() {
		// Tests read these by index in push order: the first push is at 0, the second at 1.
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** Taps the notification: its intent opens NotiActivity, which hands the extras to the running main screen. */
	static void tap(Notification notification, ActivityController<RootFragmentActivity_> main) throws Exception {
		// Sending the PendingIntent starts NotiActivity; the activity it starts for the main
		// screen is then delivered as a new intent to the running controller instead of building
		// another main screen.
		notification.contentIntent.send();
		NotiActivity noti = follow(main.get(), NotiActivity.class);
		main.newIntent(nextStarted(noti, RootFragmentActivity_.class));
	}

	// the app's start registers with GCM; the GCM service sends the id to the server
	@Test
	public void deviceRegistersForPush() {
		// The app's start asked GCM to register, which started the service; running it stores a
		// registration id and sends it to the server.
		runStartedService();
		String regId = GCMRegistrar.getRegistrationId(app());
		// Polls the devices table under the store's lock for a device whose token is that
		// registration id; the lookup gives null until the upload lands.
		JsonObject device = await("device stored", () -> {
			synchronized (store()) {
				return store().t("devices").values().stream().filter(d -> regId.equals(d.get("deviceToken").getAsString())).findFirst().orElse(null);
			}
		});
		assertEquals("android", device.get("deviceType").getAsString());
		assertEquals(regId, repo().getGcmRegistrationId());
	}

	@Test
	public void pushShowsANotificationThatOpensItsScreen() throws Exception {
		ActivityController<RootFragmentActivity_> main = main();
		runStartedService(); // the registration the app asked for at its start
		// The first push carries the optional extras: vibration 300 becomes the pattern 0, 300 (no
		// delay, then 300 ms) checked below, and msgid 42 is checked as the repository's recent
		// message id after the tap.
		push("11", "New comment", "sunny_fan commented on your photo.", "photoping://items/1001", "ticker", "New comment", "number", "2",
				"photourl", "http://img.photoapp.example/ph/ff8a80_200x200.png", "mid", "40", "fid", "41", "msgid", "42", "sound", "1", "vibration", "300");
		push("12", "New follower", "starlight started following you.", "photoping://users/5");
		// Two notifications means the second push did not replace the first.
		await("two notifications", () -> notifications().size() == 2);
		Notification comment = notifications().get(0), follower = notifications().get(1);
		assertEquals("New comment", shadowOf(comment).getContentTitle());
		assertEquals("sunny_fan commented on your photo.", shadowOf(comment).getContentText());
		assertEquals("starlight started following you.", shadowOf(follower).getContentText());
		assertArrayEquals(new long[] {0, 300}, comment.vibrate);
		// The uri travels in the notification's intent; it is what the main screen dispatches
		// after the tap.
		assertEquals("photoping://items/1001", shadowOf(comment.contentIntent).getSavedIntent().getStringExtra("uri"));
		tap(comment, main);
		await("item page", () -> shown(main.get()) instanceof IdolMediaFragment_);
		assertEquals(42, repo().getMessageRecentId());
		// An items uri opened the item page; a users uri opens the profile.
		tap(follower, main);
		await("profile", () -> shown(main.get()) instanceof ProfileFragment_);
	}

	// the main screen opens what each uri names; an intent without a uri changes nothing
	@Test
	public void mainScreenDispatchesEachKindOfUri() {
		// Signing in before main() means the screens opened below load as a user.
		signIn();
		ActivityController<RootFragmentActivity_> main = main();
		Intent intent = new Intent(app(), RootFragmentActivity_.class);
		// Each new intent copies the base intent with one extra; a socials uri opens the social
		// post and the messages uri the conversation list.
		main.newIntent(new Intent(intent).putExtra("uri", "photoping://socials/501"));
		await("social post", () -> shown(main.get()) instanceof IdolSocialFragment_);
		main.newIntent(new Intent(intent).putExtra("uri", "photoping://messages"));
		await("conversations", () -> shown(main.get()) instanceof MessageListFragment_);
		// An intent with only myFeedId, and then the items/latest uri, both leave the conversation
		// list showing.
		main.newIntent(new Intent(intent).putExtra("myFeedId", "7"));
		assertTrue(shown(main.get()) instanceof MessageListFragment_);
		main.newIntent(new Intent(intent).putExtra("uri", "photoping://items/latest"));
		assertTrue(shown(main.get()) instanceof MessageListFragment_);
		// An https uri is not opened inside the main screen: it starts WebActivity_ with the
		// address in the url extra.
		main.newIntent(new Intent(intent).putExtra("uri", "https://www.app.example/girlidol/pages/notices"));
		Intent web = shadowOf(app()).getNextStartedActivity();
		assertEquals(WebActivity_.class.getName(), web.getComponent().getClassName());
		assertEquals("https://www.app.example/girlidol/pages/notices", web.getStringExtra("url"));
	}

	@Test
	public void shopListsProductsAndOpensTheirPages() {
		// Adds 51 sticker products from one template, on top of the store's own products listed
		// below, so the shop has more than one page.
		BrowseJobsTest.add("products", 51, "{name: 'Sticker #', desc: 'A sticker', price: 100, photo: {url: 'http://img.photoapp.example/ph/aabbcc_200x200.png', width: 200, height: 200}, premium: false, sales: 0}");
		signIn();
		RootFragmentActivity_ root = main().get();
		click(root.findViewById(R.id.actionBarShopButton));
		ShopListActivity_ first = follow(root, ShopListActivity_.class);
		List<String> all = Arrays.asList("Remove ads", "Use the app without ads", "1200", "Nameplate pack", "Three extra nameplates", "900",
				"Aurora photo book", "Official photo book", "25000", "Blossom light stick", "Official light stick", "32000");
		await("products", () -> texts(first.findViewById(R.id.shop_list_staggered_gridview)).containsAll(all) && quiet());
		// opened again, the shop shows the same products (its first page)
		List<String> shown = names(first);
		// Only the first page is held: 50 products, though the store has more.
		assertEquals(50, shown.size());
		// Reopened, a second shop activity must load the same 50 names in the same order.
		first.onBackPressed();
		click(root.findViewById(R.id.actionBarShopButton));
		ShopListActivity_ shop = follow(root, ShopListActivity_.class);
		View grid = shop.findViewById(R.id.shop_list_staggered_gridview);
		await("the same products", () -> quiet() && shown.equals(names(shop)));
		await("products", () -> texts(grid).containsAll(all));
		synchronized (store()) {
			// Raising product 904's sales to 100 under the store's lock is what the popular order
			// must reflect: the wait expects Blossom light stick ahead of Aurora photo book.
			store().t("products").get(904L).addProperty("sales", 100);
		}
		click(shop.findViewById(R.id.shop_list_popular_button));
		await("popular products", () -> texts(grid).indexOf("Blossom light stick") < texts(grid).indexOf("Aurora photo book"));
		tap(grid, "Blossom light stick");
		// The product page is started for a result with request code 1015; that result is handed
		// back below.
		assertEquals(1015, shadowOf(shop).peekNextStartedActivityForResult().requestCode);
		WebActivity_ page = follow(shop, WebActivity_.class);
		assertEquals("http://www.app.example/girlidol/pages/shop-blossom-stick", shadowOf((WebView) page.findViewById(R.id.photopingWebView)).getLastLoadedUrl());
		page.onBackPressed();
		// Returning the page's result to the shop without a purchase leaves the repository's
		// purchase flag false.
		shadowOf(shop).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		assertFalse(repo().isInAppPurchased());
	}

	@SuppressWarnings("unchecked")
	static List<String> names(ShopListActivity_ shop) {
		List<String> names = new ArrayList<String>();
		// products is a private field declared on ShopListActivity, not on the generated subclass,
		// so that class is named as its owner.
		for (Product product : (List<Product>) field(shop, ShopListActivity.class, "products")) names.add(product.getName());
		return names;
	}

	static AdapterView<?> grid(NoticeActivity_ notices) {
		// Paging, scrolling and adapter reads need the inner adapter view, not the pull-to-refresh
		// wrapper.
		return ((PullToRefreshStaggeredGridView) notices.findViewById(R.id.notice_list_pull_to_refresh_staggered_gridview)).getRefreshableView();
	}

	static List<String> titles(NoticeActivity_ notices) {
		List<String> titles = new ArrayList<String>();
		AdapterView<?> list = grid(notices);
		if (list.getAdapter() == null) return titles; // not loaded yet
		// Stops before the adapter's last position: after a first page of 20 notices the adapter
		// has 21 positions and 20 titles come back.
		for (int i = 0; i < list.getAdapter().getCount() - 1; i++) titles.add(((Notice) list.getAdapter().getItem(i)).getTitle());
		return titles;
	}

	static void addNotices(int from, int to) {
		synchronized (store()) {
			// Titles run from "Notice from" to "Notice to" inclusive; to below from adds nothing.
			for (int i = from; i <= to; i++) {
				JsonObject notice = new JsonObject();
				notice.addProperty("title", "Notice " + i);
				store().add("notices", notice);
			}
		}
	}

	@Test
	public void noticesOpenFromTheActionBar() {
		RootFragmentActivity_ root = main().get();
		View mark = root.findViewById(R.id.noticeNewMarkImageView);
		await("notice new mark", () -> mark.getVisibility() == View.VISIBLE);
		click(root.findViewById(R.id.noticeIconRelativeLayout));
		// Clicking the icon hides the mark at once, before the notice list loads.
		assertEquals(View.GONE, mark.getVisibility());
		NoticeActivity_ notices = follow(root, NoticeActivity_.class);
		View grid = notices.findViewById(R.id.notice_list_pull_to_refresh_staggered_gridview);
		await("notices", () -> texts(grid).contains("Welcome to the community"));
		tap(grid, "Community guidelines");
		WebActivity_ page = follow(notices, WebActivity_.class);
		assertEquals("http://www.app.example/girlidol/pages/notice-2", shadowOf((WebView) page.findViewById(R.id.photopingWebView)).getLastLoadedUrl());
		// Opening the notices clears the repository's new-notice flag.
		assertFalse(repo().isExistNewNoticeVersion());
	}

	// pages follow the server's key to the last page; a pull starts again from the first
	@Test
	public void noticesPageToTheLastPageAndAPullStartsAgain() {
		// 36 added to the store's own 3 notices, plus Notice 37 below, gives the 40 titles
		// expected at the end.
		addNotices(1, 36);
		NoticeActivity_ notices = launch(NoticeActivity_.class, NoticeActivity_.intent(app()).get());
		AdapterView<?> grid = grid(notices);
		await("first page", () -> titles(notices).size() == 20 && quiet());
		addNotices(37, 37);
		drag(notices.findViewById(R.id.notice_list_pull_to_refresh_staggered_gridview), false);
		// Newest notices come first, so after the pull Notice 37 heads a fresh first page of 20.
		await("first page again", () -> titles(notices).get(0).equals("Notice 37") && quiet());
		assertEquals(20, titles(notices).size());
		// && binds tighter than ||, so quiet applies only to the position check; otherwise another
		// upward drag is made and the wait polls again.
		await("the end of the list", () -> quiet() && grid.getLastVisiblePosition() >= 40 || drag(grid, true));
		List<String> all = titles(notices);
		assertEquals(40, all.size());
		// A set of 40 distinct titles shows that no page repeated another page's notices.
		assertEquals(40, new HashSet<String>(all).size());
		assertEquals("Welcome to the community", all.get(39));
	}

	// a new notice on the server shows the new mark at the next foreground check
	@Test
	public void aNewNoticeShowsTheNewMarkUntilTheNoticesAreOpened() {
		ActivityController<RootFragmentActivity_> main = main();
		View mark = main.get().findViewById(R.id.noticeNewMarkImageView);
		await("new mark", () -> mark.getVisibility() == View.VISIBLE);
		// Opening the notices clears the flag, so the next foreground check hides the mark.
		launch(NoticeActivity_.class, NoticeActivity_.intent(app()).get());
		// Pause through resume takes the main screen to the background and back, which runs its
		// update check.
		main.pause().stop().restart().start().resume();
		await("update check", () -> quiet() && mark.getVisibility() == View.GONE);
		synchronized (store()) {
			JsonObject notice = new JsonObject();
			notice.addProperty("title", "Fan meeting tickets");
			store().add("notices", notice);
		}
		main.pause().stop().restart().start().resume();
		await("new mark again", () -> mark.getVisibility() == View.VISIBLE);
	}

	/** Opens an item's page on the main screen as a push or feed uri does. */
	static IdolMediaFragment_ itemPage(RootFragmentActivity_ root) {
		// Dispatches the item uri through the fragment stack manager, as a push or feed link does.
		PhotopingDispatchUtil_.getInstance_(app()).dispatch(root.getFragmentStackManager(), "photoping://items/1001");
		// The wait returns the fragment once it is on screen, null until then.
		return await("item page", () -> shown(root) instanceof IdolMediaFragment_ ? (IdolMediaFragment_) shown(root) : null);
	}

	@Test
	public void adsShowOnTheMainScreenTheItemPageAndThePopup() {
		RootFragmentActivity_ root = main().get();
		await("main screen banner", () -> texts(root.findViewById(R.id.adViewLinearLayout)).contains("Ad"));
		IdolMediaFragment_ item = itemPage(root);
		await("item page banner", () -> texts(item.getView().findViewById(R.id.llAd)).contains("Ad"));
		// Each poll calls showAD again and returns the latest dialog, so the wait ends at the
		// first call that shows one.
		Dialog interstitial = await("interstitial", () -> {
			item.showAD();
			shadowOf(Looper.getMainLooper()).idle();
			return ShadowDialog.getLatestDialog();
		});
		assertTrue(interstitial.isShowing());
		assertTrue(texts(interstitial.getWindow().getDecorView()).contains("Ad"));
		AdmobPopupActivity_ popup = launch(AdmobPopupActivity_.class, AdmobPopupActivity_.intent(root).mode(1).get());
		await("popup ad", () -> texts(popup.findViewById(R.id.adRelativeLayout)).contains("Ad"));
		click(popup.findViewById(R.id.finishButton));
		// The finish button sets RESULT_OK and finishes the popup.
		assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
		assertTrue(popup.isFinishing());
	}

	// the purchase flag (set here by the test: the app sets it nowhere) takes the ads away
	@Test
	public void purchasedFlagRemovesTheAds() {
		ActivityController<RootFragmentActivity_> main = main();
		View banner = main.get().findViewById(R.id.adViewLinearLayout);
		await("banner", () -> texts(banner).contains("Ad"));
		repo().setInAppPurchased(true);
		// Pause and resume make the main screen read the flag again, which hides the banner at
		// once.
		main.pause().resume();
		assertEquals(View.GONE, banner.getVisibility());
		IdolMediaFragment_ item = itemPage(main.get());
		// With the flag set, the item page has no llAd view at all, not just an empty one.
		assertNull(item.getView().findViewById(R.id.llAd));
		item.showAD();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
		RootFragmentActivity_ again = main().get();
		// A new main screen built with the flag set leaves its banner container empty.
		assertEquals(0, ((ViewGroup) again.findViewById(R.id.adViewLinearLayout)).getChildCount());
	}

	/** The message of the error popup that shows; the popup is then closed. */
	static String popup(String what) {
		AlertDialog dialog = await(what, () -> {
			AlertDialog latest = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			// Progress dialogs and closed dialogs are skipped, so the wait returns only a showing
			// error popup.
			return latest != null && latest.isShowing() && !(latest instanceof ProgressDialog) ? latest : null;
		});
		String message = String.valueOf(shadowOf(dialog).getMessage());
		// The positive button closes the popup, so the next call finds a new one.
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		return message;
	}

	// HTTP errors as screens meet them: the server's message, or a request to log in (401)
	@Test
	public void httpErrorsShowTheServersMessage() {
		signIn();
		RootFragmentActivity_ root = main().get();
		// User 99 does not exist on the server, so this request gets the 404 message.
		PhotopingDispatchUtil_.getInstance_(app()).dispatch(root.getFragmentStackManager(), "photoping://users/99");
		assertEquals("This user does not exist.", popup("404 popup"));
		synchronized (store()) {
			// Clearing the sessions under the store's lock drops the signed-in session, so the
			// next request gets 401.
			store().sessions.clear();
		}
		click(root.findViewById(R.id.bottomActionBarFeedButton));
		assertEquals("Please log in first.", popup("401 popup"));
	}

	// without a network the screen says so; a pull once it is back loads the list
	@Test
	public void networkFailureShowsAToastAndAPullRetries() {
		// The default selector is JVM-wide; it is kept here and put back in finally so later
		// requests and tests connect again.
		ProxySelector direct = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Every connection goes through a proxy at an unresolvable host in the reserved
				// .invalid domain, so requests fail as with no network.
				return Arrays.asList(new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("offline.invalid", 80)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		NoticeActivity_ notices;
		try {
			notices = launch(NoticeActivity_.class, NoticeActivity_.intent(app()).get());
			await("network toast", () -> notices.getString(R.string.COMMON_ERROR_MESSAGE_NETWORK_FAILED).equals(ShadowToast.getTextOfLatestToast()));
			// Waits for the failed request to finish before the proxy is restored, so it cannot
			// succeed late.
			await("request over", ShopPushJobsTest::quiet);
		} finally {
			ProxySelector.setDefault(direct);
		}
		// After the failure the list holds no notices.
		assertTrue(titles(notices).isEmpty());
		drag(notices.findViewById(R.id.notice_list_pull_to_refresh_staggered_gridview), false);
		// With the network back, the pull loads the store's 3 notices.
		await("notices", () -> titles(notices).size() == 3);
	}
}
