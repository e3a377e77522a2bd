/*
 * Each button closes the popup; the login and sign-up buttons first start their own screen, so
 * this prompt does not stay behind it.
 */
package kr.cysavik.photoping.android.module.popup;

import android.app.Activity;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.account.JoinActivity_;
import kr.cysavik.photoping.android.module.account.LoginMenuActivity_;
import kr.cysavik.photoping.android.module.account.LoginMenuForChinaActivity_;
import kr.cysavik.photoping.android.util.PhotopingUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

/**
 * Tells a logged-out user that the action needs an account: log in, sign up, or later.
 */
@EActivity(R.layout.activity_login_popup)
public class LoginPopupActivity extends Activity {

    @Click
    void loginPopupLoginButton() {
        // A China locale gets its own login menu.
        if (PhotopingUtil.isLocaleChina()) {
            LoginMenuForChinaActivity_.intent(this).start();
        } else {
            LoginMenuActivity_.intent(this).start();
        }
        finish();
    }

    @Click
    void loginPopupRegisterButton() {
        JoinActivity_.intent(this).start();
        finish();
    }

    @Click
    void loginPopupLaterButton() {
        finish();
    }
}
