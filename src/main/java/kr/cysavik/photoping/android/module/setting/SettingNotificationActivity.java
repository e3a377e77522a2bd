/*
 * Loads the push-notification flags when the screen opens and shows each bit on one of eight check
 * boxes, then posts a new mask whenever any box changes. The GET and the POST run on background
 * threads, and updateCheckBox runs on the main thread. alarmFlag holds the mask last read or
 * saved, and the box order in checkBoxes fixes which bit belongs to which box.
 */
package kr.cysavik.photoping.android.module.setting;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler_;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.BaseFragmentActivity;
import kr.cysavik.photoping.android.module.account.AccountRestClient;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * 알림 설정: eight push switches kept on the server as one bit mask, bit i for box i of
 * checkBoxes() (GET and POST /me/alarmflag/).
 */
@EActivity(R.layout.activity_setting_notification)
public class SettingNotificationActivity extends BaseFragmentActivity {

    @RestService
    AccountRestClient accountRestClient;

    @ViewById
    CheckBox likeCheckBox, popularCheckBox, commentCheckBox, followCheckBox, fanCheckBox, chatCheckBox,
            noticeCheckBox, messageCheckBox;

    /**
     * Mask last received or sent; a failed save shows it on the boxes again.
     */
    int alarmFlag;

    /**
     * Shared by all eight boxes; any change posts the whole mask, not just the changed bit.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            requestPostAlarmFlag();
        }
    };

    @AfterInject
    void afterInject() {
        accountRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(this));
    }

    @AfterViews
    void init() {
        changeTitle(getString(R.string.ACCOUNT_SETTING_ALARM_SETTING_PAGE_TITLE));
        requestGetAlarmFlag();
    }

    /**
     * The order sets the bits: like is bit 0 (value 1), popular is bit 1 (value 2), and so on up
     * to message at bit 7 (value 128).
     */
    CheckBox[] checkBoxes() {
        return new CheckBox[] {likeCheckBox, popularCheckBox, commentCheckBox, followCheckBox, fanCheckBox,
                chatCheckBox, noticeCheckBox, messageCheckBox};
    }

    @Background(id = "requestGetAlarmFlag")
    void requestGetAlarmFlag() {
        showSpinner();
        Response response = accountRestClient.getAlarmFlag();
        // Without a response or a flag, the boxes keep their layout state and get no listener, so
        // changes to them post nothing.
        if (response != null && response.getAlarmFlag() != null) {
            alarmFlag = response.getAlarmFlag();
            updateCheckBox(checkBoxes());
        }
        dismissSpinner();
    }

    /**
     * Shows the flags; the listeners are set only afterwards so that showing them posts nothing.
     */
    @UiThread
    void updateCheckBox(CheckBox[] boxs) {
        for (int i = 0; i < boxs.length; i++) {
            boxs[i].setOnCheckedChangeListener(null);
            // For example, alarmFlag 5 checks box 0 (like) and box 2 (comment) and clears the
            // rest.
            boxs[i].setChecked((alarmFlag & (1 << i)) != 0);
            boxs[i].setOnCheckedChangeListener(onCheckedChangeListener);
        }
    }

    /**
     * The serial makes posts run one after another, so a quick run of taps is saved in the order
     * made.
     */
    @Background(id = "requestPostAlarmFlag", serial = "requestPostAlarmFlag")
    void requestPostAlarmFlag() {
        int flag = 0;
        CheckBox[] boxs = checkBoxes();
        for (int i = 0; i < boxs.length; i++) {
            if (boxs[i].isChecked()) {
                // For example, like and comment checked give 1 | 4 = 5, sent as the string "5".
                flag |= 1 << i;
            }
        }
        MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
        map.add("alarmflag", String.valueOf(flag));
        Response response = accountRestClient.postAlarmFlag(map);
        if (response != null) {
            // The server's mask is used when it returns one; otherwise the mask just sent is kept.
            alarmFlag = response.getAlarmFlag() != null ? response.getAlarmFlag() : flag;
        } else {
            // A failed save puts the boxes back to the stored flags.
            updateCheckBox(boxs);
        }
    }
}
