/*
 * Validates an e-mail address typed by the user and sends it to the account server off the main
 * thread while a spinner shows. On the UI thread it then shows either a confirmation dialog that
 * closes the screen or an error toast.
 */
package kr.cysavik.photoping.android.module.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.Toast;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.BaseFragmentActivity;
import kr.cysavik.photoping.android.util.PhotopingUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.web.client.RestClientException;

/**
 * Asks the server to mail a password reset link to the given e-mail address.
 */
@EActivity(R.layout.activity_forgot_password)
public class ForgotPasswordActivity extends BaseFragmentActivity {

    @RestService
    AccountRestClient accountRestClient;

    @ViewById(R.id.fpEt_email)
    EditText forgotPasswordEditText;

    @AfterViews
    void init() {
        changeTitle(getString(R.string.FORGOT_YOUR_PASSWORD));
    }

    /**
     * Empty is checked before format, so a blank field gets the missing-address message rather
     * than the invalid-format one; only an address that passes both checks reaches the server.
     */
    @Click(R.id.fpBtn_resetpw)
    void clicknResetPasswordButton() {
        // Trimming makes an address of only spaces count as empty, and keeps stray spaces around a
        // valid address from failing the pattern.
        String email = forgotPasswordEditText.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            PhotopingUtil.showErrorPopup(R.string.REGISTER_ERROR_EMAIL_MISSING, this);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            PhotopingUtil.showErrorPopup(R.string.REGISTER_ERROR_EMAIL_INVALID_FORMAT, this);
        } else {
            requestGetResetPassword(email);
        }
    }

    /**
     * No error handler is set on the client, so a failed request (unknown e-mail) throws and
     * shows the error toast.
     */
    @Background
    void requestGetResetPassword(String email) {
        showSpinner();
        try {
            accountRestClient.getResetPassword(email);
            // Reached only when the request returns without throwing.
            showCompleteDialog();
        } catch (RestClientException e) {
            showErrorToast();
        } finally {
            // Runs whether the request succeeds or throws, so the spinner is dismissed in both
            // cases.
            dismissSpinner();
        }
    }

    @UiThread
    void showCompleteDialog() {
        // The request may finish after the user has left the screen, so no dialog is shown for an
        // activity that is already finishing.
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setMessage(R.string.forgot_password_sent)
                .setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes the screen only once the user acknowledges the message.
                        finish();
                    }
                }).create().show();
    }

    @UiThread
    void showErrorToast() {
        Toast.makeText(this, R.string.PASSWORD_RESET_ERROR_EMAIL_DOES_NOT_EXIST, Toast.LENGTH_SHORT).show();
    }
}
