package kr.cysavik.photoping.android.module.popup;

import android.app.Activity;

import kr.cysavik.photoping.android.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

/**
 * Greets a user right after logging in or joining.
 */
@EActivity(R.layout.activity_welcome_popup)
public class WelcomePopupActivity extends Activity {

    @Click
    void welcomeConfirmButton() {
        finish();
    }
}
