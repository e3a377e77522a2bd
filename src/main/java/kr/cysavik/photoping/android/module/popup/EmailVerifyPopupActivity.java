/*
 * Fills the message with the stored account's e-mail and, on opening, asks the server in the
 * background whether the address is now verified; only a verified answer stores the account and
 * closes the popup with a toast. The resend button sends the mail again in the background,
 * wrapping the call in a progress spinner, and then shows a dialog whose button closes the popup.
 * Background methods reach the UI only through the UiThread methods.
 */
package kr.cysavik.photoping.android.module.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.Toast;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.account.AccountRestClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * Asks a user whose e-mail is not verified yet to verify it. It checks the server on opening (a
 * user verified meanwhile is let through), resends the verification mail on request, or closes.
 */
@EActivity(R.layout.activity_email_verify_popup)
public class EmailVerifyPopupActivity extends Activity {

    @RestService
    AccountRestClient accountRestClient;
    @Bean
    CentralRepository centralRepository;
    @ViewById(R.id.email_verify_message_textview)
    TextView emailVerifyMessageTextView;

    ProgressDialog progress;

    @AfterViews
    void init() {
        // With no account stored, the message shows an empty address.
        String email = CentralRepository.account != null ? CentralRepository.account.getEmail() : "";
        emailVerifyMessageTextView.setText(getString(R.string.NEED_EMAIL_VERIFICATION_MESSAGE, email));
        requestCheckEmailVerified();
    }

    @Click(R.id.button1)
    void onClickButton1() {
        requestResendVerifyEmail();
    }

    @Click(R.id.button2)
    void onClickButton2() {
        finish();
    }

    @Background
    void requestCheckEmailVerified() {
        Response response = accountRestClient.checkEmailVerified();
        // An unverified or failed answer leaves the popup open with no message.
        if (response != null && response.getAccount() != null && response.getAccount().isEmailVerified()) {
            centralRepository.setAccount(response.getAccount());
            emailVerified();
        }
    }

    @Background
    void requestResendVerifyEmail() {
        // Spinner show and dismiss are posted to the UI thread around the blocking call, and
        // dismiss runs even when the call fails.
        showSpinner();
        Response response = accountRestClient.resendVerifyEmail();
        dismissSpinner();
        // A null response shows nothing further, and the popup stays open.
        if (response != null) {
            showResendEmailVerifyDialog();
        }
    }

    @UiThread
    void emailVerified() {
        Toast.makeText(this, R.string.EMAIL_VERIFIED_MESSAGE, Toast.LENGTH_SHORT).show();
        finish();
    }

    @UiThread
    void showResendEmailVerifyDialog() {
        // Skips the dialog when the popup is already closing, for example if the close button was
        // pressed during the resend.
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setMessage(R.string.REGISTER_NEED_TO_VERIFY_EMAIL_MESSAGE)
                .setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create().show();
    }

    @UiThread
    void showSpinner() {
        // One dialog, made on first use and reused; it is not cancelable.
        if (progress == null) {
            progress = new ProgressDialog(this);
            progress.setCancelable(false);
            progress.setMessage(getString(R.string.processing));
        }
        // Repeated taps do not show the dialog twice.
        if (!isFinishing() && !progress.isShowing()) {
            progress.show();
        }
    }

    @UiThread
    void dismissSpinner() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }
}
