/*
 * Lets the user change nickname, introduction and profile photo, then posts them as one multipart
 * request through accountRestClient. The photo comes from a dialog. Camera or album results go to
 * ImageCropperActivity_ for a 640x640 crop. Until save, the crop's path is kept in filePath and
 * the default-image choice in useDefaultProfileImage. requestUpdateProfile runs off the main
 * thread; afterUpdated then stores the returned account on the main thread and closes with
 * RESULT_OK. On a null response the screen stays open.
 */
package kr.cysavik.photoping.android.module.profile;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.camera.ImageCropperActivity_;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler_;
import kr.cysavik.photoping.android.io.SimpleInternalStorage;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.User;
import kr.cysavik.photoping.android.module.BaseFragmentActivity;
import kr.cysavik.photoping.android.module.account.AccountRestClient;
import kr.cysavik.photoping.android.util.BitmapUtil;
import kr.cysavik.photoping.android.util.PhotopingUtil;
import kr.cysavik.photoping.android.util.QueryStringBuilder;
import kr.cysavik.photoping.android.widget.LimitedEditText;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.core.io.FileSystemResource;

/**
 * Edits the signed-in user's nickname, introduction and photo (POST /me/set/). Ends with
 * RESULT_OK once saved.
 */
@EActivity(R.layout.activity_profile_edit)
public class ProfileEditActivity extends BaseFragmentActivity {

    /**
     * These request codes separate the three results that onActivityResult handles: album pick,
     * camera capture and crop.
     */
    private static final int REQUEST_SELECT_PHOTO = 2;
    private static final int REQUEST_TAKE_PHOTO = 3;
    private static final int REQUEST_EDIT_PHOTO = 4;

    @RestService
    AccountRestClient accountRestClient;

    /**
     * Optional; init falls back to the signed-in account when it is absent.
     */
    @Extra
    User user;

    @ViewById
    LimitedEditText profileEditNickNameLimitedEditText, profileEditSelfIntroductionLimitedEditText;
    @ViewById
    OptimalResolutionImageView profileEditProfileImageView;
    @ViewById
    TextView profileEditEmailTextView;

    /**
     * True once the default-image option was chosen and no crop came after it; it is sent as a
     * photo deletion.
     */
    boolean useDefaultProfileImage;
    /**
     * Canonical path of the last accepted crop inside the cache directory; null until one arrives.
     */
    String filePath;

    @AfterInject
    void afterInject() {
        // REST errors from this client go to the shared CommonRestErrorHandler.
        accountRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(this));
    }

    @AfterViews
    void init() {
        changeTitle(getString(R.string.PROFILE_EDIT_VIEW_TITLE));
        if (user == null) {
            user = CentralRepository.account;
        }
        if (user != null) {
            profileEditNickNameLimitedEditText.setText(user.getNickname());
            profileEditSelfIntroductionLimitedEditText.setText(user.getDesc());
            if (user.getPhoto() != null) {
                profileEditProfileImageView.display(user.getPhoto(), 144, 144);
            }
        }
        // The email always comes from the signed-in account, even when a user extra was given.
        if (CentralRepository.account != null) {
            profileEditEmailTextView.setText(CentralRepository.account.getEmail());
        }
    }

    /**
     * The item order matches ProfileEditActivity$1: default image, camera, album, cancel.
     */
    @Click
    void profileEditProfileImageView() {
        String[] items = {getString(R.string.profile_remove_image), getString(R.string.text_take_a_picture),
                getString(R.string.text_take_a_photo), getString(R.string.cancel)};
        new AlertDialog.Builder(this).setTitle(R.string.text_select_photo).setItems(items, new ProfileEditActivity$1(this)).show();
    }

    final void doTakePhotoFromCamera() {
        // No output uri is passed, so the camera result may carry only a small bitmap in the
        // "data" extra, which onActivityResult then saves through saveCameraThumbnail.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
    }

    private Uri saveCameraThumbnail(Bitmap bitmap) {
        // Writes the bitmap's bytes to the temp file camera_capture.png and returns its file uri.
        // It returns null when saving fails, and the capture is then dropped.
        SimpleInternalStorage storage = SimpleInternalStorage.getInstance();
        return storage.saveTemp("camera_capture.png", BitmapUtil.bitmapToByteArray(bitmap)) ? Uri.fromFile(storage.getFile("camera_capture.png")) : null;
    }

    final void doTakePhotoFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_SELECT_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result leaves the current photo choice untouched.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getData();
        // A capture that returns no uri but a bitmap is turned into a file uri, so it goes to the
        // cropper the same way as an album pick.
        if (requestCode == REQUEST_TAKE_PHOTO && uri == null && data.getExtras() != null
                && data.getExtras().get("data") instanceof Bitmap) {
            uri = saveCameraThumbnail((Bitmap) data.getExtras().get("data"));
        }
        if ((requestCode == REQUEST_SELECT_PHOTO || requestCode == REQUEST_TAKE_PHOTO) && uri != null) {
            // Both sources are cropped to a 640x640 square before upload; the crop comes back
            // under REQUEST_EDIT_PHOTO.
            Intent intent = new Intent(getApplicationContext(), ImageCropperActivity_.class);
            intent.setData(uri);
            intent.putExtra("cropWidth", 640);
            intent.putExtra("cropHeight", 640);
            startActivityForResult(intent, REQUEST_EDIT_PHOTO);
        } else if (requestCode == REQUEST_EDIT_PHOTO && data.getStringExtra("filePath") != null) {
            // The cropper answers with a file name in the cache directory; a name leading out of
            // it is refused.
            try {
                // If either path fails to resolve, an IOException is thrown; it drops this crop
                // and keeps the previous choice.
                String base = getCacheDir().getCanonicalPath();
                // Example: "crop.png" resolves to the cache directory plus /crop.png and is kept,
                // while "../x.png" resolves beside the cache directory and fails the prefix check.
                File file = new File(base, data.getStringExtra("filePath")).getCanonicalFile();
                if (file.getPath().startsWith(base + File.separator)) {
                    filePath = file.getPath();
                    // A new crop overrides an earlier default-image choice.
                    useDefaultProfileImage = false;
                    profileEditProfileImageView.setImageBitmap(BitmapUtil.findSamepleSizeAndDecodeBitmap(filePath, 1024));
                }
            } catch (IOException e) {
            }
        }
    }

    @Click
    void profileEditButton() {
        // A nickname of only spaces counts as empty and blocks the request; the introduction may
        // be empty.
        if (profileEditNickNameLimitedEditText.getText().toString().trim().isEmpty()) {
            PhotopingUtil.showErrorPopup(R.string.warning_message_empty_nickname, this);
            return;
        }
        requestUpdateProfile();
    }

    @Background
    void requestUpdateProfile() {
        showSpinner();
        User.PostProfile postProfile = new User.PostProfile();
        // The nickname is sent trimmed, the introduction exactly as typed.
        postProfile.setNickname(profileEditNickNameLimitedEditText.getText().toString().trim());
        postProfile.setDesc(profileEditSelfIntroductionLimitedEditText.getText().toString());
        // The latest choice wins: a crop clears useDefaultProfileImage, the default image option sets it.
        if (useDefaultProfileImage) {
            postProfile.setPhotoDelete("yes");
        } else if (filePath != null) {
            postProfile.setPhoto(new FileSystemResource(filePath));
        }
        // The PostProfile fields become a multi-value map for the multipart POST. When neither
        // photo field is set, no photo data is sent.
        Response response = accountRestClient.updateProfile(QueryStringBuilder.buildMultiValueMap(postProfile));
        dismissSpinner();
        // A null response leaves the screen open with the user's edits still in place.
        if (response != null) {
            afterUpdated(response);
        }
    }

    @UiThread
    void afterUpdated(Response response) {
        if (response.getAccount() != null) {
            // The stored account is replaced only when the response carries one; the toast, result
            // and close happen either way.
            centralRepository.setAccount(response.getAccount());
        }
        Toast.makeText(this, R.string.PROFILE_EDIT_SAVE_SUCCESS_MESSAGE, Toast.LENGTH_SHORT).show();
        // ProfileFragment's REQUEST_EDIT_PROFILE handler reloads its user only on RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}
