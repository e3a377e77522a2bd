/*
 * Links the signed-in account to Facebook, Twitter or Weibo, or unlinks it. When a row's check is
 * set, tapping it asks for confirmation and unlinks; otherwise it signs in with that service's SDK
 * and sends the received token to the server. Server calls run on background threads, and a
 * returned account replaces the stored one in the central repository. The matching update method
 * then sets the check and shows a toast on the main thread. onActivityResult passes sign-in
 * results back to the Facebook session or the Weibo handler.
 */
package kr.cysavik.photoping.android.module.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.Session;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler_;
import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.BaseFragmentActivity;
import kr.cysavik.photoping.android.module.account.AccountRestClient;
import kr.cysavik.photoping.android.module.account.HttpsAccountRestClient;
import kr.cysavik.photoping.android.sns.AsyncCallback;
import kr.cysavik.photoping.android.sns.GZSns;
import kr.cysavik.photoping.android.util.PhotopingSnsUtil;
import kr.cysavik.photoping.android.util.PhotopingUtil;
import kr.cysavik.photoping.android.util.QueryStringBuilder;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * 소셜 계정 연동: links the signed-in account to Facebook, Twitter or (in China) Weibo, or
 * unlinks it. A row's check shows whether the account holds that service's id.
 */
@EActivity(R.layout.activity_setting_social_connection)
public class SettingSocialConnectionActivity extends BaseFragmentActivity {

    @RestService
    HttpsAccountRestClient httpsAccountRestClient;
    @RestService
    AccountRestClient accountRestClient;

    @ViewById
    CheckedTextView facebookCheckbox, twitterCheckbox, weiboCheckbox;
    @ViewById
    View weiboLineView;
    @ViewById
    RelativeLayout weiboConnectionRelativeLayout;

    /**
     * Kept so requestLinkFacebook can read the session's access token after makeSession calls
     * back.
     */
    GZSns facebook;
    /**
     * Kept so requestLinkTwitter can read the token and secret after authentication.
     */
    GZSns twitter;
    /**
     * Kept because onActivityResult must hand Weibo's sign-in result back to this handler.
     */
    SsoHandler ssoHandler;
    /**
     * Set by a completed Weibo sign-in and read by requestLinkWeibo.
     */
    Oauth2AccessToken weiboAccessToken;

    @AfterInject
    void afterInject() {
        httpsAccountRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(this));
        accountRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(this));
    }

    @AfterViews
    void init() {
        changeTitle(getString(R.string.EXTERNAL_LOGIN_SETTING_PAGE_TITLE));
        // Weibo's row and its divider show only for a China locale.
        int weiboVisibility = PhotopingUtil.isLocaleChina() ? View.VISIBLE : View.GONE;
        weiboLineView.setVisibility(weiboVisibility);
        weiboConnectionRelativeLayout.setVisibility(weiboVisibility);
        Account account = CentralRepository.account;
        // Checks start from the stored account: a non-empty id means linked, and a missing account
        // leaves all three unchecked.
        facebookCheckbox.setChecked(account != null && !TextUtils.isEmpty(account.getFacebookId()));
        twitterCheckbox.setChecked(account != null && !TextUtils.isEmpty(account.getTwitterId()));
        weiboCheckbox.setChecked(account != null && !TextUtils.isEmpty(account.getWeiboId()));
    }

    /**
     * The negative button has no listener, so cancel just closes the dialog; unlink runs only from
     * the positive button.
     */
    void confirmUnlink(int title, DialogInterface.OnClickListener unlink) {
        new AlertDialog.Builder(this).setTitle(title)
                .setPositiveButton(R.string.EXTERNAL_LOGIN_UNLINK_YES_BUTTON_TITLE, unlink)
                .setNegativeButton(R.string.EXTERNAL_LOGIN_UNLINK_CANCEL_BUTTON_TITLE, null)
                .show();
    }

    @Click
    void facebookConnectionRelativeLayout() {
        // The check decides between unlink and link, so it has to match the account; each
        // successful link or unlink updates it.
        if (facebookCheckbox.isChecked()) {
            confirmUnlink(R.string.EXTERNAL_LOGIN_FACEBOOK_UNLINK_TITLE, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestUnlinkFacebook();
                }
            });
        } else {
            facebook = PhotopingSnsUtil.getFacebook(this);
            // A failed sign-in does nothing further; on success the token is read from this
            // facebook instance's session.
            facebook.makeSession(this, new AsyncCallback() {
                @Override
                public void onCallback(boolean success, Object data) {
                    if (success) {
                        requestLinkFacebook();
                    }
                }
            });
        }
    }

    @Click
    void twitterConnectionRelativeLayout() {
        if (twitterCheckbox.isChecked()) {
            confirmUnlink(R.string.EXTERNAL_LOGIN_TWITTER_UNLINK_TITLE, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestUnlinkTwitter();
                }
            });
        } else {
            twitter = PhotopingSnsUtil.getTwitter(this);
            // A fresh instance is fetched and initialised on each link attempt; the callback links
            // only on success.
            twitter.initInstance();
            twitter.doAuthenticate(this, new AsyncCallback() {
                @Override
                public void onCallback(boolean success, Object data) {
                    if (success) {
                        requestLinkTwitter();
                    }
                }
            });
        }
    }

    @Click
    void weiboConnectionRelativeLayout() {
        if (weiboCheckbox.isChecked()) {
            confirmUnlink(R.string.EXTERNAL_LOGIN_WEIBO_FIELD_TITLE, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestUnlinkWeibo();
                }
            });
        } else {
            ssoHandler = new SsoHandler(this, new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "http://www.redirect.example", "email"));
            ssoHandler.authorize(new WeiboAuthListener() {
                @Override
                public void onComplete(Bundle values) {
                    // Only a valid session leads to linking; an invalid one ends without any
                    // message.
                    weiboAccessToken = Oauth2AccessToken.parseAccessToken(values);
                    if (weiboAccessToken.isSessionValid()) {
                        requestLinkWeibo();
                    }
                }

                @Override
                public void onCancel() {
                    Toast.makeText(SettingSocialConnectionActivity.this, R.string.auth_canceled, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onWeiboException(WeiboException e) {
                    Toast.makeText(SettingSocialConnectionActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook's sign-in returns with its default request code and is handed to the active
        // session; any other code goes to the Weibo handler, if a Weibo sign-in was started.
        if (requestCode == Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE) {
            if (Session.getActiveSession() != null) {
                Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
            }
        } else if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * A linked account comes back from the server and replaces the stored one.
     */
    boolean storeAccount(Response response) {
        // Returns false for a failed call or a response without an account, and the stored account
        // is then unchanged.
        if (response != null && response.getAccount() != null) {
            centralRepository.setAccount(response.getAccount());
            return true;
        }
        return false;
    }

    @Background
    void requestLinkFacebook() {
        showSpinner();
        Account.FacebookLogin facebookLogin = new Account.FacebookLogin();
        facebookLogin.setAccesstoken(facebook.getSession().getAccessToken());
        // The check is set only when the server returns an account; the spinner closes either way.
        if (storeAccount(httpsAccountRestClient.linkFacebook(QueryStringBuilder.buildMultiValueMap(facebookLogin)))) {
            updateLinkFacebook();
        }
        dismissSpinner();
    }

    @Background
    void requestLinkTwitter() {
        showSpinner();
        Account.TwitterLogin twitterLogin = new Account.TwitterLogin();
        twitterLogin.setAccesstoken(twitter.getAccessToken());
        // Twitter needs both the token and its secret.
        twitterLogin.setAccesstokenSecret(twitter.getAccessTokenSecret());
        if (storeAccount(httpsAccountRestClient.linkTwitter(QueryStringBuilder.buildMultiValueMap(twitterLogin)))) {
            updateLinkTwitter();
        }
        dismissSpinner();
    }

    @Background
    void requestLinkWeibo() {
        showSpinner();
        Account.WeiboLogin weiboLogin = new Account.WeiboLogin();
        weiboLogin.setAccesstoken(weiboAccessToken.getToken());
        // Weibo also sends the user id along with the token.
        weiboLogin.setUid(weiboAccessToken.getUid());
        if (storeAccount(httpsAccountRestClient.linkWeibo(QueryStringBuilder.buildMultiValueMap(weiboLogin)))) {
            updateLinkWeibo();
        }
        dismissSpinner();
    }

    @Background
    void requestUnlinkFacebook() {
        showSpinner();
        Response response = accountRestClient.unlinkFacebook();
        if (response != null) {
            // Any non-null response counts as done: the account is replaced if one came back, and
            // the check is cleared either way.
            storeAccount(response);
            updateUnlinkFacebook();
        }
        dismissSpinner();
    }

    @Background
    void requestUnlinkTwitter() {
        showSpinner();
        Response response = accountRestClient.unlinkTwitter();
        if (response != null) {
            storeAccount(response);
            updateUnlinkTwitter();
        }
        dismissSpinner();
    }

    @Background
    void requestUnlinkWeibo() {
        showSpinner();
        Response response = accountRestClient.unlinkWeibo();
        if (response != null) {
            storeAccount(response);
            updateUnlinkWeibo();
        }
        dismissSpinner();
    }

    /**
     * Shared by all six update methods, each a main-thread method, so the check and the toast are
     * changed on the main thread.
     */
    void showLinked(CheckedTextView checkbox, boolean linked) {
        checkbox.setChecked(linked);
        Toast.makeText(this, linked ? R.string.EXTERNAL_LOGIN_LINK_SUCCESS_MESSAGE : R.string.EXTERNAL_LOGIN_UNLINK_SUCCESS_MESSAGE,
                Toast.LENGTH_SHORT).show();
    }

    @UiThread
    void updateLinkFacebook() {
        showLinked(facebookCheckbox, true);
    }

    @UiThread
    void updateLinkTwitter() {
        showLinked(twitterCheckbox, true);
    }

    @UiThread
    void updateLinkWeibo() {
        showLinked(weiboCheckbox, true);
    }

    @UiThread
    void updateUnlinkFacebook() {
        showLinked(facebookCheckbox, false);
    }

    @UiThread
    void updateUnlinkTwitter() {
        showLinked(twitterCheckbox, false);
    }

    @UiThread
    void updateUnlinkWeibo() {
        showLinked(weiboCheckbox, false);
    }
}
