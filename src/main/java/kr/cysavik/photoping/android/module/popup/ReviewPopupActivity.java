/*
 * Shows a store-review prompt whose title and message come from the repository, keeping the
 * layout's text when those are empty. Review and never both mark the rating as finished, and
 * review also tries to open the stored review URL. Later only records the current time in seconds
 * as the remind-click timestamp and leaves the rating unfinished.
 */
package kr.cysavik.photoping.android.module.popup;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Asks for a store review: review now (opens the review page), never, or later (asks again after
 * the remind interval).
 */
@EActivity(R.layout.activity_review_popup)
public class ReviewPopupActivity extends Activity {

    @Bean
    CentralRepository centralRepository;
    @ViewById(R.id.title_textview)
    TextView titleTextView;
    @ViewById(R.id.message_textview)
    TextView messageTextView;

    @AfterViews
    void init() {
        // An empty or null string leaves the layout's default text in place.
        if (!TextUtils.isEmpty(centralRepository.getAppRatingTitle())) {
            titleTextView.setText(centralRepository.getAppRatingTitle());
        }
        if (!TextUtils.isEmpty(centralRepository.getAppRatingMessage())) {
            messageTextView.setText(centralRepository.getAppRatingMessage());
        }
    }

    @Click(R.id.doReview)
    void onClickDoReview() {
        // The flag is set before the launch attempt, so it holds even if no app can open the URL.
        centralRepository.setAppRatingFinished(true);
        if (!TextUtils.isEmpty(centralRepository.getAppRatingReviewUrl())) {
            try {
                // If no activity handles the URL, the exception is swallowed and the popup still
                // finishes.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(centralRepository.getAppRatingReviewUrl())));
            } catch (ActivityNotFoundException e) {
            }
        }
        finish();
    }

    @Click(R.id.never)
    void onClickNever() {
        centralRepository.setAppRatingFinished(true);
        finish();
    }

    @Click(R.id.later)
    void onClickLater() {
        // The timestamp is stored in whole seconds, so 90500 ms becomes 90.
        centralRepository.setAppRatingRemindClickDateTimestamp(System.currentTimeMillis() / 1000);
        finish();
    }
}
