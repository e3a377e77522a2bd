/*
 * Lets the user set a new password. confirmChangingPassword checks the fields on the main thread
 * and builds an Account.Password, and requestPostSetPassword posts it through the HTTPS client on
 * a background thread. On success completeSetPassword shows a toast and closes the screen. init
 * decides once, from the stored account, whether a current password is asked for, and the row's
 * visibility then governs both validation and what is sent.
 */
package kr.cysavik.photoping.android.module.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler_;
import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.BaseFragmentActivity;
import kr.cysavik.photoping.android.module.account.AccountRestClient;
import kr.cysavik.photoping.android.module.account.HttpsAccountRestClient;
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
 * 비밀번호 변경 (POST /me/setpassword/). An account made through Facebook, Twitter or Weibo sets a
 * first password, so it is not asked for a current one.
 */
@EActivity(R.layout.activity_setting_password_change)
public class SettingPasswordChangeActivity extends BaseFragmentActivity {

    @RestService
    AccountRestClient accountRestClient;
    @RestService
    HttpsAccountRestClient httpsAccountRestClient;

    @ViewById
    Button confirmButton;
    @ViewById
    EditText currentPasswordEditText, newPasswordEditText, newPasswordConfirmEditText;
    @ViewById
    LinearLayout currentPasswordLinearLayout;

    @AfterInject
    void afterInject() {
        accountRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(this));
        httpsAccountRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(this));
    }

    @AfterViews
    void init() {
        changeTitle(getString(R.string.PASSWORD_CHANGE_PAGE_NAME_TITLE));
        // Decided from CentralRepository.account when the views are created; an account holding
        // any of the three social ids hides the current-password row.
        currentPasswordLinearLayout.setVisibility(isSnsAccount() ? View.GONE : View.VISIBLE);
    }

    boolean isSnsAccount() {
        Account account = CentralRepository.account;
        // A null account counts as not social, so the current-password row shows.
        return account != null && (!TextUtils.isEmpty(account.getFacebookId()) || !TextUtils.isEmpty(account.getTwitterId())
                || !TextUtils.isEmpty(account.getWeiboId()));
    }

    /**
     * The first failing check shows its message and stops; a new password needs at least 6
     * characters, as at sign-up.
     */
    @Click(R.id.confirmButton)
    void confirmChangingPassword() {
        String currentPassword = currentPasswordEditText.getText().toString();
        String newPassword = newPasswordEditText.getText().toString();
        // Checked only while the row is visible; whitespace-only input counts as empty.
        if (currentPasswordLinearLayout.getVisibility() == View.VISIBLE && currentPassword.trim().isEmpty()) {
            PhotopingUtil.showErrorPopup(R.string.ERROR_PASSWORD_IS_MISSING, this);
            return;
        }
        // Length is counted after trimming: for example "  abc12 " counts 5 characters and fails,
        // while the password itself is sent untrimmed.
        if (newPassword.trim().length() < 6) {
            PhotopingUtil.showErrorPopup(R.string.PASSWORD_CHANGE_ERROR_INPUT_NEW_PASSWORD, this);
            return;
        }
        // Compared exactly, without trimming, so a trailing space in only one field fails the
        // match.
        if (!newPassword.equals(newPasswordConfirmEditText.getText().toString())) {
            PhotopingUtil.showErrorPopup(R.string.PASSWORD_CHANGE_ERROR_PASSWORD_DOES_NOT_MATCH, this);
            return;
        }
        Account.Password password = new Account.Password();
        // With the row hidden, only the new password is sent.
        if (currentPasswordLinearLayout.getVisibility() == View.VISIBLE) {
            password.setPassword(currentPassword);
        }
        password.setNewPassword(newPassword);
        requestPostSetPassword(password);
    }

    @Background
    void requestPostSetPassword(Account.Password password) {
        showSpinner();
        Response response = httpsAccountRestClient.postSetPassword(QueryStringBuilder.buildMultiValueMap(password));
        dismissSpinner();
        // A null response means the request failed, and the screen stays open with its fields.
        if (response != null) {
            completeSetPassword();
        }
    }

    @UiThread
    void completeSetPassword() {
        Toast.makeText(this, R.string.PASSWORD_CHANGE_COMPLETED, Toast.LENGTH_SHORT).show();
        finish();
    }
}
