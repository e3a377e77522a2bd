/*
 * Collects a description and an optional photo for the idol passed in, sends them as one multipart
 * wiki post, and returns the server's updated idol to the caller. A photo comes back from the
 * album or camera through onActivityResult. Its path from PostSelectActivity.copyToCache is kept
 * in filePath and previewed in wikiAddImageView. The action bar's done button calls post, which
 * checks the text and builds a Wiki.Post. requestPostWiki sends it off the UI thread, and
 * afterPost finishes with RESULT_OK and an "idol" extra.
 */
package kr.cysavik.photoping.android.module.wiki;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler_;
import kr.cysavik.photoping.android.model.Idol;
import kr.cysavik.photoping.android.model.IdolMember;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.Wiki;
import kr.cysavik.photoping.android.module.BaseFragmentActivity;
import kr.cysavik.photoping.android.module.post.PostSelectActivity;
import kr.cysavik.photoping.android.util.BitmapUtil;
import kr.cysavik.photoping.android.util.PhotopingUtil;
import kr.cysavik.photoping.android.util.QueryStringBuilder;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.core.io.FileSystemResource;

/**
 * 위키 작성: 아이돌 소개 글과 사진 한 장을 languageCode 의 언어로 올린다.
 */
@EActivity(R.layout.activity_post_wiki)
public class PostWikiActivity extends BaseFragmentActivity {

    /**
     * Request codes that let onActivityResult tell an album pick from a camera shot, so the two
     * must differ.
     */
    static final int REQUEST_ALBUM = 1;
    static final int REQUEST_CAMERA = 2;

    /**
     * If this is a member, post sends a member id, and anything else sends a group id; after a
     * successful post it is replaced by the server's copy.
     */
    @Extra
    Idol idol;

    /**
     * Sent unchanged as the post's language code.
     */
    @Extra
    Integer languageCode;

    @ViewById
    TextView wikiIdolNameTextView;

    @ViewById
    OptimalResolutionImageView wikiIdolProfileOptimalResolutionImageView;

    @ViewById
    EditText wikiDescriptionEditText;

    @ViewById
    ImageView wikiAddImageView;

    @RestService
    WikiRestClient wikiRestClient;

    /**
     * Path of the picked photo, or null when none was picked; post attaches a file only when it is
     * set.
     */
    String filePath;
    /**
     * Kept in instance state because the activity may be recreated while the camera app runs, and
     * onActivityResult reads it back for REQUEST_CAMERA.
     */
    @InstanceState
    Uri takeImageUri;

    @AfterViews
    void init() {
        // With the common handler installed, a failed postWiki returns null instead of throwing,
        // and requestPostWiki relies on that null check.
        wikiRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(this));
        // Without the action bar fragment no done button is added, so post is never triggered from
        // here.
        if (actionBarFragment != null) {
            actionBarFragment.writeMode(getString(R.string.wiki_post_title));
            actionBarFragment.editMode(getString(R.string.post_done_button), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    post();
                }
            }, true);
        }
        wikiIdolNameTextView.setText(idol.getName());
        // The profile image is optional; without it the image view is left as laid out.
        if (idol.getProfileImage() != null) {
            wikiIdolProfileOptimalResolutionImageView.display(idol.getProfileImage().getUrl());
        }
    }

    @Click(R.id.wikiAddImageView)
    void addImage() {
        String[] items = {getString(R.string.text_take_a_photo), getString(R.string.text_take_a_picture), getString(R.string.profile_remove_image)};
        new AlertDialog.Builder(this).setTitle(R.string.text_select_photo).setItems(items, new PostWikiActivity$1(this)).show();
    }

    /**
     * A null album intent is reported with the no-storage message and nothing is started.
     */
    void postAlbum() {
        Intent intent = PhotopingUtil.createAlbumActionIntent();
        if (intent == null) {
            PhotopingUtil.showErrorPopup(R.string.post_error_message_no_storage, this);
            return;
        }
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    void postCamera() {
        // Inserts an empty media-store row first so the camera writes its output to that Uri; the
        // Uri is remembered because a capture with EXTRA_OUTPUT may return no data Uri.
        takeImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, takeImageUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave filePath and the preview unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        Uri uri = null;
        // Album results carry the Uri in the returned intent, camera results use the Uri set in
        // postCamera, and any other request code leaves uri null.
        if (requestCode == REQUEST_ALBUM && data != null) {
            uri = data.getData();
        } else if (requestCode == REQUEST_CAMERA) {
            uri = takeImageUri;
        }
        // A null here, from no Uri or a failed copy, keeps any earlier photo.
        String tmpFilePath = uri == null ? null : PostSelectActivity.copyToCache(this, uri);
        if (tmpFilePath != null) {
            filePath = tmpFilePath;
            // Clears padding so the chosen picture fills the view.
            wikiAddImageView.setPadding(0, 0, 0, 0);
            // The preview is decoded through a sample size found for 1024, so large photos are not
            // loaded at full size.
            wikiAddImageView.setImageBitmap(BitmapUtil.findSamepleSizeAndDecodeBitmap(filePath, 1024));
        }
    }

    /**
     * Runs on the UI thread from the done button because it reads views; only the network call
     * moves to the background.
     */
    void post() {
        String description = wikiDescriptionEditText.getText().toString().trim();
        // Whitespace-only text counts as empty, so "   " shows the empty-description error and
        // nothing is sent.
        if (TextUtils.isEmpty(description)) {
            PhotopingUtil.showErrorPopup(R.string.wiki_error_message_empty_description, this);
            return;
        }
        Wiki.Post post = new Wiki.Post();
        // Exactly one of member id and group id is set, chosen by the idol's runtime type.
        if (idol instanceof IdolMember) {
            post.setMemberId(idol.getId());
        } else {
            post.setGroupId(idol.getId());
        }
        post.setLanguageCode(languageCode);
        post.setDescription(description);
        // The photo part is added only when a file was picked, so a post may be text only.
        if (filePath != null) {
            post.setPhoto(new FileSystemResource(filePath));
        }
        requestPostWiki(post);
    }

    /**
     * The blocking postWiki call runs on a background thread, with the spinner shown before it and
     * dismissed after it.
     */
    @Background
    void requestPostWiki(Wiki.Post post) {
        showSpinner();
        Response response = wikiRestClient.postWiki(QueryStringBuilder.buildMultiValueMap(post));
        dismissSpinner();
        if (response != null) {
            // A group in the response takes priority; otherwise the first returned member becomes
            // the new idol.
            idol = response.getIdolGroup() != null ? response.getIdolGroup() : response.getIdolMembers().get(0);
            afterPost();
        }
    }

    @UiThread
    void afterPost() {
        // Hands the refreshed idol back under the "idol" key, which WikiFragment.onActivityResult
        // reads.
        setResult(RESULT_OK, new Intent().putExtra("idol", idol));
        finish();
    }
}
