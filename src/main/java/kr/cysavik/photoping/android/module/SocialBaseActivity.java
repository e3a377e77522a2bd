package kr.cysavik.photoping.android.module;

import android.app.Activity;
import android.content.Intent;

import com.facebook.Session;

/**
 * Base of the screens that log in to or post through Facebook: passes the Facebook login
 * result on to the active session.
 */
public class SocialBaseActivity extends Activity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
        }
    }
}
