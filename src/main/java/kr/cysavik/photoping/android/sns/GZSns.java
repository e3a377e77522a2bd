/*
 * Wraps Facebook session login and Twitter token handling for one application context. makeSession
 * reports at once when an active session is already open; otherwise it opens one and reports only
 * the first error, open or close. Twitter tokens live in two fields mirrored to a private
 * SharedPreferences file. The constructor loads them, doAuthenticate stores new ones, doLogout
 * clears them and sendPost uses them. The AsyncCallback overloads adapt the listener-based methods
 * to a success flag plus data.
 */
package kr.cysavik.photoping.android.sns;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.facebook.Session;
import com.facebook.SessionState;
import com.twitter.TwitterService;

import kr.cysavik.photoping.android.util.GZLog;

/**
 * 페이스북 / 트위터 로그인과 글쓰기. 페이스북은 Facebook SDK 의 Session 을, 트위터는 트위터 로그인 서비스(TwitterService)를 쓴다.
 * 트위터 토큰은 SharedPreferences 에 보관.
 */
public class GZSns {

	/**
	 * Outcome of a Facebook login as passed to IOnLoginListener.
	 */
	public enum SUCCESS_RESULT {
		SUCCESS, ERROR, CANCEL
	}

	public interface IOnLoginListener {
		void onLogin(SUCCESS_RESULT result);
	}

	/**
	 * Name of the private preferences file that holds both Twitter tokens.
	 */
	private static final String PREFS = "gzsns_twitter";

	private final Context context;
	/**
	 * Bound to the main looper so sendPost delivers its result on the UI thread whichever thread
	 * called it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String accessToken;
	private String accessTokenSecret;

	public GZSns(Context context) {
		// Keeps the application context, so holding this object does not hold an activity.
		this.context = context.getApplicationContext();
		initInstance();
	}

	/* ---------- Facebook ---------- */

	/**
	 * 페이스북 세션을 열고(필요하면 로그인 화면) 결과를 알려줌. 성공이면 data 는 Session.
	 */
	public void makeSession(Activity activity, final AsyncCallback callback) {
		makeSession(activity, new IOnLoginListener() {
			@Override
			public void onLogin(SUCCESS_RESULT result) {
				// Data is read from getSession whatever the result, so on error or cancel it may
				// be a closed session or null.
				callback.onCallback(result == SUCCESS_RESULT.SUCCESS, getSession());
			}
		});
	}

	public void makeSession(Activity activity, final IOnLoginListener listener) {
		Session session = Session.getActiveSession();
		// An already opened active session succeeds at once, without a login screen.
		if (session != null && session.isOpened()) {
			listener.onLogin(SUCCESS_RESULT.SUCCESS);
			return;
		}
		Session.openActiveSession(activity, true, new Session.StatusCallback() {
			// The status callback can fire for several state changes, and this flag lets the
			// listener hear only the first error, open or close.
			boolean done;

			@Override
			public void call(Session session, SessionState state, Exception exception) {
				if (done) {
					return;
				}
				// An exception is checked first, then open, then closed; states that are none of
				// these are ignored and wait for a later call.
				if (exception != null) {
					done = true;
					GZLog.e("facebook session error", exception);
					listener.onLogin(SUCCESS_RESULT.ERROR);
				} else if (state.isOpened()) {
					done = true;
					listener.onLogin(SUCCESS_RESULT.SUCCESS);
				} else if (state.isClosed()) {
					done = true;
					listener.onLogin(SUCCESS_RESULT.CANCEL);
				}
			}
		});
	}

	public Session getSession() {
		return Session.getActiveSession();
	}

	/* ---------- Twitter ---------- */

	/**
	 * 저장된 트위터 토큰을 다시 읽음.
	 */
	public void initInstance() {
		SharedPreferences pref = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Missing keys give null, so a fresh install reads as not enabled.
		accessToken = pref.getString("accessToken", null);
		accessTokenSecret = pref.getString("accessTokenSecret", null);
	}

	/**
	 * 트위터 토큰이 있음.
	 */
	public boolean isEnabled() {
		// Both tokens are needed; one alone counts as disabled.
		return accessToken != null && accessTokenSecret != null;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getAccessTokenSecret() {
		return accessTokenSecret;
	}

	/**
	 * 토큰을 지워, 다음 인증은 새로 로그인하게 함.
	 */
	public void doLogout(Activity activity, AsyncCallback callback) {
		// Also makes the next doAuthenticate report through the first-auth callbacks rather than
		// the ReAuth ones; the callback always reports success.
		saveTokens(null, null);
		callback.onCallback(true, null);
	}

	public void doAuthenticate(Activity activity, final AsyncCallback callback) {
		doAuthenticate(activity, new IGZSnsAuthListener() {
			@Override
			public void onSnsAuthSuccess() {
				// Passes the token that saveTokens has just stored as data.
				callback.onCallback(true, accessToken);
			}

			@Override
			public void onSnsAuthError() {
				callback.onCallback(false, null);
			}

			@Override
			public void onSnsAuthCancel() {
				callback.onCallback(false, null);
			}

			@Override
			public void onSnsReAuthSuccess() {
				callback.onCallback(true, accessToken);
			}

			@Override
			public void onSnsReAuthError(String errorMessage) {
				callback.onCallback(false, errorMessage);
			}

			@Override
			public void onSnsReAuthCanceled() {
				callback.onCallback(false, null);
			}
		});
	}

	/**
	 * 트위터 인증: 트위터 로그인 서비스에서 토큰을 받아 저장. 결과는 메인 스레드로 알림.
	 */
	public void doAuthenticate(Activity activity, final IGZSnsAuthListener listener) {
		// Captured before authorizing: stored tokens make this a re-auth, which selects the ReAuth
		// callbacks.
		final boolean reAuth = isEnabled();
		TwitterService.authorize(activity, new TwitterService.Callback() {
			@Override
			public void onResult(String token, String tokenSecret) {
				// A null token means none came back, so the stored tokens are kept and only a
				// cancel callback fires.
				if (token == null) {
					if (reAuth) {
						listener.onSnsReAuthCanceled();
					} else {
						listener.onSnsAuthCancel();
					}
					return;
				}
				// Stored before notifying, so the listener and doAuthenticate's adapter see the
				// new accessToken.
				saveTokens(token, tokenSecret);
				if (reAuth) {
					listener.onSnsReAuthSuccess();
				} else {
					listener.onSnsAuthSuccess();
				}
			}
		});
	}

	/**
	 * 트위터에 글을 올림. 결과는 메인 스레드로 알림.
	 */
	public void sendPost(String text, final IGZSnsSendPostListener listener) {
		// Runs on the caller's thread; only the listener call is posted to the main thread.
		final boolean success = TwitterService.post(accessToken, accessTokenSecret, text);
		if (!success) {
			GZLog.e("twitter post failed");
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (success) {
					listener.onSnsSendPostSuccess();
				} else {
					listener.onSnsSendPostError();
				}
			}
		});
	}

	void saveTokens(String token, String tokenSecret) {
		accessToken = token;
		accessTokenSecret = tokenSecret;
		// Both fields and both keys change together, and commit writes at once; a null value
		// removes its key, which is how doLogout clears them.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("accessToken", token).putString("accessTokenSecret", tokenSecret)
				.commit();
	}
}
