package kr.cysavik.photoping.android.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by a notification tap: hands the notification's extras (uri, myFeedId, followFeedId,
 * messageId) on to the root screen, which dispatches the uri, and closes.
 */
public class NotiActivity extends Activity {

    static final String[] EXTRAS = {"uri", "myFeedId", "followFeedId", "messageId"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, RootFragmentActivity_.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        for (String key : EXTRAS) {
            String value = getIntent().getStringExtra(key);
            if (value != null) {
                intent.putExtra(key, value);
            }
        }
        startActivity(intent);
        finish();
    }
}
