/*
 * Shows a stored notice popup once. After the views bind, it reads the notice from the shared
 * repository and fills the title and text, or closes at once when no notice is stored. Confirming
 * clears the stored notice before closing.
 */
package kr.cysavik.photoping.android.module.popup;

import android.app.Activity;
import android.widget.TextView;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.UpdateInfo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Shows the server's notice popup (NOTICE_POPUP_A: value1 version, value2 title, value3 text)
 * once; confirming clears it.
 */
@EActivity(R.layout.activity_notice_popup)
public class NoticePopupActivity extends Activity {

    @Bean
    CentralRepository centralRepository;
    @ViewById(R.id.title_textview)
    TextView titleTextView;
    @ViewById(R.id.content_textview)
    TextView contentTextView;

    @AfterViews
    void init() {
        UpdateInfo notice = centralRepository.getNoticePopup();
        // With no notice there is nothing to show, so the activity closes before it touches the
        // text views.
        if (notice == null) {
            finish();
            return;
        }
        titleTextView.setText(notice.getValue2());
        contentTextView.setText(notice.getValue3());
    }

    @Click(R.id.confirmButton)
    void onClickButton1() {
        // Storing null clears the notice, and the null check in init closes the popup whenever no
        // notice is stored.
        centralRepository.setNoticePopup(null);
        finish();
    }
}
