/*
 * Login menu activity that signs a user in through facebook, twitter or weibo, or hands off to the
 * email join and login screens. A click handler first obtains a token from the matching SDK, and
 * its callback runs that network's request method on a background thread. The request fills an
 * Account login object with the token and device data, sends it through httpsAccountRestClient,
 * stores any returned account in centralRepository and calls PhotopingUtil.afterLogin.
 * requestSocialName records which network was tried last, so the retry popup shown on a REST error
 * repeats that same path, while the spinner methods run on the UI thread and do nothing unless the
 * activity is between onStart and onStop.
 */
package kr.cysavik.photoping.android.module.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.Session;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.sns.AsyncCallback;
import kr.cysavik.photoping.android.sns.GZSns;
import kr.cysavik.photoping.android.util.GZLog;
import kr.cysavik.photoping.android.util.PhotopingSnsUtil;
import kr.cysavik.photoping.android.util.PhotopingUtil;
import kr.cysavik.photoping.android.util.QueryStringBuilder;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;

@EActivity(R.layout.activity_login_menu_for_china)
public class LoginMenuForChinaActivity extends Activity {

	@RestService
	AccountRestClient accountRestClient;
	@RestService
	HttpsAccountRestClient httpsAccountRestClient;
	@Bean
	CentralRepository centralRepository;

	/**
	 * Set by the matching click handler; the request methods and the retry path read them, so they
	 * are null until that handler has run.
	 */
	GZSns facebook;
	GZSns twitter;

	private static final String TWITTER = "twitter";
	private static final String FACEBOOK = "facebook";
    private static final String WEIBO = "weibo";
	private ProgressDialog progress;
	/**
	 * Written at the start of each request method and read by the retry popup to choose which
	 * login to repeat.
	 */
	String requestSocialName;

	/**
	 * True only between onStart and onStop; the spinner methods check it before touching the
	 * dialog.
	 */
	private boolean available;
    private SsoHandler mSsoHandler;
    private WeiboAuth mWeiboAuth;
    /**
     * Set from the SSO result in afterAuthComplete and read by requestLoginViaWeibo.
     */
    private Oauth2AccessToken mAccessToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 创建微博实例
        mWeiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "http://www.redirect.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
	}
	
	@AfterInject
	void afterInject() {
		// One handler is shared by both clients, so a REST exception from either shows the same
		// retry popup.
		RestErrorHandler restErrorHander = new RestErrorHandler() {
			@Override
			public void onRestClientExceptionThrown(NestedRuntimeException e) {
				showRetryPopup();
			}
		};
		accountRestClient.setRestErrorHandler(restErrorHander);
		httpsAccountRestClient.setRestErrorHandler(restErrorHander);
	}

	@UiThread
	void showRetryPopup() {
		dismissSpinner();
		String title = getString(R.string.network_error);
		String positiveButton = getString(R.string.alert_ok);
        // The positive button repeats the last attempted login: facebook and weibo first redo
        // their SDK step to get a fresh token, while twitter resends the tokens already held.
        PhotopingUtil.showDialogPopup(title + "\n" + getString(R.string.network_facebook_error), positiveButton, getString(R.string.cancel), this, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (requestSocialName.equalsIgnoreCase(TWITTER))
					requestLoginViaTwitter();
				else if (requestSocialName.equalsIgnoreCase(FACEBOOK)) {
					// Unlike the click handler, this callback ignores success and sends the
					// request either way.
					facebook.makeSession(LoginMenuForChinaActivity.this, new AsyncCallback() {
						@Override
						public void onCallback(boolean success, Object data) {
							requestLoginViaFacebook();
						}
					});
                } else if (requestSocialName.equalsIgnoreCase(WEIBO)) {
                    mSsoHandler = new SsoHandler(LoginMenuForChinaActivity.this, mWeiboAuth);
                    mSsoHandler.authorize(new AuthListener());
                }
			}
		}, null);
	}

	@Background
	void requestLoginViaFacebook() {
		// Recorded before the network call, so the retry popup raised from inside that call on a
		// REST error knows to repeat the facebook path.
		requestSocialName = FACEBOOK;
		showSpinner();
		Account.FacebookLogin facebookLogin = new Account.FacebookLogin();
		// Reads the token of the session opened by facebookImageView or by the retry path.
		facebookLogin.setAccesstoken(facebook.getSession().getAccessToken());
		facebookLogin.setDeviceToken(centralRepository.getGcmRegistrationId());
		facebookLogin.setDeviceVersion(centralRepository.getVersionCode() + "");
		facebookLogin.setDeviceType("android");
		facebookLogin.setLn(centralRepository.getDisplayLanguage());

		// QueryStringBuilder turns the login object into form parameters for the HTTPS client.
		Response reponse = httpsAccountRestClient.loginViaFacebook(QueryStringBuilder.buildMultiValueMap(facebookLogin));
		// A null response, or one without an account, leaves the user on this screen; the spinner
		// is dismissed in both cases.
		if (reponse != null && reponse.getAccount() != null) {
			centralRepository.setAccount(reponse.getAccount());
			PhotopingUtil.afterLogin(this);
		}
		dismissSpinner();
	}

	@Background
	void requestLoginViaTwitter() {
		requestSocialName = TWITTER;
		showSpinner();
		Account.TwitterLogin twitterLogin = new Account.TwitterLogin();
		// The twitter request sends both the access token and its secret from the authenticated
		// twitter instance.
		twitterLogin.setAccesstoken(twitter.getAccessToken());
		twitterLogin.setAccesstokenSecret(twitter.getAccessTokenSecret());
		twitterLogin.setDeviceToken(centralRepository.getGcmRegistrationId());
		twitterLogin.setDeviceVersion(centralRepository.getVersionCode() + "");
		twitterLogin.setDeviceType("android");
		twitterLogin.setLn(centralRepository.getDisplayLanguage());

		Response reponse = httpsAccountRestClient.loginViaTwitter(QueryStringBuilder.buildMultiValueMap(twitterLogin));
		if (reponse != null && reponse.getAccount() != null) {
			centralRepository.setAccount(reponse.getAccount());
			PhotopingUtil.afterLogin(this);
		}
		dismissSpinner();
	}
	
	@Background
    void requestLoginViaWeibo() {
		requestSocialName = WEIBO;
        showSpinner();
        Account.WeiboLogin weiboLogin = new Account.WeiboLogin();
        // Relies on afterAuthComplete having set mAccessToken before calling this; the uid is sent
        // along with the token.
        weiboLogin.setAccesstoken(mAccessToken.getToken());
        weiboLogin.setUid(mAccessToken.getUid());
        weiboLogin.setDeviceToken(centralRepository.getGcmRegistrationId());
        weiboLogin.setDeviceVersion(centralRepository.getVersionCode() + "");
        weiboLogin.setDeviceType("android");
        weiboLogin.setLn(centralRepository.getDisplayLanguage());

        Response reponse = httpsAccountRestClient.loginViaWeibo(QueryStringBuilder.buildMultiValueMap(weiboLogin));
        if (reponse != null && reponse.getAccount() != null) {
            centralRepository.setAccount(reponse.getAccount());
            PhotopingUtil.afterLogin(this);
        }
        dismissSpinner();
    }


	@Click
	void facebookImageView() {
		// A new instance is taken on each click, and the request is sent only when makeSession
		// reports success.
		facebook = PhotopingSnsUtil.getFacebook(this);
		facebook.makeSession(LoginMenuForChinaActivity.this, new AsyncCallback() {
			@Override
			public void onCallback(boolean success, Object data) {
				if (success)
					requestLoginViaFacebook();
			}
		});
	}

	@Click
	void twitterImageView() {
		twitter = PhotopingSnsUtil.getTwitter(this);
		twitter.initInstance();
		// An already enabled twitter instance is logged out first so authentication always starts
		// over; the logout callback ignores its result and authenticates anyway.
		if (twitter.isEnabled())
			twitter.doLogout(this, new AsyncCallback() {
				@Override
				public void onCallback(boolean success, Object data) {
					twitter.doAuthenticate(LoginMenuForChinaActivity.this, new AsyncCallback() {
						@Override
						public void onCallback(boolean success, Object data) {
							if (success)
								requestLoginViaTwitter();
						}
					});
				}
			});
		else
			twitter.doAuthenticate(LoginMenuForChinaActivity.this, new AsyncCallback() {
				@Override
				public void onCallback(boolean success, Object data) {
					if (success)
						requestLoginViaTwitter();
				}
			});
	}
	
	@Click
	void weiboImageView() {
		 // A new SsoHandler is made on each click; onActivityResult forwards results to the latest
		 // one, and AuthListener receives the outcome.
		 mSsoHandler = new SsoHandler(LoginMenuForChinaActivity.this, mWeiboAuth);
         mSsoHandler.authorize(new AuthListener());
	}

	@Click
	void emailImageView() {
		showEmailDialog();
	}

	@Click
	void skipTextView() {
		finish();
	}

	/**
	 * Positions of the join and login entries in the items array built in showEmailDialog.
	 */
	private static final int EMAIL_JOIN = 0;
	private static final int EMAIL_LOGIN = 1;

	private void showEmailDialog() {
		final String[] items = new String[] { getString(R.string.join), getString(R.string.login) };

		// The index of the tapped item is matched against EMAIL_JOIN and EMAIL_LOGIN to pick the
		// next screen.
		new AlertDialog.Builder(this).setTitle(R.string.email_join_or_login).setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
			        case EMAIL_JOIN:
			            goEmailJoin();
			            break;
			        case EMAIL_LOGIN:
			            goLogin();
			            break;
		        }
			}
		}).show();
	}

	void goEmailJoin() {
		Intent emailLoginIntent = new Intent(this, JoinActivity_.class);
		startActivity(emailLoginIntent);
		// finish removes this menu, so going back from the join screen does not return here;
		// goLogin does the same.
		finish();
	}

	void goLogin() {
		Intent emailLoginIntent = new Intent(this, LoginActivity_.class);
		startActivity(emailLoginIntent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Facebook authorize activity request code
		if (requestCode == 64206) {
			// Only the active facebook session is given the result; with no active session it is
			// dropped.
			if (Session.getActiveSession() != null) {
				Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
			}
		} else {
            // SSO 授权回调
            if (mSsoHandler != null) {
                mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            } else {
                // Results reach the superclass only while no SsoHandler exists; once a weibo login
                // has been started, every other request code goes to the SsoHandler.
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
	}

	@UiThread
	void showSpinner() {
		// Skipped while the activity is stopped, so no dialog is shown on a hidden screen.
		if (isNotAvailable())
			return;
		// The dialog is created once and reused by later calls, and the user cannot cancel it.
		if (progress == null) {
			progress = new ProgressDialog(this);
			progress.setOwnerActivity(this);
			progress.setCancelable(false);
			progress.setMessage(getString(R.string.processing));
		}
		if (progress != null && !progress.isShowing()) {
			GZLog.d("progress showing");
			// A BadTokenException from show is swallowed, leaving the spinner hidden.
			try {
				progress.show();
			} catch (WindowManager.BadTokenException e) {
			}
		}
	}

	@UiThread
	void dismissSpinner() {
		if (isNotAvailable())
			return;
		GZLog.d("progress dismiss called");
		// Only a dialog that is showing is dismissed, so repeated calls do nothing.
		if (progress != null && progress.isShowing()) {
			try {
				progress.dismiss();
			} catch (Exception e) {
			}
		}
	}

	public boolean isAvailable() {
		return available;
	}

	public boolean isNotAvailable() {
		return !isAvailable();
	}

	@Override
	protected void onStart() {
		super.onStart();
		available = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cleared after stop, so spinner calls queued by background requests while the activity is
		// hidden do nothing.
		available = false;
	}

	@Override
	protected void onDestroy() {
		// a spinner left showing after onStop goes with the activity
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
		super.onDestroy();
	}
	
    /**
     * 当 SSO 授权 Activity 退出时，该函数被调用。
     */
    private class AuthListener implements WeiboAuthListener {
        
        /**
         * The cancel and exception callbacks only show a toast; only onComplete continues the
         * login.
         */
        @Override
        public void onCancel() {
            Toast.makeText(LoginMenuForChinaActivity.this, R.string.auth_canceled, 
                    Toast.LENGTH_SHORT).show();
        }
        
        @Override
        public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException e) {
            Toast.makeText(LoginMenuForChinaActivity.this, 
                    "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onComplete(Bundle values) {
            afterAuthComplete(values);
        }
    }

    /**
     * Parses the token from the SSO result; a valid session is saved through AccessTokenKeeper and
     * sent to the server, while an invalid one is only logged.
     */
    final void afterAuthComplete(Bundle values) {
        // 从 Bundle 中解析 Token
        mAccessToken = Oauth2AccessToken.parseAccessToken(values);
        if (mAccessToken.isSessionValid()) {
            // 保存 Token
            AccessTokenKeeper.writeAccessToken(this, mAccessToken);
            GZLog.d("Weibo session is valid");
            // As a @Background method, this starts the weibo request off the UI thread and returns
            // at once.
            requestLoginViaWeibo();
        } else {
            GZLog.d("Weibo session is invalid");
        }
    }
}
