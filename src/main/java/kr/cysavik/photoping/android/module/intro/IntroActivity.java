/*
 * Init counts the launch, then runs updateCheck on a background thread, preceded by getMe when a
 * user is logged in. updateCheck sends the five stored version values and applies each returned
 * data block whose version and data are both present. Whether hot items came back decides the
 * finish: either download runs and then persists and starts in its callback, or persistence and
 * start happen at once. Screen work goes through @UiThread methods; start and both dialogs return
 * early once the activity is finishing. maintenance is written on the background thread just
 * before showMaintenance reads it.
 */
package kr.cysavik.photoping.android.module.intro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler;
import kr.cysavik.photoping.android.io.SimpleDownload;
import kr.cysavik.photoping.android.io.SimpleDownload_;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.ServerMessage;
import kr.cysavik.photoping.android.module.RootFragmentActivity_;
import kr.cysavik.photoping.android.module.account.AccountRestClient;
import kr.cysavik.photoping.android.util.GZLog;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;

/**
 * The launcher screen: fetches the idol data that changed since the stored versions, downloads
 * new hot items, then opens the root screen. A maintenance message or a failed request shows a
 * dialog instead.
 */
@EActivity(R.layout.activity_intro)
public class IntroActivity extends Activity {

    @RestService
    IntroRestClient introRestClient;
    @RestService
    AccountRestClient accountRestClient;
    @Bean
    CentralRepository centralRepository;
    @ViewById(R.id.intro_dummyLinearLayout)
    LinearLayout introDummyLinearLayout;

    /**
     * Created in code and added to the placeholder layout in Init; publishProgress writes the
     * download percent into it.
     */
    TextView progressTextView;
    ServerMessage maintenance;

    @AfterInject
    void afterInject() {
        // A failed update check comes back as a null response, which offers a retry.
        introRestClient.setRestErrorHandler(new RestErrorHandler() {
            @Override
            public void onRestClientExceptionThrown(NestedRuntimeException e) {
                GZLog.e("updateCheck failed", e);
            }
        });
        // getMe's result is ignored, so a failure reported to this handler still leads on to
        // updateCheck.
        accountRestClient.setRestErrorHandler(CommonRestErrorHandler.getInstance(this));
    }

    @AfterViews
    void Init() {
        progressTextView = new TextView(this);
        introDummyLinearLayout.addView(progressTextView);
        // Counted on every launch, logged in or not, before any request.
        centralRepository.setAppUseCount(centralRepository.getAppUseCount() + 1);
        if (centralRepository.isLoggedIn()) {
            updateAccountThenUpdateCheck();
        } else {
            updateCheck();
        }
    }

    /**
     * Touches the signed-in account (the server renews its session) before the update check.
     */
    @Background
    void updateAccountThenUpdateCheck() {
        accountRestClient.getMe();
        updateCheck();
    }

    @Background
    void updateCheck() {
        Response response = introRestClient.updateCheck(centralRepository.getIdolMemberVer(), centralRepository.getIdolGroupRankVer(), centralRepository.getIdolGroupVer(), centralRepository.getItemHotVer(), centralRepository.getSearchInfoVer());
        if (response == null) {
            showDialog();
            return;
        }
        // Maintenance takes precedence over every data block in the same reply: nothing is applied
        // or persisted and the root screen is not opened.
        if (response.getMaintenance() != null) {
            maintenance = response.getMaintenance();
            showMaintenance();
            return;
        }
        // Each block needs both its version and its data; a version with null data, or data with
        // no version, leaves that stored block unchanged.
        if (response.getIdolGroupVer() != null && response.getIdolGroups() != null) {
            centralRepository.convertIdolGroupsToMap(response);
        }
        if (response.getIdolMemberVer() != null && response.getIdolMembers() != null) {
            centralRepository.updateMembers(response);
        }
        if (response.getIdolGroupRankVer() != null && response.getIdolGroupRanks() != null) {
            centralRepository.updateIdolGroupRanks(response);
        }
        if (response.getSearchInfoVer() != null && response.getSearchInfos() != null) {
            centralRepository.updateSearchInfos(response);
        }
        // Only new hot items lead to a download; in that branch persistence() and start() run from
        // the download callback instead of here.
        if (response.getItemHotVer() != null && response.getItemHots() != null) {
            centralRepository.updateItemHots(response);
            download();
        } else {
            centralRepository.persistence();
            start();
        }
    }

    /**
     * Downloads the hot items' images; the root screen opens whether or not it succeeds.
     */
    @Background
    void download() {
        // Only 0 and 100 are ever shown; no values in between are published.
        publishProgress(0);
        SimpleDownload_.getInstance_(this).download(centralRepository.getItemHots(), new SimpleDownload.OnDownloadListener() {
            @Override
            public void onDownload(boolean success) {
                // success is not read, so the updated data is saved either way.
                centralRepository.persistence();
                publishProgress(100);
                start();
            }
        });
    }

    @UiThread
    void publishProgress(int progress) {
        progressTextView.setText(getString(R.string.intro_progress, progress));
    }

    @UiThread
    void start() {
        if (isFinishing()) {
            return;
        }
        RootFragmentActivity_.intent(this).start();
        // Finishing the intro removes it from the back stack, so Back from the root screen does
        // not return here.
        finish();
    }

    @UiThread
    void showMaintenance() {
        if (isFinishing()) {
            return;
        }
        // The server's title and message are used when present, else the app's own strings; with
        // cancel disabled, Exit is the only way to close it.
        new AlertDialog.Builder(this).setTitle(maintenance.getTitle() != null ? maintenance.getTitle() : getString(R.string.MAINTENANCE_NOTICE_TITLE))
                .setMessage(maintenance.getMessage() != null ? maintenance.getMessage() : getString(R.string.MAINTENANCE_NOTICE_MESSAGE))
                .setCancelable(false)
                .setPositiveButton(R.string.MAINTENANCE_NOTICE_EXIT_BUTTON, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create().show();
    }

    /**
     * The update check failed: retry or leave.
     */
    @UiThread
    void showDialog() {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setTitle(R.string.network_error)
                .setCancelable(false)
                .setPositiveButton(R.string.MAINTANENCE_RECONNECT_BUTTON_TITLE, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry calls updateCheck directly, so a logged-in user's getMe is not
                        // repeated.
                        updateCheck();
                    }
                })
                .setNegativeButton(R.string.MAINTENANCE_NOTICE_EXIT_BUTTON, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create().show();
    }
}
