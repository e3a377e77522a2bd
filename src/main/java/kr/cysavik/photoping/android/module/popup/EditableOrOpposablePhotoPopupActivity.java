/*
 * Runs a chain of activity results. init starts the camera or the album picker, albumResult and
 * cameraResult pass the chosen image to startCrop, and cropResult checks the cropped file and
 * calls requestUpload. requestUpload posts the photo on a background thread and reports to
 * afterUpload on the UI thread. Each step that fails or is cancelled closes the popup, and only a
 * non-null upload response sets RESULT_OK. The camera output URI and the cropped file path are
 * kept in fields between these steps.
 */
package kr.cysavik.photoping.android.module.popup;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.camera.ImageCropperActivity_;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.account.AccountRestClient;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.core.io.FileSystemResource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Replaces the signed-in user's profile photo or profile cover: takes a picture (the *File
 * extras) or picks one from the album, crops it (square for the profile photo, the cover frame's
 * shape for the cover) and uploads it. Opened for someone else's photo (isProfileImage false)
 * there is nothing to edit, and it closes.
 */
@EActivity(R.layout.activity_editable_or_opposable_photo_popup)
public class EditableOrOpposablePhotoPopupActivity extends Activity {

    /**
     * Request codes that route each returned result to its handler; they must stay distinct.
     */
    static final int REQUEST_ALBUM = 1;
    static final int REQUEST_CAMERA = 2;
    static final int REQUEST_CROP = 3;

    @Extra
    boolean isProfileImage;
    @Extra
    boolean isProfileFile;
    @Extra
    boolean isProfileCover;
    @Extra
    boolean isProfileCoverFile;
    @Extra
    boolean isProfileCoverCrop;

    @RestService
    AccountRestClient accountRestClient;
    @Bean
    CentralRepository centralRepository;

    /**
     * The file the camera is told to write; the camera result is read from this URI, not from the
     * returned intent.
     */
    Uri takeImageUri;
    String filePath;

    @AfterInject
    void afterInject() {
        accountRestClient.setRestErrorHandler(CommonRestErrorHandler.getInstance(this));
    }

    @AfterViews
    void init() {
        // With neither target set there is nothing to edit.
        if (!isProfileImage && !isProfileCover) {
            finish();
            return;
        }
        // The camera is used only when the file flag matches the target being edited; every other
        // case opens the album. Example: isProfileCover true, isProfileCoverFile false and
        // isProfileImage false opens the album even if isProfileFile is true.
        if ((isProfileCover && isProfileCoverFile) || (isProfileImage && isProfileFile)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The timestamped name keeps each capture from overwriting an earlier one in the
            // external storage root.
            takeImageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_" + System.currentTimeMillis() + ".jpg"));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, takeImageUri);
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_ALBUM);
        }
    }

    @OnActivityResult(REQUEST_ALBUM)
    void albumResult(int resultCode, Intent data) {
        // A missing data URI counts as a cancel.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            startCrop(data.getData());
        } else {
            finish();
        }
    }

    @OnActivityResult(REQUEST_CAMERA)
    void cameraResult(int resultCode) {
        if (resultCode == RESULT_OK && takeImageUri != null) {
            startCrop(takeImageUri);
        } else {
            finish();
        }
    }

    void startCrop(Uri uri) {
        Intent intent = new Intent(this, ImageCropperActivity_.class);
        intent.setData(uri);
        // The cover frame is used only when both cover flags are set, and a cover without
        // isProfileCoverCrop is cropped square. Example: a cover with the crop flag gives 720 by
        // 300; every other case gives 640 by 640.
        boolean cover = isProfileCover && isProfileCoverCrop;
        intent.putExtra("cropWidth", cover ? 720 : 640);
        intent.putExtra("cropHeight", cover ? 300 : 640);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * The cropper answers with a file name in the cache directory; only a path that stays inside
     * it is uploaded.
     */
    @OnActivityResult(REQUEST_CROP)
    void cropResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null || data.getStringExtra("filePath") == null) {
            finish();
            return;
        }
        try {
            // Canonical paths resolve '..' and links before the prefix test. Example: 'a.jpg'
            // becomes base/a.jpg and passes, while '../x.jpg' resolves outside base and is
            // refused. Requiring the separator also refuses base itself and a sibling directory
            // whose name starts the same way.
            String base = getCacheDir().getCanonicalPath();
            String path = new File(base, data.getStringExtra("filePath")).getCanonicalPath();
            if (path.startsWith(base + File.separator)) {
                filePath = path;
                requestUpload();
                return;
            }
        } catch (IOException e) {
        }
        // Reached on a refused path or on an IOException while resolving it.
        finish();
    }

    @Background
    void requestUpload() {
        MultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
        map.add("photo", new FileSystemResource(filePath));
        // isProfileCover picks the cover endpoint even if isProfileImage is also set.
        Response response = isProfileCover ? accountRestClient.updateCoverPhoto(map) : accountRestClient.updateProfile(map);
        if (response != null && response.getAccount() != null) {
            centralRepository.setAccount(response.getAccount());
        }
        // Any non-null response counts as success, with or without an account in it.
        afterUpload(response != null);
    }

    @UiThread
    void afterUpload(boolean success) {
        if (success) {
            Toast.makeText(this, R.string.PROFILE_EDIT_SAVE_SUCCESS_MESSAGE, Toast.LENGTH_SHORT).show();
            // The static root activity may be absent, so its categories are refreshed only when it
            // is set.
            if (CentralRepository.rootFragmentActivity != null) {
                CentralRepository.rootFragmentActivity.categoryUpdate();
            }
            setResult(RESULT_OK);
        }
        finish();
    }
}
