/*
 * Drives the account and settings screens end to end against StandInServer. Each test taps through
 * the app's own screens, then checks both the screen and the server's stored users, sessions and
 * mails. Screens are reached only through intents the app itself starts: open drains every started
 * intent into a shared list and launches the first one of the wanted class, so intents for other
 * screens stay queued for a later open. Taps and dialog reads go through await, so each step waits
 * for the main looper and background work before checking. Tests that change the default locale
 * rely on restoreLocale to put it back.
 */
package kr.cysavik.photoping.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import kr.cysavik.photoping.android.module.RootFragmentActivity_;
import kr.cysavik.photoping.android.module.account.ForgotPasswordActivity_;
import kr.cysavik.photoping.android.module.account.JoinActivity_;
import kr.cysavik.photoping.android.module.account.LoginActivity;
import kr.cysavik.photoping.android.module.account.LoginActivity_;
import kr.cysavik.photoping.android.module.account.LoginMenuActivity_;
import kr.cysavik.photoping.android.module.account.LoginMenuForChinaActivity_;
import kr.cysavik.photoping.android.module.idol.IdolFavoriteCheckActivity_;
import kr.cysavik.photoping.android.module.intro.IntroActivity_;
import kr.cysavik.photoping.android.module.popup.EmailVerifyPopupActivity_;
import kr.cysavik.photoping.android.module.popup.LoginPopupActivity_;
import kr.cysavik.photoping.android.module.popup.WelcomePopupActivity_;
import kr.cysavik.photoping.android.module.setting.SettingMainActivity_;
import kr.cysavik.photoping.android.module.setting.SettingNotificationActivity_;
import kr.cysavik.photoping.android.module.setting.SettingPasswordChangeActivity_;
import kr.cysavik.photoping.android.module.setting.SettingSocialConnectionActivity_;
import standin.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The account and settings jobs, from the main screen's side menu or post button. */
public class AccountJobsTest extends AppTestBase {

	/**
	 * Captured when the test instance is made, before any test body calls Locale.setDefault, so
	 * restoreLocale has the original to put back.
	 */
	final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		// Without this, a test that switches to Locale.SIMPLIFIED_CHINESE would send later tests'
		// login taps to LoginMenuForChinaActivity_, as chooseHowToLogIn shows.
		Locale.setDefault(locale);
	}

	/**
	 * Reads the live server row, keyed by user id. Tests use it to change a user before the app
	 * runs (removing a linked id) or to check what the app saved.
	 */
	static JsonObject user(long id) {
		return StandInServer.store().t("users").get(id);
	}

	static JsonObject userByNickname(String nickname) {
		// Linear scan over all users that returns the first exact nickname match, or null when
		// none matches; joinChecksFieldsAndDuplicates relies on that null to prove no user was
		// made.
		for (JsonObject u : StandInServer.store().t("users").values()) {
			if (nickname.equals(u.get("nickname").getAsString())) {
				return u;
			}
		}
		return null;
	}

	/**
	 * Intents the app started that no open call has claimed yet. They are kept across open calls
	 * within one test, so a screen started early (a popup beside the main screen) can still be
	 * opened later.
	 */
	final List<Intent> started = new ArrayList<Intent>();

	/** Starts, as the host would, the activity of this type that the app started (in any order). */
	<A extends Activity> A open(Activity from, Class<A> type) {
		// Each poll first drains the started-intent queue into started. getNextStartedActivity
		// hands each intent out only once, so an intent of another class must be saved rather than
		// lost.
		Intent intent = await(type.getSimpleName() + " started", () -> {
			for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
				started.add(i);
			}
			for (Intent i : started) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
					// Removing the match keeps the same intent from being opened twice. The method
					// returns right after the removal, so the list is not iterated after it
					// changes.
					started.remove(i);
					return i;
				}
			}
			return null;
		});
		// launch builds the activity from the app's own intent, so its extras (such as "joined")
		// reach it as they would on a device.
		return launch(type, intent);
	}

	RootFragmentActivity_ main() {
		// Starts from the launcher action on the intro screen and waits for the main screen it
		// opens. Tests call this first so the app has gone through its intro.
		return open(launch(IntroActivity_.class, new Intent(Intent.ACTION_MAIN)), RootFragmentActivity_.class);
	}

	/** Opens the side menu and taps one of its views. */
	static void sideMenu(RootFragmentActivity_ root, int id) {
		// The menu's views are looked up only after this tap; await polls until the view with that
		// id exists, then clicks it.
		root.findViewById(R.id.actionBarSideMenuButtonRelativeLayout).performClick();
		await("side menu", () -> root.<View>findViewById(id)).performClick();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Taps the visible text, or the nearest clickable view holding it. */
	static void tap(Activity activity, String text) {
		// Searches only visible views for an exact full-text match, waiting until the text
		// appears.
		View view = await(text, () -> find(activity.getWindow().getDecorView(), text));
		// Labels are often plain TextViews inside a clickable row, so the click goes to the
		// nearest clickable ancestor.
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	static View find(View view, String text) {
		// A hidden or gone view hides its whole subtree, so text on a page that is not shown is
		// never matched.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		// Searches depth-first in child order, so when the same text shows twice the first match
		// in drawing order wins.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static AlertDialog dialog() {
		return await("dialog", () -> {
			AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			// Only the latest dialog counts, and only while it shows. ProgressDialog is itself an
			// AlertDialog, so it is skipped; otherwise it would be taken for the answer while a
			// request runs.
			return d != null && d.isShowing() && !(d instanceof ProgressDialog) ? d : null;
		});
	}

	static String dialogMessage() {
		String message = shadowOf(dialog()).getMessage().toString();
		// The second dialog() call finds the same dialog still showing. Dismissing it makes the
		// next dialog() wait for a new dialog instead of returning this one again.
		dialog().dismiss();
		return message;
	}

	/** The e-mail dialog of the login menu: 0 = join, 1 = log in. */
	<A extends Activity> A emailChoice(Activity menu, int item, Class<A> next) {
		// The tap shows a list dialog; clickOnItem picks a row by position, and the test then
		// follows the screen that row starts.
		menu.findViewById(R.id.email_imageview).performClick();
		shadowOf(dialog()).clickOnItem(item);
		return open(menu, next);
	}

	/** Logs in through the login screen and returns the main screen it opens. */
	RootFragmentActivity_ logIn(String email, String password) {
		// Runs the intro first, as a start from the launcher would, then opens the login screen
		// directly with an explicit intent instead of going through the side menu.
		main();
		LoginActivity_ login = launch(LoginActivity_.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity_.class));
		type(login, R.id.login_email_edittext, email);
		type(login, R.id.login_password_edittext, password);
		login.findViewById(R.id.login_login_button).performClick();
		// A successful login starts the main screen again, and that new instance is the one
		// returned.
		return open(login, RootFragmentActivity_.class);
	}

	SettingMainActivity_ settings(RootFragmentActivity_ root) {
		// The settings button sits in the side menu, so the menu is opened first.
		sideMenu(root, R.id.settingImageButton);
		return open(root, SettingMainActivity_.class);
	}

	// ---- one test per job

	@Test
	public void chooseHowToLogIn() {
		// There are two ways for a guest to reach the login choice: the side menu's user row, and
		// the post button, which opens a login popup.
		RootFragmentActivity_ root = main();
		sideMenu(root, R.id.userRelativeLayout);
		open(root, LoginMenuActivity_.class);

		root.findViewById(R.id.postButton).performClick();
		LoginPopupActivity_ popup = open(root, LoginPopupActivity_.class);
		// Switching the locale before the tap makes the popup choose the China login menu.
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		popup.findViewById(R.id.loginPopupLoginButton).performClick();
		LoginMenuForChinaActivity_ china = open(popup, LoginMenuForChinaActivity_.class);
		// The popup finishes itself once it has started the next screen.
		assertTrue(popup.isFinishing());
		assertEquals(View.VISIBLE, china.findViewById(R.id.weiboImageView).getVisibility());
	}

	@Test
	public void logInWithEmail() throws Exception {
		RootFragmentActivity_ root = main();
		sideMenu(root, R.id.userRelativeLayout);
		// Item 1 of the e-mail dialog leads to the login screen.
		LoginActivity_ login = emailChoice(open(root, LoginMenuActivity_.class), 1, LoginActivity_.class);
		type(login, R.id.login_email_edittext, "star@photoapp.example");
		type(login, R.id.login_password_edittext, "starpass1");
		login.findViewById(R.id.login_login_button).performClick();
		RootFragmentActivity_ after = open(login, RootFragmentActivity_.class);
		// The nickname comes from the server's user with that e-mail and is held in the static
		// CentralRepository.account.
		assertEquals("starlight", CentralRepository.account.getNickname());
		assertNotNull(CentralRepository_.getInstance_(after).getSessionId());
		after.findViewById(R.id.actionBarSideMenuButtonRelativeLayout).performClick();
		// The nickname is checked in the side menu of the new main screen, which is opened first.
		await("nickname in the side menu", () -> texts(after.getWindow().getDecorView()).contains("starlight"));
		// afterLogin's CLEAR_TOP makes the main screen anew on a device: it is declared with the standard launch mode
		assertEquals(ActivityInfo.LAUNCH_MULTIPLE, after.getPackageManager().getActivityInfo(after.getComponentName(), 0).launchMode);
	}

	@Test
	public void logInWithFacebookTwitterWeibo() {
		// Each button logs in through the account linked to that service. All three resolve to
		// user 4, whose nickname the first assertion reads as sns_fan.
		RootFragmentActivity_ root = main();
		sideMenu(root, R.id.userRelativeLayout);
		LoginMenuActivity_ menu = open(root, LoginMenuActivity_.class);
		menu.findViewById(R.id.facebook_imageview).performClick();
		open(menu, RootFragmentActivity_.class);
		assertEquals("sns_fan", CentralRepository.account.getNickname());

		// The next two logins start from newly launched menus. The weibo button is on the China
		// menu, which is chosen only under the Chinese locale.
		menu = launch(LoginMenuActivity_.class, new Intent(menu, LoginMenuActivity_.class));
		menu.findViewById(R.id.twitter_imageview).performClick();
		open(menu, RootFragmentActivity_.class);
		assertEquals("local", CentralRepository.account.getTwitterId());

		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		LoginMenuForChinaActivity_ china = launch(LoginMenuForChinaActivity_.class, new Intent(menu, LoginMenuForChinaActivity_.class));
		china.findViewById(R.id.weiboImageView).performClick();
		open(china, RootFragmentActivity_.class);
		assertEquals("local", CentralRepository.account.getWeiboId());
		// Three logins, three sessions: counting sessions mapped to user id 4 proves each login
		// made its own session rather than reusing one.
		assertEquals(3, StandInServer.store().sessions.values().stream().filter(id -> id == 4).count());
	}

	@Test
	public void signUpWithEmail() throws Exception {
		RootFragmentActivity_ root = main();
		// A guest's post button leads to the login popup, whose register button opens the join
		// screen.
		root.findViewById(R.id.postButton).performClick();
		LoginPopupActivity_ popup = open(root, LoginPopupActivity_.class);
		popup.findViewById(R.id.loginPopupRegisterButton).performClick();
		JoinActivity_ join = open(popup, JoinActivity_.class);
		type(join, R.id.joinNickNameLimitedEditText, "dawn");
		type(join, R.id.joinEmailEditText, "dawn@photoapp.example");
		type(join, R.id.joinPasswordEditText, "dawn1");
		// Waits for the server-side e-mail check to mark the address as accepted before pressing
		// join.
		await("e-mail checked", () -> join.findViewById(R.id.joinEmailImageView).getVisibility() == View.VISIBLE);
		join.findViewById(R.id.joinButton).performClick();
		// "dawn1" has 5 characters, one short of the 6 the message asks for, so the join is
		// refused and the screen stays.
		assertEquals("Your password must be at least 6 characters long.", dialogMessage());
		type(join, R.id.joinPasswordEditText, "dawnpass1");

		// Item 0 of the profile-picture dialog leads to picking a picture, which
		// ProfileJobsTest.pickPicture completes.
		join.findViewById(R.id.joinProfileOptimalResolutionImageView).performClick();
		shadowOf(dialog()).clickOnItem(0);
		ProfileJobsTest.pickPicture(join);

		join.findViewById(R.id.joinButton).performClick();
		RootFragmentActivity_ joined = open(join, RootFragmentActivity_.class);
		JsonObject u = userByNickname("dawn");
		// The server stores the password as sent. A photo URL containing "/up/" shows the picked
		// picture was uploaded with the join.
		assertEquals("dawnpass1", u.get("password").getAsString());
		assertTrue(u.getAsJsonObject("photo").get("url").getAsString().contains("/up/"));
		// After an e-mail join, the main screen starts a welcome popup and then the
		// favourite-group picker with joined set to true.
		open(joined, WelcomePopupActivity_.class);
		IdolFavoriteCheckActivity_ favorites = open(joined, IdolFavoriteCheckActivity_.class);
		assertTrue(favorites.getIntent().getBooleanExtra("joined", false));
		// Tapping Comet and then the done button saves that group; the server stores it as the id
		// list [3].
		tap(favorites, "Comet");
		tap(favorites, favorites.getString(R.string.COMMON_EDIT_DONE_BUTTON_TITLE));
		await("favourites saved", favorites::isFinishing);
		assertEquals("[3]", userByNickname("dawn").get("favGroups").toString());
		await("side menu favourites", () -> ProfileJobsTest.sideMenuFavourites(joined).equals(List.of("Comet")));
	}

	@Test
	public void signUpWithFacebook() {
		// User 4 is the account the facebook_imageview login resolves to. Removing its facebookId
		// leaves no linked account, so the login goes on to the join screen.
		user(4).remove("facebookId");
		RootFragmentActivity_ root = main();
		sideMenu(root, R.id.userRelativeLayout);
		LoginMenuActivity_ menu = open(root, LoginMenuActivity_.class);
		menu.findViewById(R.id.facebook_imageview).performClick();
		JoinActivity_ join = open(menu, JoinActivity_.class);
		// A join through a linked service asks for no password, so the password block is gone.
		assertEquals(View.GONE, join.findViewById(R.id.joinPasswordLinearLayout).getVisibility());
		type(join, R.id.joinNickNameLimitedEditText, "fb_fan");
		type(join, R.id.joinEmailEditText, "fb@photoapp.example");
		join.findViewById(R.id.joinButton).performClick();
		RootFragmentActivity_ joined = open(join, RootFragmentActivity_.class);
		// The new user takes the service id the login reported, "local".
		assertEquals("local", userByNickname("fb_fan").get("facebookId").getAsString());
		IdolFavoriteCheckActivity_ favorites = open(joined, IdolFavoriteCheckActivity_.class);
		// Unlike the e-mail join, this picker gets joined false. The default passed is true, so a
		// missing extra would fail the assertion.
		assertFalse(favorites.getIntent().getBooleanExtra("joined", true));
	}

	@Test
	public void resetForgottenPassword() {
		RootFragmentActivity_ root = main();
		sideMenu(root, R.id.userRelativeLayout);
		LoginActivity_ login = emailChoice(open(root, LoginMenuActivity_.class), 1, LoginActivity_.class);
		// The forgot-password link is on the e-mail login screen.
		login.findViewById(R.id.login_forgot_textview).performClick();
		ForgotPasswordActivity_ forgot = open(login, ForgotPasswordActivity_.class);
		type(forgot, R.id.fpEt_email, "star@photoapp.example");
		forgot.findViewById(R.id.fpBtn_resetpw).performClick();
		// The confirmation dialog marks the end of the request; by then the server has recorded
		// one mail to that address.
		dialog();
		assertTrue(StandInServer.mails().get(0).startsWith("To: star@photoapp.example"));

		type(forgot, R.id.fpEt_email, "nobody@photoapp.example");
		// The confirmation is dismissed first so it is not mistaken for a later result.
		dialog().dismiss();
		forgot.findViewById(R.id.fpBtn_resetpw).performClick();
		// An unknown address gives a toast rather than a dialog and sends no mail, so the count
		// stays 1.
		await("error toast", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(1, StandInServer.mails().size());
	}

	@Test
	public void verifyEmail() throws Exception {
		// This address is not yet verified, so the post button opens the e-mail verification popup
		// instead of posting.
		RootFragmentActivity_ root = logIn("unverified@photoapp.example", "secret123");
		root.findViewById(R.id.postButton).performClick();
		EmailVerifyPopupActivity_ popup = open(root, EmailVerifyPopupActivity_.class);
		// button1 asks the server to send the verification mail; the dialog shows once that
		// request finishes.
		popup.findViewById(R.id.button1).performClick();
		dialog();
		assertTrue(StandInServer.mails().get(0).startsWith("To: unverified@photoapp.example"));

		String mail = StandInServer.mails().get(0);
		// The link runs from the first "http" to the end of the mail, minus its last character.
		// Reading one byte is enough to make the server handle the request.
		try (InputStream in = new URL(mail.substring(mail.indexOf("http"), mail.length() - 1)).openStream()) {
			in.read();
		}
		// A new popup checks the status again; with the address now verified, it finishes itself.
		EmailVerifyPopupActivity_ again = launch(EmailVerifyPopupActivity_.class, new Intent(root, EmailVerifyPopupActivity_.class));
		await("verified", again::isFinishing);
		assertTrue(CentralRepository.account.isEmailVerified());
	}

	@Test
	public void logOut() {
		RootFragmentActivity_ root = logIn("star@photoapp.example", "starpass1");
		SettingMainActivity_ settings = settings(root);
		settings.findViewById(R.id.logoutRelativeLayout).performClick();
		// The positive button confirms the logout dialog.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		open(settings, RootFragmentActivity_.class);
		assertNull(CentralRepository.account);
		assertFalse(StandInServer.store().sessions.containsValue(5L));
	}

	@Test
	public void changePassword() {
		RootFragmentActivity_ root = logIn("star@photoapp.example", "starpass1");
		SettingMainActivity_ settings = settings(root);
		settings.findViewById(R.id.passwordChangeRelativeLayout).performClick();
		SettingPasswordChangeActivity_ change = open(settings, SettingPasswordChangeActivity_.class);
		// All three fields are valid and the new ones match, so the screen saves and finishes.
		type(change, R.id.currentPasswordEditText, "starpass1");
		type(change, R.id.newPasswordEditText, "newpass22");
		type(change, R.id.newPasswordConfirmEditText, "newpass22");
		change.findViewById(R.id.confirmButton).performClick();
		await("saved", change::isFinishing);
		assertEquals("newpass22", user(5).get("password").getAsString());
	}

	@Test
	public void linkAndUnlinkSns() {
		RootFragmentActivity_ root = logIn("star@photoapp.example", "starpass1");
		SettingMainActivity_ settings = settings(root);
		settings.findViewById(R.id.socialConnectionRelativeLayout).performClick();
		SettingSocialConnectionActivity_ social = open(settings, SettingSocialConnectionActivity_.class);
		// The twitter row starts unchecked for this user.
		CheckedTextView twitter = social.findViewById(R.id.twitterCheckbox);
		assertFalse(twitter.isChecked());
		// User 4 holds the twitterId "local" that the twitter login resolves to (see
		// logInWithFacebookTwitterWeibo). Removing it leaves that id free to link to user 5.
		user(4).remove("twitterId");
		social.findViewById(R.id.twitterConnectionRelativeLayout).performClick();
		await("linked", twitter::isChecked);
		assertEquals("local", user(5).get("twitterId").getAsString());

		// Tapping a linked row asks first, and only the positive button unlinks. The server then
		// drops the field entirely rather than blanking it.
		social.findViewById(R.id.twitterConnectionRelativeLayout).performClick();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await("unlinked", () -> !twitter.isChecked());
		assertFalse(user(5).has("twitterId"));
	}

	@Test
	public void notificationSettings() {
		// Set on the server before login so the screen loads these flags: 0b101 turns on the like
		// and comment boxes and leaves popular off.
		user(5).addProperty("alarmFlag", 0b101);
		RootFragmentActivity_ root = logIn("star@photoapp.example", "starpass1");
		SettingMainActivity_ settings = settings(root);
		settings.findViewById(R.id.notiSettingRelativeLayout).performClick();
		SettingNotificationActivity_ noti = open(settings, SettingNotificationActivity_.class);
		CheckBox like = noti.findViewById(R.id.likeCheckBox), popular = noti.findViewById(R.id.popularCheckBox);
		await("flags shown", like::isChecked);
		assertFalse(popular.isChecked());
		assertTrue(((CheckBox) noti.findViewById(R.id.commentCheckBox)).isChecked());
		// Checking popular adds its bit, 0b010, so the saved flag becomes 0b101 | 0b010 = 0b111
		// with the other bits kept.
		popular.performClick();
		await("saved", () -> user(5).get("alarmFlag").getAsInt() == 0b111);
	}

	// ---- the rules these jobs rest on

	@Test
	public void joinChecksFieldsAndDuplicates() {
		// Launched directly with no login or linked-service data, so every field is empty and the
		// checks run in the order nickname, e-mail, password.
		JoinActivity_ join = launch(JoinActivity_.class, new Intent(RuntimeEnvironment.getApplication(), JoinActivity_.class));
		join.findViewById(R.id.joinButton).performClick();
		assertEquals(join.getString(R.string.warning_message_empty_nickname), dialogMessage());

		// The nickname check ignores case: "Starlight" is reported taken because of the existing
		// "starlight".
		type(join, R.id.joinNickNameLimitedEditText, "Starlight");
		TextView nicknameError = join.findViewById(R.id.joinNicknameErrorMessageTextView);
		// The error shows while typing; pressing join shows the same message as a dialog.
		await("nickname taken", () -> nicknameError.getVisibility() == View.VISIBLE);
		assertEquals("This nickname is already in use.", nicknameError.getText().toString());
		join.findViewById(R.id.joinButton).performClick();
		assertEquals("This nickname is already in use.", dialogMessage());

		type(join, R.id.joinNickNameLimitedEditText, "brand_new");
		await("nickname free", () -> nicknameError.getVisibility() == View.GONE);
		join.findViewById(R.id.joinButton).performClick();
		assertEquals(join.getString(R.string.warning_message_empty_email), dialogMessage());

		// E-mail duplicates are also found regardless of case.
		type(join, R.id.joinEmailEditText, "STAR@photoapp.example");
		TextView emailError = join.findViewById(R.id.joinEmailErrorMessageTextView);
		await("e-mail taken", () -> emailError.getVisibility() == View.VISIBLE);
		join.findViewById(R.id.joinButton).performClick();
		assertEquals("This e-mail address is already in use.", dialogMessage());

		type(join, R.id.joinEmailEditText, "brand@photoapp.example");
		await("e-mail free", () -> emailError.getVisibility() == View.GONE);
		join.findViewById(R.id.joinButton).performClick();
		assertEquals(join.getString(R.string.warning_message_empty_password), dialogMessage());

		// A password with surrounding spaces shows its error line at once. Joining still shows a
		// dialog, and no user "brand_new" is created.
		type(join, R.id.joinPasswordEditText, " abc12 ");
		assertEquals(View.VISIBLE, join.findViewById(R.id.joinPasswordErrorMessageTextView).getVisibility());
		join.findViewById(R.id.joinButton).performClick();
		dialogMessage();
		assertNull(userByNickname("brand_new"));
	}

	@Test
	public void loginChecksFieldsAndWrongPassword() {
		LoginActivity_ login = launch(LoginActivity_.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity_.class));
		// Checks run in order: missing e-mail, then missing password, then the server's
		// wrong-password answer, each shown as a dialog.
		login.findViewById(R.id.login_login_button).performClick();
		assertEquals(login.getString(R.string.REGISTER_ERROR_EMAIL_MISSING), dialogMessage());
		type(login, R.id.login_email_edittext, "star@photoapp.example");
		login.findViewById(R.id.login_login_button).performClick();
		assertEquals(login.getString(R.string.login_error_password_missing), dialogMessage());
		type(login, R.id.login_password_edittext, "wrong");
		login.findViewById(R.id.login_login_button).performClick();
		assertEquals("The e-mail address or password is incorrect.", dialogMessage());
		// A failed login starts no screen.
		assertNull(shadowOf(login).getNextStartedActivity());
		// no server reachable: the network message, and the screen stays
		rootUrl(field(login, LoginActivity.class, "httpsAccountRestClient"), "https://unreachable.example/girlidol");
		// The client was read from the screen's private field and changed in place, so this press
		// goes to the unreachable root URL.
		login.findViewById(R.id.login_login_button).performClick();
		// The failure comes as a toast, not a dialog, so the wait polls ShadowToast until a text
		// appears.
		assertEquals(login.getString(R.string.COMMON_ERROR_MESSAGE_NETWORK_FAILED), await("network message", ShadowToast::getTextOfLatestToast));
		assertFalse(login.isFinishing());
	}

	@Test
	public void chinaSnsLoginWithoutAccountOffersRetry() {
		// With user 4's facebookId removed, no account matches, and the China menu shows a retry
		// dialog instead of opening the join screen.
		user(4).remove("facebookId");
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		LoginMenuForChinaActivity_ china = launch(LoginMenuForChinaActivity_.class, new Intent(RuntimeEnvironment.getApplication(), LoginMenuForChinaActivity_.class));
		china.findViewById(R.id.facebookImageView).performClick();
		AlertDialog retry = dialog();
		assertEquals("Network error\nCould not connect. Try again?", shadowOf(retry).getMessage().toString());
		assertEquals("OK", retry.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// The failed login set no account.
		assertNull(CentralRepository.account);
	}

	@Test
	public void passwordChangeRejectsShortMismatchedOrWrong() {
		RootFragmentActivity_ root = logIn("star@photoapp.example", "starpass1");
		// The change screen is launched directly after login, skipping settings.
		SettingPasswordChangeActivity_ change = launch(SettingPasswordChangeActivity_.class, new Intent(root, SettingPasswordChangeActivity_.class));
		type(change, R.id.currentPasswordEditText, "starpass1");
		// Five characters fail the new-password rule before the confirmation is compared.
		type(change, R.id.newPasswordEditText, "short");
		type(change, R.id.newPasswordConfirmEditText, "short");
		change.findViewById(R.id.confirmButton).performClick();
		assertEquals(change.getString(R.string.PASSWORD_CHANGE_ERROR_INPUT_NEW_PASSWORD), dialogMessage());
		// Only the new field changes, so it no longer matches the confirmation.
		type(change, R.id.newPasswordEditText, "longenough");
		change.findViewById(R.id.confirmButton).performClick();
		assertEquals(change.getString(R.string.PASSWORD_CHANGE_ERROR_PASSWORD_DOES_NOT_MATCH), dialogMessage());
		// Now the new passwords match, so only the server's check of the current password fails.
		type(change, R.id.currentPasswordEditText, "notmine1");
		type(change, R.id.newPasswordConfirmEditText, "longenough");
		change.findViewById(R.id.confirmButton).performClick();
		assertEquals("The current password is incorrect.", dialogMessage());
		// None of the three attempts changed the stored password.
		assertEquals("starpass1", user(5).get("password").getAsString());
	}
}
