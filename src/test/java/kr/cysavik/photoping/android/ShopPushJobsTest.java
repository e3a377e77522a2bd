package kr.cysavik.photoping.android;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.module.NotiActivity;
import kr.cysavik.photoping.android.module.RootFragmentActivity_;
import kr.cysavik.photoping.android.module.account.HttpsAccountRestClient_;
import kr.cysavik.photoping.android.module.intro.IntroActivity_;
import kr.cysavik.photoping.android.module.notice.NoticeActivity_;
import kr.cysavik.photoping.android.module.shop.ShopListActivity_;
import kr.cysavik.photoping.android.module.web.WebActivity_;
import kr.cysavik.photoping.android.util.QueryStringBuilder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import standin.StandInServer;
import standin.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J3, J4, J60-J62: push registration and messages, the shop, notices, ads; and the rules under them. */
public class ShopPushJobsTest extends AppTestBase {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static CentralRepository repo() {
		return CentralRepository_.getInstance_(app());
	}

	static void signIn() {
		Account.Join login = new Account.Join();
		login.setEmail("verified@photoapp.example");
		login.setPassword("secret123");
		repo().setAccount(new HttpsAccountRestClient_().loginViaEmail(QueryStringBuilder.buildMultiValueMap(login)).getAccount());
	}

	static ActivityController<RootFragmentActivity_> main() {
		Intent intent = await("main screen", () -> shadowOf(launch(IntroActivity_.class, new Intent(Intent.ACTION_MAIN))).getNextStartedActivity());
		ActivityController<RootFragmentActivity_> controller = Robolectric.buildActivity(RootFragmentActivity_.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Store store() {
		return StandInServer.store();
	}

	/** Runs the service that the app's GCM receiver started, as the host would. */
	static void runStartedService() {
		Intent service = await("GCM service started", () -> shadowOf(app()).getNextStartedService());
		Robolectric.buildService(GCMIntentService_.class, service).create().startCommand(0, 1);
	}

	// J3
	@Test
	public void j3DeviceRegistersForPush() {
		runStartedService();
		String regId = await("registration id", () -> repo().getGcmRegistrationId());
		JsonObject device = await("device stored", () -> {
			synchronized (store()) {
				return store().t("devices").values().stream().filter(d -> regId.equals(d.get("deviceToken").getAsString())).findFirst().orElse(null);
			}
		});
		assertEquals("android", device.get("deviceType").getAsString());
	}

	/** Clicks the row (the nearest clickable parent) of the view that shows text. */
	static void tap(View root, String text) {
		View view = find(root, text);
		assertNotNull(text, view);
		while (!view.hasOnClickListeners()) view = (View) view.getParent();
		click(view);
	}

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

	// J60
	@Test
	public void j60ShopListsProductsAndOpensTheirPages() {
		signIn();
		RootFragmentActivity_ root = main().get();
		click(root.findViewById(R.id.actionBarShopButton));
		ShopListActivity_ shop = follow(root, ShopListActivity_.class);
		View grid = shop.findViewById(R.id.shop_list_staggered_gridview);
		List<String> all = Arrays.asList("Remove ads", "Use the app without ads", "1200", "Nameplate pack", "Three extra nameplates", "900",
				"Aurora photo book", "Official photo book", "25000", "Blossom light stick", "Official light stick", "32000");
		await("products", () -> texts(grid).containsAll(all));
		System.out.println("SHOP " + texts(grid));
		synchronized (store()) {
			store().t("products").get(904L).addProperty("sales", 100);
		}
		click(shop.findViewById(R.id.shop_list_popular_button));
		await("popular products", () -> texts(grid).indexOf("Blossom light stick") < texts(grid).indexOf("Aurora photo book"));
		tap(grid, "Blossom light stick");
		WebActivity_ page = follow(shop, WebActivity_.class);
		assertEquals("http://www.app.example/girlidol/pages/shop-blossom-stick", shadowOf((WebView) page.findViewById(R.id.photopingWebView)).getLastLoadedUrl());
		page.onBackPressed();
		shadowOf(shop).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		assertFalse(repo().isInAppPurchased());
	}

	// J61
	@Test
	public void j61NoticesOpenFromTheActionBar() {
		RootFragmentActivity_ root = main().get();
		View mark = root.findViewById(R.id.noticeNewMarkImageView);
		await("notice new mark", () -> mark.getVisibility() == View.VISIBLE);
		click(root.findViewById(R.id.noticeIconRelativeLayout));
		assertEquals(View.GONE, mark.getVisibility());
		NoticeActivity_ notices = follow(root, NoticeActivity_.class);
		View grid = notices.findViewById(R.id.notice_list_pull_to_refresh_staggered_gridview);
		await("notices", () -> texts(grid).contains("Welcome to the community"));
		System.out.println("NOTICES " + texts(grid));
		tap(grid, "Community guidelines");
		WebActivity_ page = follow(notices, WebActivity_.class);
		assertEquals("http://www.app.example/girlidol/pages/notice-2", shadowOf((WebView) page.findViewById(R.id.photopingWebView)).getLastLoadedUrl());
		assertFalse(repo().isExistNewNoticeVersion());
	}

	static Intent push(String id, String title, String message, String uri) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app().getPackageName())
				.putExtra("id", id).putExtra("title", title).putExtra("message", message).putExtra("ticker", message).putExtra("uri", uri);
	}

	static List<Notification> notifications() {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	// J4
	@Test
	public void j4PushShowsANotificationThatOpensItsScreen() throws Exception {
		ActivityController<RootFragmentActivity_> main = main();
		runStartedService();
		app().sendBroadcast(push("11", "New comment", "sunny_fan commented on your photo.", "photoping://items/1001").setPackage(app().getPackageName()));
		runStartedService();
		app().sendBroadcast(push("12", "New follower", "starlight started following you.", "photoping://users/5").setPackage(app().getPackageName()));
		runStartedService();
		await("two notifications", () -> notifications().size() == 2);
		Notification first = notifications().get(0);
		System.out.println("N " + shadowOf(first).getContentTitle() + " / " + shadowOf(first).getContentText());
		first.contentIntent.send();
		Intent tap = shadowOf(app()).getNextStartedActivity();
		System.out.println("TAP " + tap);
		NotiActivity noti = launch(NotiActivity.class, tap);
		Intent toMain = shadowOf(noti).getNextStartedActivity();
		main.newIntent(toMain);
		await("item page", () -> shown(main.get()).equals("IdolMediaFragment_"));
		notifications().get(1).contentIntent.send();
		main.newIntent(shadowOf(launch(NotiActivity.class, shadowOf(app()).getNextStartedActivity())).getNextStartedActivity());
		await("profile", () -> shown(main.get()).equals("ProfileFragment_"));
	}

	/** The fragment the content area shows. */
	@SuppressWarnings("unchecked")
	static String shown(RootFragmentActivity_ root) {
		try {
			Field added = root.getSupportFragmentManager().getClass().getDeclaredField("mAdded");
			added.setAccessible(true);
			for (Fragment fragment : (List<Fragment>) added.get(root.getSupportFragmentManager())) {
				if (fragment.getId() == R.id.contentRelativeLayout && !fragment.isHidden()) return fragment.getClass().getSimpleName();
			}
			return null;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
