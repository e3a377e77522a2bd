/*
 * Offers Facebook, Twitter or e-mail login. A Facebook or Twitter button first gets a session or
 * tokens from that service through GZSns, then a background request posts them with this device's
 * details to the HTTPS account client. A returned account is stored and PhotopingUtil.afterLogin
 * runs. requestSocialName records which service was tried last. Both the shared error handler,
 * which picks between sign-up and a retry, and the retry popup read it. The spinner is one reused
 * ProgressDialog, and its show and dismiss methods run on the UI thread.
 */
package kr.cysavik.photoping.android.module.account;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.WindowManager;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.SocialBaseActivity;
import kr.cysavik.photoping.android.sns.AsyncCallback;
import kr.cysavik.photoping.android.sns.GZSns;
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
import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;

/**
 * Chooses how to log in: Facebook, Twitter, or e-mail (join or log in); skip closes.
 */
@EActivity(R.layout.activity_login_menu)
public class LoginMenuActivity extends SocialBaseActivity {

    /**
     * Used both as values of requestSocialName and to pick which sign-up extra JoinActivity
     * receives.
     */
    private static final String TWITTER = "twitter";
    private static final String FACEBOOK = "facebook";

    @RestService
    AccountRestClient accountRestClient;
    @RestService
    HttpsAccountRestClient httpsAccountRestClient;
    @Bean
    CentralRepository centralRepository;

    /**
     * Set on each button tap and read later by the background login requests, so a request must
     * follow its own tap.
     */
    GZSns facebook;
    GZSns twitter;
    /**
     * Set at the start of each social login request so that a later error can be matched to its
     * service.
     */
    String requestSocialName;
    /**
     * Created on first use by showSpinner and reused afterwards.
     */
    ProgressDialog progress;

    @AfterInject
    void afterInject() {
        // A service account that no member account is linked to (404) goes on to sign-up with
        // that service; any other failed login request offers a retry of the same provider.
        RestErrorHandler restErrorHandler = new RestErrorHandler() {
            @Override
            public void onRestClientExceptionThrown(NestedRuntimeException e) {
                if (e instanceof HttpClientErrorException && ((HttpClientErrorException) e).getStatusCode() == HttpStatus.NOT_FOUND) {
                    dismissSpinner();
                    JoinActivity_.intent(LoginMenuActivity.this).facebook(FACEBOOK.equals(requestSocialName))
                            .twitter(TWITTER.equals(requestSocialName)).start();
                    // The menu closes once sign-up starts, so going back from sign-up does not
                    // return here.
                    finish();
                } else {
                    showRetryPopup();
                }
            }
        };
        // The same handler is set on both clients, so a failure from either one is routed the same
        // way.
        accountRestClient.setRestErrorHandler(restErrorHandler);
        httpsAccountRestClient.setRestErrorHandler(restErrorHandler);
    }

    @UiThread
    void showRetryPopup() {
        dismissSpinner();
        // No dialog is opened over an activity that is already closing.
        if (isFinishing()) {
            return;
        }
        // OK retries the service last tried; cancel does nothing.
        PhotopingUtil.showDialogPopup(getString(R.string.network_facebook_error), getString(R.string.alert_ok), getString(R.string.cancel), this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (TWITTER.equals(requestSocialName)) {
                    // Twitter retries with the tokens already held.
                    requestLoginViaTwitter();
                } else if (FACEBOOK.equals(requestSocialName)) {
                    // Facebook starts over from making a session.
                    facebookImageView();
                }
            }
        }, null);
    }

    @Background
    void requestLoginViaFacebook() {
        // Must be set before the request so that the error handler sees which service failed.
        requestSocialName = FACEBOOK;
        showSpinner();
        Account.FacebookLogin facebookLogin = new Account.FacebookLogin();
        // Uses the session made in facebookImageView, so this must run after that succeeds.
        facebookLogin.setAccesstoken(facebook.getSession().getAccessToken());
        setDevice(facebookLogin);
        Response response = httpsAccountRestClient.loginViaFacebook(QueryStringBuilder.buildMultiValueMap(facebookLogin));
        if (response != null && response.getAccount() != null) {
            centralRepository.setAccount(response.getAccount());
            // A response without an account leaves the user on the menu; only the spinner is
            // dismissed.
            PhotopingUtil.afterLogin(this);
        }
        dismissSpinner();
    }

    @Background
    void requestLoginViaTwitter() {
        requestSocialName = TWITTER;
        showSpinner();
        Account.TwitterLogin twitterLogin = new Account.TwitterLogin();
        twitterLogin.setAccesstoken(twitter.getAccessToken());
        twitterLogin.setAccesstokenSecret(twitter.getAccessTokenSecret());
        setDevice(twitterLogin);
        Response response = httpsAccountRestClient.loginViaTwitter(QueryStringBuilder.buildMultiValueMap(twitterLogin));
        if (response != null && response.getAccount() != null) {
            centralRepository.setAccount(response.getAccount());
            PhotopingUtil.afterLogin(this);
        }
        dismissSpinner();
    }

    void setDevice(Account.Device device) {
        // Fills the same four device fields that the e-mail login sends.
        device.setDeviceToken(centralRepository.getGcmRegistrationId());
        device.setDeviceVersion(centralRepository.getVersionCode() + "");
        device.setDeviceType("android");
        device.setLn(centralRepository.getDisplayLanguage());
    }

    @Click(R.id.facebook_imageview)
    void facebookImageView() {
        facebook = PhotopingSnsUtil.getFacebook(this);
        facebook.makeSession(this, new AsyncCallback() {
            @Override
            public void onCallback(boolean success, Object data) {
                if (success) {
                    requestLoginViaFacebook();
                }
            }
        });
    }

    @Click(R.id.twitter_imageview)
    void twitterImageView() {
        twitter = PhotopingSnsUtil.getTwitter(this);
        // A fresh instance is taken and initialised on every tap.
        twitter.initInstance();
        final AsyncCallback afterAuthenticate = new AsyncCallback() {
            @Override
            public void onCallback(boolean success, Object data) {
                if (success) {
                    requestLoginViaTwitter();
                }
            }
        };
        // A Twitter session that is already open is logged out first, so that authentication
        // always runs again. The logout result is ignored.
        if (twitter.isEnabled()) {
            twitter.doLogout(this, new AsyncCallback() {
                @Override
                public void onCallback(boolean success, Object data) {
                    twitter.doAuthenticate(LoginMenuActivity.this, afterAuthenticate);
                }
            });
        } else {
            twitter.doAuthenticate(this, afterAuthenticate);
        }
    }

    @Click(R.id.email_imageview)
    void emailImageView() {
        String[] items = new String[]{getString(R.string.join), getString(R.string.login)};
        new AlertDialog.Builder(this).setTitle(R.string.email_join_or_login).setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 is join and item 1 is login; the menu closes either way.
                startActivity(new Intent(LoginMenuActivity.this, which == 0 ? JoinActivity_.class : LoginActivity_.class));
                finish();
            }
        }).show();
    }

    @Click(R.id.skip_textview)
    void skipTextView() {
        finish();
    }

    @UiThread
    void showSpinner() {
        // Nothing is shown on a closing activity, because the dialog would need a live window.
        if (isFinishing()) {
            return;
        }
        // Built once and reused, so repeated requests do not stack dialogs.
        if (progress == null) {
            progress = new ProgressDialog(this);
            progress.setOwnerActivity(this);
            // The dialog cannot be cancelled, so the user cannot dismiss it while a request is
            // running.
            progress.setCancelable(false);
            progress.setMessage(getString(R.string.processing));
        }
        if (!progress.isShowing()) {
            // A BadTokenException, thrown when the window is already gone, is ignored.
            try {
                progress.show();
            } catch (WindowManager.BadTokenException e) {
            }
        }
    }

    @UiThread
    void dismissSpinner() {
        // Does nothing if the dialog was never shown, and ignores any error from dismissing it.
        if (progress != null && progress.isShowing()) {
            try {
                progress.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
