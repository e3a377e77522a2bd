/*
 * Checks the typed e-mail and password, then logs in on a background thread by posting the e-mail,
 * the password and this device's details through the HTTPS account client. If the response carries
 * an account, it is stored in centralRepository and PhotopingUtil.afterLogin takes over. An HTTP
 * error status shows the server's message, or a default one. A connection failure goes to the
 * common error handler. The spinner is shown for the whole request and dismissed whatever the
 * outcome.
 */
package kr.cysavik.photoping.android.module.account;

import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler;
import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Error;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.BaseFragmentActivity;
import kr.cysavik.photoping.android.util.PhotopingUtil;
import kr.cysavik.photoping.android.util.QueryStringBuilder;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.ResourceAccessException;

/**
 * Logs in with e-mail and password, then goes to the main screen.
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseFragmentActivity {

    @RestService
    HttpsAccountRestClient httpsAccountRestClient;
    @RestService
    AccountRestClient accountRestClient;

    @ViewById(R.id.login_email_edittext)
    EditText loginEmailEditText;
    @ViewById(R.id.login_password_edittext)
    EditText loginPasswordEditText;
    @ViewById(R.id.login_login_button)
    Button loginButton;

    @AfterInject
    void afterInject() {
        // Only the plain client gets the common handler here; the login call below uses the HTTPS
        // client and catches that client's exceptions itself.
        accountRestClient.setRestErrorHandler(CommonRestErrorHandler.getInstance(this));
    }

    @AfterViews
    void init() {
        changeTitle(getString(R.string.LOGIN_VIEW_TITLE));
    }

    @Click(R.id.login_forgot_textview)
    void loginForgotTextView() {
        ForgotPasswordActivity_.intent(this).start();
    }

    /**
     * The e-mail must be filled in and well formed, and the password filled in; the first
     * failing check shows its message and stops.
     */
    @Click(R.id.login_login_button)
    void loginButton() {
        // The e-mail is trimmed, so an entry of only spaces counts as missing. The password is not
        // trimmed, so spaces in it are kept and sent as typed.
        String email = loginEmailEditText.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            PhotopingUtil.showErrorPopup(R.string.REGISTER_ERROR_EMAIL_MISSING, this);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            PhotopingUtil.showErrorPopup(R.string.REGISTER_ERROR_EMAIL_INVALID_FORMAT, this);
        } else if (TextUtils.isEmpty(loginPasswordEditText.getText().toString())) {
            PhotopingUtil.showErrorPopup(R.string.login_error_password_missing, this);
        } else {
            // Runs on a background thread, which reads both fields again rather than taking the
            // values checked here.
            requestLogin();
        }
    }

    @Background
    void requestLogin() {
        // showSpinner is called from the background thread, so it is expected to marshal to the UI
        // thread itself.
        showSpinner();
        Account.Join login = new Account.Join();
        login.setEmail(loginEmailEditText.getText().toString().trim());
        login.setPassword(loginPasswordEditText.getText().toString());
        login.setDeviceToken(centralRepository.getGcmRegistrationId());
        // The version code is sent as text; for example, version code 12 becomes the string "12".
        login.setDeviceVersion(centralRepository.getVersionCode() + "");
        login.setDeviceType("android");
        login.setLn(centralRepository.getDisplayLanguage());
        try {
            // The login object is flattened into form fields by QueryStringBuilder before it is
            // posted.
            Response response = httpsAccountRestClient.loginViaEmail(QueryStringBuilder.buildMultiValueMap(login));
            // A response without an account leaves the user on this screen with no message.
            if (response != null && response.getAccount() != null) {
                centralRepository.setAccount(response.getAccount());
                PhotopingUtil.afterLogin(this);
            }
        } catch (HttpStatusCodeException e) {
            // The server's error body is turned into an Error; when it has no message,
            // showErrorPopup falls back to the invalid e-mail or password text.
            showErrorPopup(CommonRestErrorHandler.getError(e));
        } catch (ResourceAccessException e) {
            CommonRestErrorHandler.getInstance(this).onRestClientExceptionThrown(e);
        } finally {
            // Runs after success, after either caught exception and after any other exception, so
            // the spinner never stays up.
            dismissSpinner();
        }
    }

    void showErrorPopup(Error error) {
        // A null error, or one without a message, shows the generic login failure text.
        final String message = error != null && error.getMessage() != null ? error.getMessage() : getString(R.string.LOGIN_ERROR_LOGIN_FAILED_INVALID_EMAIL_OR_PASSWORD);
        // Called from the background login, so the popup is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PhotopingUtil.showErrorPopup(message, LoginActivity.this);
            }
        });
    }
}
