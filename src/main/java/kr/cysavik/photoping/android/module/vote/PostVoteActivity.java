/*
 * Creates a poll or edits or deletes one. init fills the fields from vote, and updateView shows
 * either the local photo or the server cover. submit checks the title and chooses POST or PUT, and
 * both send the form from buildVoteMap. Network calls run through @Background, and their
 * follow-ups come back through @UiThread methods. A new poll opens its detail screen. An edit
 * finishes with RESULT_OK after a confirm dialog, and a delete finishes with a "deleted" extra.
 */
package kr.cysavik.photoping.android.module.vote;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler_;
import kr.cysavik.photoping.android.model.IdolGroup;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.BaseFragmentActivity;
import kr.cysavik.photoping.android.util.BitmapUtil;
import kr.cysavik.photoping.android.util.PhotopingUtil;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.core.io.FileSystemResource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;

/**
 * 투표 만들기/수정. A new poll comes with its cover photo (filePath); an existing one (vote) can be
 * edited or deleted by its writer.
 */
@EActivity(R.layout.activity_write_vote)
public class PostVoteActivity extends BaseFragmentActivity {

    /**
     * Local path of a newly picked photo, or null. When set, it is decoded for the preview and
     * uploaded as the "photo" part.
     */
    @Extra
    String filePath;

    /**
     * Null means create mode. When set, it changes the title, shows the delete button and makes
     * submit send a PUT for its id.
     */
    @Extra
    IdolGroup vote;

    @ViewById(R.id.vote_title_TextView)
    TextView voteTitleTextView;

    @ViewById(R.id.vote_description_TextView)
    TextView voteDescriptionTextView;

    @ViewById(R.id.vote_photo_OptimalResolutionImageView)
    OptimalResolutionImageView votePhotoOptimalResolutionImageView;

    @ViewById(R.id.post_delete_TextView)
    TextView postDeleteTextView;

    @RestService
    VoteRestClient voteRestClient;

    @AfterViews
    void init() {
        // requestDeleteVote clears this handler for a while and puts the same instance back
        // afterwards.
        voteRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(this));
        if (actionBarFragment != null) {
            // The title follows the mode: one string when vote is null, the edit string otherwise.
            actionBarFragment.writeMode(getString(vote == null ? R.string.vote_post_title : R.string.vote_edit_title));
            actionBarFragment.editMode(getString(R.string.post_done_button), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit();
                }
            }, true);
        }
        if (vote != null) {
            voteTitleTextView.setText(vote.getName());
            voteDescriptionTextView.setText(vote.getDesc());
        }
        updateView();
    }

    @UiThread
    void updateView() {
        if (filePath != null) {
            // A freshly picked file wins over the server cover, so an edit with a new picture
            // previews the new one.
            votePhotoOptimalResolutionImageView.setImageBitmap(BitmapUtil.findSamepleSizeAndDecodeBitmap(filePath, 1024));
        } else if (vote != null) {
            votePhotoOptimalResolutionImageView.displayMatchDevice(vote.getUserCoverPhoto(), 168);
        }
        // The delete button is shown only for an existing poll.
        postDeleteTextView.setVisibility(vote == null ? View.GONE : View.VISIBLE);
    }

    /**
     * 투표 삭제 (확인 후).
     */
    @Click(R.id.post_delete_TextView)
    void reset() {
        PhotopingUtil.showDialogPopup(R.string.vote_delete_confirm_message, this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestDeleteVote();
            }
        });
    }

    void submit() {
        // The title is trimmed before the check, so "   " becomes "", shows the error popup and
        // sends nothing.
        if (TextUtils.isEmpty(voteTitleTextView.getText().toString().trim())) {
            PhotopingUtil.showErrorPopup(R.string.vote_error_message_empty_title, this);
            return;
        }
        if (vote == null) {
            requestPostVote();
        } else {
            requestPutVote();
        }
    }

    MultiValueMap<String, Object> buildVoteMap() {
        MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
        map.add("name", voteTitleTextView.getText().toString().trim());
        map.add("desc", voteDescriptionTextView.getText().toString().trim());
        // An edit without a new picture sends only name and desc.
        if (filePath != null) {
            map.add("photo", new FileSystemResource(filePath));
        }
        return map;
    }

    @Background
    void requestPostVote() {
        showSpinner();
        Response response = voteRestClient.postVote(buildVoteMap());
        dismissSpinner();
        // A reply without an idol group is ignored: the spinner goes away and the form stays open.
        if (response != null && response.getIdolGroup() != null) {
            dispatch(response);
        }
    }

    @Background
    void requestPutVote() {
        showSpinner();
        // vote is non-null here, because submit only takes this branch when vote is set.
        Response response = voteRestClient.putVote(vote.getId(), buildVoteMap());
        dismissSpinner();
        // Any non-null reply counts as success.
        if (response != null) {
            afterPut();
        }
    }

    /**
     * deleteVote answers nothing, so a refusal is caught here (not by the error handler) to keep the
     * poll open.
     */
    @Background
    void requestDeleteVote() {
        showSpinner();
        try {
            voteRestClient.setRestErrorHandler(null);
            voteRestClient.deleteVote(vote.getId());
            // Reached only if deleteVote returned without throwing.
            afterDelete();
        } catch (RestClientException e) {
            // Passes the caught error to the common handler, so the user still sees the same error
            // feedback.
            CommonRestErrorHandler_.getInstance(this).onRestClientExceptionThrown(e);
        } finally {
            // The finally block puts the handler back even after a failure, so later post and put
            // calls are handled as before.
            voteRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(this));
            dismissSpinner();
        }
    }

    /**
     * 만든 투표를 연다.
     */
    @UiThread
    void dispatch(Response response) {
        VoteDetailActivity_.intent(this).voteId(response.getIdolGroup().getId()).start();
        // Finishing means Back from the new poll does not return to the filled-in form.
        finish();
    }

    @UiThread
    void afterPut() {
        // The result is set before the dialog, so it is already in place when OK calls finish().
        setResult(RESULT_OK);
        showCompleteDialog();
    }

    @UiThread
    void afterDelete() {
        // Edit and delete both return RESULT_OK, and the "deleted" extra lets the caller tell them
        // apart.
        setResult(RESULT_OK, new Intent().putExtra("deleted", true));
        finish();
    }

    @UiThread
    void showCompleteDialog() {
        // Because the dialog cannot be cancelled, OK is the only way out, and it always finishes
        // the screen.
        new AlertDialog.Builder(this).setMessage(R.string.vote_edit_complete_message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }
}
