/*
 * Drives the app's social and chat screens through Robolectric and checks each action twice: on
 * screen, and in the rows held by StandInServer.store(). start signs in with the same REST client
 * the app uses, puts the account in CentralRepository, then launches the intro and follows it to
 * the root activity. The helpers shown, row, withText and clickable search or wait on the view
 * tree, and tap runs the main looper after each click. Every read of the store holds the store's
 * lock. Private state, such as the fragment manager's added list or a fragment's chats, is read by
 * reflection.
 */
package kr.cysavik.photoping.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Chat;
import kr.cysavik.photoping.android.model.ChatAndMessage;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.RootFragmentActivity_;
import kr.cysavik.photoping.android.module.account.HttpsAccountRestClient_;
import kr.cysavik.photoping.android.module.chatnote.ChatFragment;
import kr.cysavik.photoping.android.module.chatnote.MessageFragment;
import kr.cysavik.photoping.android.module.chatnote.MessageListFragment;
import kr.cysavik.photoping.android.module.comment.BaseCommentFragment;
import kr.cysavik.photoping.android.module.idol.IdolFragment;
import kr.cysavik.photoping.android.module.intro.IntroActivity_;
import kr.cysavik.photoping.android.module.media.IdolMediaDetailActivity;
import kr.cysavik.photoping.android.module.media.IdolMediaDetailActivity_;
import kr.cysavik.photoping.android.module.media.UserListFragment;
import kr.cysavik.photoping.android.module.popup.EmailVerifyPopupActivity_;
import kr.cysavik.photoping.android.module.popup.LoginPopupActivity_;
import kr.cysavik.photoping.android.module.profile.ProfileFragment;
import kr.cysavik.photoping.android.module.social.IdolSocialFragment;
import kr.cysavik.photoping.android.util.PhotopingUtil;
import kr.cysavik.photoping.android.util.QueryStringBuilder;
import standin.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Social posts, group talks, 1:1 messages and the conversation list. A tall screen shows whole lists. */
@Config(qualifiers = "h2000dp")
public class SocialChatJobsTest extends AppTestBase {

	/** Signs in as the app's login screen does. */
	static void signIn(String email, String password) {
		Account.Join login = new Account.Join();
		login.setEmail(email);
		login.setPassword(password);
		// The static context is filled in first because signIn can run before any activity of the
		// app exists: start calls it before launching the intro.
		CentralRepository.context = RuntimeEnvironment.getApplication();
		Response r = new HttpsAccountRestClient_().loginViaEmail(QueryStringBuilder.buildMultiValueMap(login));
		// The screens launched after this start with the account from the login response already
		// in the repository singleton.
		CentralRepository_.getInstance_(RuntimeEnvironment.getApplication()).setAccount(r.getAccount());
	}

	/** Starts the app (signed in as email, unless null) up to its main screen. */
	static RootFragmentActivity_ start(String email, String password) {
		// A null email skips sign-in and leaves the app signed out, as
		// messageButtonAsksForLoginThenVerifiedEmail needs.
		if (email != null) signIn(email, password);
		// The intro gets a MAIN intent, as a launcher would send, and follow then takes the root
		// activity that the intro starts.
		return follow(launch(IntroActivity_.class, new Intent(Intent.ACTION_MAIN)), RootFragmentActivity_.class);
	}

	/** Whether from has started an activity of type since the last call (older starts are dropped). */
	static boolean started(Activity from, Class<?> type) {
		// Each getNextStartedActivity call removes one intent from the shadow's queue. The loop
		// therefore consumes started intents up to and including the first match, and a later call
		// sees only later starts.
		for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; )
			if (type.getName().equals(next.getComponent().getClassName())) return true;
		// Reached once the queue is empty, with every start since the last call consumed and none
		// matching.
		return false;
	}

	/**
	 * Gives the first fragment of type that is both added and visible. Inside the lambda, null
	 * tells await that none is shown yet.
	 */
	@SuppressWarnings("unchecked")
	static <F extends Fragment> F shown(RootFragmentActivity_ root, Class<F> type) {
		return await(type.getSimpleName() + " shown", () -> {
			try {
				// The added list is read from the private field mAdded of the manager's concrete
				// class. If that field is absent, getDeclaredField throws, and the catch below
				// handles it.
				Field added = root.getSupportFragmentManager().getClass().getDeclaredField("mAdded");
				added.setAccessible(true);
				for (Fragment f : (List<Fragment>) added.get(root.getSupportFragmentManager()))
					if (type.isInstance(f) && f.isVisible()) return (F) f;
				return null;
			} catch (Exception e) {
				// Reflection errors fail the test at once instead of being read as "not shown
				// yet".
				throw new AssertionError(e);
			}
		});
	}

	/**
	 * Depth-first search for the first visible TextView whose whole text equals text. A view that
	 * is INVISIBLE or GONE hides its entire subtree. Null means no match.
	 */
	static View withText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) return null;
		// EditText is excluded so that text typed into an input, such as the comment box, is never
		// taken for a posted row with the same words.
		if (root instanceof TextView && !(root instanceof EditText) && text.equals(((TextView) root).getText().toString())) return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				// Children are searched in index order, so the first match in layout order wins.
				View v = withText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) return v;
			}
		return null;
	}

	/** The list row (a child of the list) that shows text. */
	static View row(View root, String text) {
		// The lambda returns null until the text shows. The loop then climbs parents to the direct
		// child of the nearest AbsListView, so the text must lie inside a list.
		View v = await("row " + text, () -> withText(root, text));
		while (!(v.getParent() instanceof AbsListView)) v = (View) v.getParent();
		return v;
	}

	/**
	 * Walks up from v to the first view with a click listener, because a text label inside a card
	 * or row may have none itself. A null v, or no such ancestor, gives null, which keeps await
	 * waiting.
	 */
	static View clickable(View v) {
		while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
		return v;
	}

	/** The page of the group that the main screen lists. */
	static IdolFragment openGroup(RootFragmentActivity_ root, String name) {
		// The name is searched anywhere in the decor view, and the tap goes to its nearest
		// clickable ancestor.
		tap(await(name + " on home", () -> clickable(withText(root.getWindow().getDecorView(), name))));
		return shown(root, IdolFragment.class);
	}

	/** Clicks and lets the click's animations and posted work run. */
	static void tap(View v) {
		// performClick is false when the view has no click listener, so tapping an inert view
		// fails here instead of doing nothing.
		assertTrue(v.performClick());
		// Moves the looper clock 500 ms, so delayed posts and animations queued by the click run
		// before the next step.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/**
	 * Presses the positive button of the latest alert dialog, so a dialog must be showing. The
	 * reset afterwards clears the shadow's record, so a later confirm or null check cannot see
	 * this dialog again.
	 */
	static void confirm() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowAlertDialog.reset();
	}

	/**
	 * True when the store's likes set holds the key. The read holds the store's lock so it does
	 * not interleave with code holding the same lock.
	 */
	static boolean liked(String like) {
		synchronized (StandInServer.store()) {
			return StandInServer.store().likes.contains(like);
		}
	}

	/**
	 * Same as liked, for the blocks set. Keys take the form used in the tests, such as "2:6".
	 */
	static boolean blocked(String block) {
		synchronized (StandInServer.store()) {
			return StandInServer.store().blocks.contains(block);
		}
	}

	/** The server's rows of table that match. */
	static List<JsonObject> rows(String table, Predicate<JsonObject> match) {
		// The matches are copied into a new list while the lock is held, so the caller can use
		// them after the lock is released.
		synchronized (StandInServer.store()) {
			return StandInServer.store().t(table).values().stream().filter(match).collect(Collectors.toList());
		}
	}

	/** Aurora's group page, its social tab, and the post "Aurora live clip" opened. */
	static IdolSocialFragment openAuroraClip(RootFragmentActivity_ root) {
		IdolFragment group = openGroup(root, "Aurora");
		tap(group.getView().findViewById(R.id.social_button));
		// The post title is searched in the group view after the social tab loads, and its
		// clickable ancestor opens the post.
		tap(await("social post", () -> clickable(withText(group.getView(), "Aurora live clip"))));
		return shown(root, IdolSocialFragment.class);
	}

	/**
	 * Walks one post as a signed-in user: a comment like, unlike and report; posting and deleting
	 * a comment; liking the post from the photo viewer; and the likers list.
	 */
	@Test
	public void socialPost() {
		RootFragmentActivity_ root = start("moon@photoapp.example", "moonpass1");
		IdolSocialFragment page = openAuroraClip(root);
		// Waiting for this row first makes sure the comments have loaded before any tap.
		row(page.getView(), "Love this clip");
		// like someone's comment, take the like back, report the comment
		tap(row(page.getView(), "Love this clip").findViewById(R.id.commentLikeCountView));
		// The like is first awaited in the store, then the row's count must read "1". The row is
		// looked up anew each time because the list can rebuild its views after a reload.
		await("comment liked", () -> liked("scomment:2005:6"));
		await("comment like shown", () -> "1".equals(((TextView) row(page.getView(), "Love this clip").findViewById(R.id.commentLikeCountView)).getText().toString()));
		// A second tap on the same count takes the like back. The missing key and the "0" count
		// are awaited together.
		tap(row(page.getView(), "Love this clip").findViewById(R.id.commentLikeCountView));
		await("comment unliked", () -> !liked("scomment:2005:6") && "0".equals(((TextView) row(page.getView(), "Love this clip").findViewById(R.id.commentLikeCountView)).getText().toString()));
		// The report action is reached only after the row's menu is opened.
		tap(row(page.getView(), "Love this clip").findViewById(R.id.commentMenu));
		tap(row(page.getView(), "Love this clip").findViewById(R.id.commentReportAction));
		confirm();
		// The stored report targets comment 2005, the same id that appears in the like key above.
		await("reported", () -> !rows("reports", r -> r.get("targetId").getAsLong() == 2005).isEmpty());
		// post a comment, then delete it
		((EditText) page.getView().findViewById(R.id.commentInputEditText)).setText("What a show");
		tap(page.getView().findViewById(R.id.commentSubmitRelativeLayout));
		View mine = row(page.getView(), "What a show");
		// Once the new row shows, the store must hold exactly one comment with this text and
		// writer id 6.
		assertEquals(1, rows("comments", c -> "What a show".equals(c.get("text").getAsString()) && c.get("writerId").getAsLong() == 6).size());
		tap(mine.findViewById(R.id.commentMenu));
		tap(row(page.getView(), "What a show").findViewById(R.id.commentDeleteAction));
		confirm();
		// The delete is awaited on both sides: no stored comment keeps the text, and no visible
		// view shows it.
		await("deleted", () -> rows("comments", c -> "What a show".equals(c.get("text").getAsString())).isEmpty() && withText(page.getView(), "What a show") == null);
		// like the post in the viewer its photo opens; back on the page, the count is reloaded
		tap(page.getView().findViewById(R.id.socialTopAlignedOptimalResoultionImageView));
		IdolMediaDetailActivity_ viewer = follow(root, IdolMediaDetailActivity_.class);
		// The heart is tapped only once it is shown and the viewer's private like field is set,
		// that is, once the like state has loaded.
		await("like state", () -> viewer.findViewById(R.id.loveImageButton).isShown() && field(viewer, IdolMediaDetailActivity.class, "like") != null);
		tap(viewer.findViewById(R.id.loveImageButton));
		await("liked", () -> liked("social:501:6"));
		viewer.onBackPressed();
		// Robolectric does not pass the finished viewer's result back by itself. The viewer's
		// result intent is handed to root for the intent that started the viewer, and the page
		// then reloads its count.
		shadowOf(root).receiveResult(viewer.getIntent(), Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
		TextView hearts = (TextView) page.getView().findViewById(R.id.socialHeartCountTextView);
		// With this like added, the post's heart count must read "2".
		await("2 likes", () -> "2".equals(hearts.getText().toString()));
		// the likers of the post
		tap(hearts);
		UserListFragment likers = shown(root, UserListFragment.class);
		// Both likers must be listed, the signed-in user among them.
		await("likers", () -> withText(likers.getView(), "moonwalker") != null && withText(likers.getView(), "sunny_fan") != null);
	}

	@Test
	public void commentOfAGoneAccountShows() {
		// A comment is stored for target 501, the post in socialPost's like key, with writer id
		// 99, before the app starts. The page must still list it beside the existing comment.
		BrowseJobsTest.add("comments", 1, "{kind: 'social', targetId: 501, writerId: 99, text: 'Left long ago'}");
		RootFragmentActivity_ root = start("moon@photoapp.example", "moonpass1");
		IdolSocialFragment page = openAuroraClip(root);
		assertNotNull(row(page.getView(), "Love this clip"));
		assertNotNull(row(page.getView(), "Left long ago"));
	}

	@Test
	public void groupTalk() {
		RootFragmentActivity_ root = start("verified@photoapp.example", "secret123");
		IdolFragment group = openGroup(root, "Aurora");
		tap(group.getView().findViewById(R.id.chat_button));
		ChatFragment chat = shown(root, ChatFragment.class);
		// like and report someone's talk
		tap(row(chat.getView(), "Who is going to the concert?").findViewById(R.id.chatLikeCountView));
		// The like key is stored for talk 3001, and the row's count must read "2".
		await("talk liked", () -> liked("talk:3001:2") && "2".equals(((TextView) row(chat.getView(), "Who is going to the concert?").findViewById(R.id.chatLikeCountView)).getText().toString()));
		// In someone else's talk row, the left reply image acts as the report control and asks for
		// confirmation.
		tap(row(chat.getView(), "Who is going to the concert?").findViewById(R.id.replyLeftImageView));
		confirm();
		await("reported", () -> !rows("reports", r -> "talk".equals(r.get("kind").getAsString()) && r.get("targetId").getAsLong() == 3001).isEmpty());
		// post a talk, then delete it with a long press
		((EditText) chat.getView().findViewById(R.id.commentInputEditText)).setText("See you there");
		tap(chat.getView().findViewById(R.id.commentSubmitRelativeLayout));
		View mine = row(chat.getView(), "See you there");
		// The stored talk must be in group 1 with writer id 2, the signed-in account.
		assertEquals(1, rows("talks", t -> "See you there".equals(t.get("text").getAsString()) && t.get("groupId").getAsLong() == 1 && t.get("writerId").getAsLong() == 2).size());
		ListView list = (ListView) mine.getParent();
		// The list's long-click listener is called directly with the row and its position. True
		// means it handled the press, and it opens the delete confirmation.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, mine, list.getPositionForView(mine), 0));
		confirm();
		await("deleted", () -> rows("talks", t -> "See you there".equals(t.get("text").getAsString())).isEmpty() && withText(chat.getView(), "See you there") == null);
		// past the server's page of 30, the room opened again pages on to every talk, each once
		BrowseJobsTest.add("talks", 40, "{groupId: 1, writerId: 5, text: 'cheer #'}");
		// Leaving and reopening the room makes it load from the server again. The 40 added talks
		// plus the 2 left in group 1 make 42, more than one page of 30.
		root.onBackPressed();
		tap(group.getView().findViewById(R.id.chat_button));
		ChatFragment again = shown(root, ChatFragment.class);
		// The private chats list is read once by reflection, and its size is then polled.
		List<ChatAndMessage> chats = (List<ChatAndMessage>) field(again, ChatFragment.class, "chats");
		// chatListView is declared in BaseCommentFragment, so that class is named for the
		// reflective read. The inner list is what gets dragged.
		View talks = ((PullToRefreshListView) field(again, BaseCommentFragment.class, "chatListView")).getRefreshableView();
		// && binds tighter than ||, so drag runs only while the 42 talks are not all held or the
		// app is not yet quiet. One drag is expected to take 30 to 42.
		await("42 talks", () -> chats.size() == 42 && quiet() || drag(talks, true));
		// 42 distinct ids among 42 entries means no talk was loaded twice where the pages join.
		assertEquals(42, chats.stream().map(c -> ((Chat) c).getId()).distinct().count());
	}

	@Test
	public void messageFromProfile() {
		RootFragmentActivity_ root = start("verified@photoapp.example", "secret123");
		// Opens user 5's profile directly through the root's fragment stack.
		PhotopingUtil.dispatchProfileFragment(5, root.getFragmentStackManager());
		ProfileFragment profile = shown(root, ProfileFragment.class);
		tap(await("message button", () -> profile.getView().findViewById(R.id.profileMessageRelativeLayout)));
		MessageFragment talk = shown(root, MessageFragment.class);
		row(talk.getView(), "Going to the concert?");
		((EditText) talk.getView().findViewById(R.id.commentInputEditText)).setText("Yes, see you!");
		tap(talk.getView().findViewById(R.id.commentSubmitRelativeLayout));
		View mine = row(talk.getView(), "Yes, see you!");
		// Only rows on the signed-in user's side contain a myMessage view.
		assertNotNull(mine.findViewById(R.id.myMessage));
		assertEquals(1, rows("chats", c -> c.get("fromId").getAsLong() == 2 && c.get("toId").getAsLong() == 5 && "Yes, see you!".equals(c.get("text").getAsString())).size());
		// texts gives texts in view order, so the indexOf comparisons check positions: newest
		// first, with the sent message above the older two.
		List<String> shown = texts(talk.getView());
		assertTrue(shown.toString(), shown.indexOf("Yes, see you!") < shown.indexOf("Going to the concert?"));
		assertTrue(shown.indexOf("Going to the concert?") < shown.indexOf("Thank you :)"));
	}

	/** A message as the server stores one; time null = now. */
	static void received(long from, long to, String text, String time) {
		JsonObject chat = new JsonObject();
		chat.addProperty("fromId", from);
		chat.addProperty("toId", to);
		chat.addProperty("text", text);
		if (time != null) chat.addProperty("time", time);
		// Stored unread.
		chat.addProperty("read", false);
		synchronized (StandInServer.store()) {
			StandInServer.store().add("chats", chat);
		}
	}

	@Test
	public void conversationList() {
		// A message from user 6 stamped now makes that conversation the most recent one, which the
		// order check below needs.
		received(6, 2, "Hello from the moon", null);
		RootFragmentActivity_ root = start("verified@photoapp.example", "secret123");
		// The search tab button leads to a ProfileFragment, whose message button opens the
		// conversation list.
		tap(root.findViewById(R.id.bottomActionBarSearchButton));
		ProfileFragment profile = shown(root, ProfileFragment.class);
		tap(await("message button", () -> profile.getView().findViewById(R.id.profileMessageRelativeLayout)));
		MessageListFragment list = shown(root, MessageListFragment.class);
		row(list.getView(), "starlight");
		List<String> shown = texts(list.getView());
		// moonwalker, the nickname of user 6, must be listed and must come before starlight.
		assertTrue(shown.toString(), shown.indexOf("moonwalker") >= 0 && shown.indexOf("moonwalker") < shown.indexOf("starlight"));
		// a row opens its conversation
		tap(row(list.getView(), "starlight"));
		row(shown(root, MessageFragment.class).getView(), "Hi! Loved your stage photo");
		root.getFragmentStackManager().back();
		MessageListFragment back = shown(root, MessageListFragment.class);
		await("the list reloaded", AppTestBase::quiet); // a tap before the reload lands would be undone by it
		// edit mode: block and unblock, report, delete
		tap(root.findViewById(R.id.actionBarEditButton));
		// In edit mode each row has block, report and delete controls. One tap on block stores
		// "2:6", sets the block icon and turns the label to "Unblock".
		tap(row(back.getView(), "moonwalker").findViewById(R.id.chat_list_block_linear_layout));
		await("blocked", () -> blocked("2:6") && ((ImageView) row(back.getView(), "moonwalker").findViewById(R.id.chat_list_block_image_view)).getDrawable() != null
				&& withText(row(back.getView(), "moonwalker"), "Unblock") != null);
		// The second tap reverses it: the key is gone and the label reads "Block" again.
		tap(row(back.getView(), "moonwalker").findViewById(R.id.chat_list_block_linear_layout));
		await("unblocked", () -> !blocked("2:6") && withText(row(back.getView(), "moonwalker"), "Block") != null);
		tap(row(back.getView(), "starlight").findViewById(R.id.chat_list_report_linear_layout));
		confirm();
		await("reported", () -> !rows("reports", r -> "user".equals(r.get("kind").getAsString()) && r.get("targetId").getAsLong() == 5).isEmpty());
		tap(row(back.getView(), "starlight").findViewById(R.id.chat_list_delete_linear_layout));
		confirm();
		// The deleted conversation leaves the list while the other one stays.
		await("deleted", () -> withText(back.getView(), "starlight") == null && withText(back.getView(), "moonwalker") != null);
		// Deleting keeps the stored messages with user 5. Each one's hiddenFor, checked as text,
		// must contain "2".
		assertTrue(rows("chats", c -> c.get("fromId").getAsLong() == 5 || c.get("toId").getAsLong() == 5).stream().allMatch(c -> c.get("hiddenFor").toString().contains("2")));
	}

	@Test
	public void blockStopsMessages() {
		synchronized (StandInServer.store()) {
			// The block key that conversationList stores is placed before the app starts. The
			// sign-in here is the other side of that pair.
			StandInServer.store().blocks.add("2:6");
		}
		RootFragmentActivity_ root = start("moon@photoapp.example", "moonpass1");
		PhotopingUtil.dispatchProfileFragment(2, root.getFragmentStackManager());
		ProfileFragment profile = shown(root, ProfileFragment.class);
		tap(await("message button", () -> profile.getView().findViewById(R.id.profileMessageRelativeLayout)));
		MessageFragment talk = shown(root, MessageFragment.class);
		EditText input = (EditText) talk.getView().findViewById(R.id.commentInputEditText);
		input.setText("Are you there?");
		// Earlier dialogs are cleared so the dialog found next comes from this send.
		ShadowAlertDialog.reset();
		tap(talk.getView().findViewById(R.id.commentSubmitRelativeLayout));
		AlertDialog error = AccountJobsTest.dialog();
		assertEquals("This user does not accept your messages.", shadowOf(error).getMessage().toString());
		// After the refused send, the typed text stays in the input, and no message from user 6 is
		// stored.
		assertEquals("Are you there?", input.getText().toString());
		assertTrue(rows("chats", c -> c.get("fromId").getAsLong() == 6).isEmpty());
	}

	@Test
	public void messageButtonAsksForLoginThenVerifiedEmail() {
		RootFragmentActivity_ root = start(null, null);
		PhotopingUtil.dispatchProfileFragment(5, root.getFragmentStackManager());
		ProfileFragment profile = shown(root, ProfileFragment.class);
		View button = await("message button", () -> profile.getView().findViewById(R.id.profileMessageRelativeLayout));
		tap(button);
		// started drains the queue of started intents, so the next check sees only starts made
		// after this one.
		assertTrue(started(root, LoginPopupActivity_.class));
		// Signs in without going through the popup. The same profile and button are then reused.
		signIn("unverified@photoapp.example", "secret123");
		tap(button);
		assertTrue(started(root, EmailVerifyPopupActivity_.class));
		assertTrue(profile.isVisible());
	}

	/** The given day before today, at hour:minute. */
	static Date daysAgo(int days, int hour, int minute) {
		// Calendar.getInstance uses the default time zone. Hour, minute and second are set, but
		// milliseconds keep their current value. For example, daysAgo(3, 10, 0) gives 10:00:00 on
		// the calendar day three days before today.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -days);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		return c.getTime();
	}

	/**
	 * Locale.US keeps the digits of the formatted time fixed whatever the default locale is.
	 */
	static String time(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
	}

	@Test
	public void messageRowsOfEachSideAndDateLines() {
		// Three messages over two days: user 6 to 2 at 10:00 three days ago, a reply five minutes
		// later, and one yesterday at 10:00.
		received(6, 2, "Three days ago, first", time(daysAgo(3, 10, 0)));
		received(2, 6, "Three days ago, reply", time(daysAgo(3, 10, 5)));
		received(6, 2, "Yesterday", time(daysAgo(1, 10, 0)));
		RootFragmentActivity_ root = start("verified@photoapp.example", "secret123");
		PhotopingUtil.dispatchProfileFragment(6, root.getFragmentStackManager());
		ProfileFragment profile = shown(root, ProfileFragment.class);
		tap(await("message button", () -> profile.getView().findViewById(R.id.profileMessageRelativeLayout)));
		MessageFragment talk = shown(root, MessageFragment.class);
		View yesterday = row(talk.getView(), "Yesterday"), reply = row(talk.getView(), "Three days ago, reply"), first = row(talk.getView(), "Three days ago, first");
		// the other side's rows name them; mine do not
		assertNotNull(reply.findViewById(R.id.myMessage));
		// Own rows have no nickname view at all.
		assertNull(reply.findViewById(R.id.otherNicknameTextView));
		assertEquals("moonwalker", ((TextView) first.findViewById(R.id.otherNicknameTextView)).getText().toString());
		// newest first; a date line closes each day, under its earliest message
		ListView list = (ListView) yesterday.getParent();
		// List positions grow downward, so newest first means yesterday's position is lowest.
		assertTrue(list.getPositionForView(yesterday) < list.getPositionForView(reply) && list.getPositionForView(reply) < list.getPositionForView(first));
		// Yesterday's only message carries its day's date line. Three days ago, only the earlier
		// message has one, and the reply five minutes later does not.
		assertTrue(yesterday.findViewById(R.id.timeLayout).isShown());
		assertFalse(reply.findViewById(R.id.timeLayout).isShown());
		assertTrue(first.findViewById(R.id.timeLayout).isShown());
		// The expected date text uses the default locale and includes the weekday name.
		String day = new SimpleDateFormat("yyyy.MM.dd EEEE", Locale.getDefault()).format(daysAgo(3, 10, 0));
		assertEquals(day, ((TextView) first.findViewById(R.id.timelineDate)).getText().toString());
	}

	@Test
	public void talkRowsOfEachSide() {
		RootFragmentActivity_ root = start("verified@photoapp.example", "secret123");
		tap(openGroup(root, "Aurora").getView().findViewById(R.id.chat_button));
		ChatFragment chat = shown(root, ChatFragment.class);
		// "Me! Section B" is a talk by the signed-in user that is already in the group's data.
		View mine = row(chat.getView(), "Me! Section B"), other = row(chat.getView(), "Who is going to the concert?");
		// my talk: my own row with its reply target, nothing to report or answer
		assertNotNull(mine.findViewById(R.id.myMessage));
		// Own rows have no report image, so findViewById returns null.
		assertNull(mine.findViewById(R.id.replyLeftImageView));
		assertEquals("To starlight", ((TextView) mine.findViewById(R.id.receiverView)).getText().toString());
		// someone else's talk: the writer's name, report and reply; a long press deletes nothing
		assertEquals("starlight", ((TextView) other.findViewById(R.id.otherNicknameTextView)).getText().toString());
		assertTrue(other.findViewById(R.id.replyLeftImageView).isShown() && other.findViewById(R.id.replyRightImageView).isShown());
		ListView list = (ListView) other.getParent();
		ShadowAlertDialog.reset();
		// A long press on someone else's talk returns false and opens no dialog.
		assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, other, list.getPositionForView(other), 0));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// a reply goes to the talk's writer
		tap(other.findViewById(R.id.replyRightImageView));
		assertEquals("To starlight", ((TextView) chat.getView().findViewById(R.id.commentReplyTextView)).getText().toString());
		((EditText) chat.getView().findViewById(R.id.commentInputEditText)).setText("Section A!");
		tap(chat.getView().findViewById(R.id.commentSubmitRelativeLayout));
		row(chat.getView(), "Section A!");
		// The stored answer's receiverId is 5, the writer of the talk being replied to.
		assertEquals(1, rows("talks", t -> "Section A!".equals(t.get("text").getAsString()) && t.get("receiverId").getAsLong() == 5).size());
	}
}
