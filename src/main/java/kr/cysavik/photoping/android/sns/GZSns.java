package kr.cysavik.photoping.android.sns;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.Session;
import com.facebook.SessionState;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kr.cysavik.photoping.android.util.GZLog;

/**
 * 페이스북 / 트위터 로그인과 글쓰기. 페이스북은 Facebook SDK 의 Session 을, 트위터는 OAuth 1.0a 를 직접 쓴다.
 * 트위터 토큰은 SharedPreferences 에 보관.
 */
public class GZSns {

	public enum SUCCESS_RESULT {
		SUCCESS, ERROR, CANCEL
	}

	public interface IOnLoginListener {
		void onLogin(SUCCESS_RESULT result);
	}

	static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
	static final String TWITTER_CALLBACK = "http://www.redirect.example/twitter";
	private static final String PREFS = "gzsns_twitter";

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final TwitterOAuth twitterOAuth = new TwitterOAuth(TWITTER_CONSUMER_KEY, TWITTER_CONSUMER_SECRET);
	private String accessToken;
	private String accessTokenSecret;

	public GZSns(Context context) {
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
				callback.onCallback(result == SUCCESS_RESULT.SUCCESS, getSession());
			}
		});
	}

	public void makeSession(Activity activity, final IOnLoginListener listener) {
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			listener.onLogin(SUCCESS_RESULT.SUCCESS);
			return;
		}
		Session.openActiveSession(activity, true, new Session.StatusCallback() {
			boolean done;

			@Override
			public void call(Session session, SessionState state, Exception exception) {
				if (done) {
					return;
				}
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
		accessToken = pref.getString("accessToken", null);
		accessTokenSecret = pref.getString("accessTokenSecret", null);
	}

	/**
	 * 트위터 토큰이 있음.
	 */
	public boolean isEnabled() {
		return accessToken != null && accessTokenSecret != null;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getAccessTokenSecret() {
		return accessTokenSecret;
	}

	/**
	 * 토큰과 웹 로그인 쿠키를 지워, 다음 인증은 새로 로그인하게 함.
	 */
	public void doLogout(Activity activity, AsyncCallback callback) {
		saveTokens(null, null);
		CookieManager.getInstance().removeAllCookie();
		callback.onCallback(true, null);
	}

	public void doAuthenticate(Activity activity, final AsyncCallback callback) {
		doAuthenticate(activity, new IGZSnsAuthListener() {
			@Override
			public void onSnsAuthSuccess() {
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
	 * 트위터 인증: 요청 토큰을 받고, 웹 로그인 창에서 허락을 받은 뒤 접근 토큰으로 바꿔 저장. 결과는 메인 스레드로 알림.
	 */
	public void doAuthenticate(final Activity activity, final IGZSnsAuthListener listener) {
		final boolean reAuth = isEnabled();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, String> request = TwitterOAuth.parseForm(twitterOAuth.post(TwitterOAuth.API + "/oauth/request_token",
							Collections.<String, String> emptyMap(), Collections.singletonMap("oauth_callback", TWITTER_CALLBACK), null, null));
					final String requestToken = request.get("oauth_token");
					final String requestTokenSecret = request.get("oauth_token_secret");
					handler.post(new Runnable() {
						@Override
						public void run() {
							showAuthorizeDialog(activity, requestToken, requestTokenSecret, reAuth, listener);
						}
					});
				} catch (IOException e) {
					GZLog.e("twitter request token failed", e);
					postAuthError(reAuth, listener, e.getMessage());
				}
			}
		}).start();
	}

	void showAuthorizeDialog(Activity activity, final String requestToken, final String requestTokenSecret, final boolean reAuth,
			final IGZSnsAuthListener listener) {
		final Dialog dialog = new Dialog(activity);
		WebView webView = new WebView(activity);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!url.startsWith(TWITTER_CALLBACK)) {
					return false;
				}
				dialog.setOnCancelListener(null);
				dialog.dismiss();
				String verifier = android.net.Uri.parse(url).getQueryParameter("oauth_verifier");
				if (verifier == null) {
					if (reAuth) {
						listener.onSnsReAuthCanceled();
					} else {
						listener.onSnsAuthCancel();
					}
				} else {
					requestAccessToken(requestToken, requestTokenSecret, verifier, reAuth, listener);
				}
				return true;
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				if (reAuth) {
					listener.onSnsReAuthCanceled();
				} else {
					listener.onSnsAuthCancel();
				}
			}
		});
		dialog.setContentView(webView);
		dialog.show();
		webView.loadUrl(TwitterOAuth.API + "/oauth/authenticate?oauth_token=" + TwitterOAuth.encode(requestToken));
	}

	void requestAccessToken(final String requestToken, final String requestTokenSecret, final String verifier, final boolean reAuth,
			final IGZSnsAuthListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, String> access = TwitterOAuth.parseForm(twitterOAuth.post(TwitterOAuth.API + "/oauth/access_token",
							Collections.<String, String> emptyMap(), Collections.singletonMap("oauth_verifier", verifier), requestToken, requestTokenSecret));
					saveTokens(access.get("oauth_token"), access.get("oauth_token_secret"));
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (reAuth) {
								listener.onSnsReAuthSuccess();
							} else {
								listener.onSnsAuthSuccess();
							}
						}
					});
				} catch (IOException e) {
					GZLog.e("twitter access token failed", e);
					postAuthError(reAuth, listener, e.getMessage());
				}
			}
		}).start();
	}

	void postAuthError(final boolean reAuth, final IGZSnsAuthListener listener, final String message) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (reAuth) {
					listener.onSnsReAuthError(message);
				} else {
					listener.onSnsAuthError();
				}
			}
		});
	}

	/**
	 * 트위터에 글을 올림. 결과는 메인 스레드로 알림.
	 */
	public void sendPost(final String text, final IGZSnsSendPostListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean success;
				try {
					Map<String, String> form = new HashMap<String, String>();
					form.put("status", text);
					twitterOAuth.post(TwitterOAuth.API + "/1.1/statuses/update.json", form, Collections.<String, String> emptyMap(), accessToken,
							accessTokenSecret);
					success = true;
				} catch (IOException e) {
					GZLog.e("twitter post failed", e);
					success = false;
				}
				final boolean result = success;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result) {
							listener.onSnsSendPostSuccess();
						} else {
							listener.onSnsSendPostError();
						}
					}
				});
			}
		}).start();
	}

	void saveTokens(String token, String tokenSecret) {
		accessToken = token;
		accessTokenSecret = tokenSecret;
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("accessToken", token).putString("accessTokenSecret", tokenSecret)
				.commit();
	}
}
