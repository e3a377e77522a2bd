/*
 * Runs the sign-up screen, either for email or for sign-up through Facebook, Twitter or Weibo,
 * chosen by boolean intent extras that also hide the password section. Each nickname or email edit
 * starts a background server check, and its UI-thread callbacks show a done icon or the server's
 * error text. Before submitting, joinButton reads the visibility of those error views and checks
 * for empty fields. Submission builds a join object on the UI thread and attaches a profile photo
 * from filePath or, for social sign-up, a downloaded photoUrl; a background thread posts it, and
 * on success the returned account is stored and afterJoin takes over. The profile photo comes from
 * an album pick or a camera capture, both sent through a 640 by 640 cropper whose result file must
 * lie inside the app cache directory before it becomes filePath.
 */
package kr.cysavik.photoping.android.module.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.io.File;
import java.io.IOException;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.camera.ImageCropperActivity_;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler;
import kr.cysavik.photoping.android.io.SimpleDownload;
import kr.cysavik.photoping.android.io.SimpleDownload_;
import kr.cysavik.photoping.android.io.SimpleInternalStorage;
import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Error;
import kr.cysavik.photoping.android.model.Photo;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.BaseFragmentActivity;
import kr.cysavik.photoping.android.util.BitmapUtil;
import kr.cysavik.photoping.android.util.GZLog;
import kr.cysavik.photoping.android.util.PhotopingSnsUtil;
import kr.cysavik.photoping.android.util.PhotopingUtil;
import kr.cysavik.photoping.android.util.QueryStringBuilder;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterTextChange;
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
import org.springframework.web.client.HttpStatusCodeException;

/**
 * AndroidAnnotations generates a JoinActivity_ subclass that injects the annotated fields and
 * wires the annotated methods, so those members are package-private rather than private.
 */
@EActivity(R.layout.activity_join)
public class JoinActivity extends BaseFragmentActivity {

    /**
     * Every account-creation call goes through this client, and it is the only client given the
     * shared error handler in afterInject.
     */
    @RestService
    HttpsAccountRestClient httpsAccountRestClient;

    /**
     * Used only for the nickname and email availability checks, whose rejections are caught as
     * HttpStatusCodeException in the check methods.
     */
    @RestService
    AccountRestClient accountRestClient;

    @ViewById
    LinearLayout joinRootLinearLayout;

    @ViewById
    RelativeLayout termsRelativeLayout;

    @ViewById
    LinearLayout joinPasswordLinearLayout;

    /**
     * Besides its text, this view shows the nickname check result as its top compound drawable.
     */
    @ViewById
    TextView joinNickNameLimitedCountTextView;

    @ViewById
    EditText joinNickNameLimitedEditText;

    @ViewById
    TextView joinNicknameErrorMessageTextView;

    @ViewById
    TextView joinEmailErrorMessageTextView;

    @ViewById
    EditText joinEmailEditText;

    @ViewById
    EditText joinPasswordEditText;

    @ViewById
    TextView joinPasswordErrorMessageTextView;

    /**
     * Hidden in init for social sign-up.
     */
    @ViewById
    TextView registerEmailWarningMessageTextView;

    /**
     * Tapping it opens the photo source dialog, and it shows the chosen or cropped picture.
     */
    @ViewById
    OptimalResolutionImageView joinProfileOptimalResolutionImageView;

    @ViewById
    ImageView joinEmailImageView, joinPasswordImageView;

    /**
     * Supplied by the caller together with nickname, email and photoUrl for social sign-up. If
     * more than one flag is true, joinButton gives Facebook precedence, then Twitter, then Weibo.
     */
    @Extra
    boolean facebook;

    @Extra
    String nickname;

    @Extra
    String email;

    /**
     * Remote picture for social sign-up: shown in init, downloaded at submit when no local crop
     * exists, and set to null by the remove option.
     */
    @Extra
    String photoUrl;

    @Extra
    boolean twitter, weibo;

    SimpleInternalStorage simpleInternalStorage;

    boolean validEmail;
    boolean validPassword;
    boolean validNickname;

    @AfterInject
    void afterInject() {
        // Runs after injection and before views exist, so the handler is in place before any
        // account-creation request can be sent.
        httpsAccountRestClient.setRestErrorHandler(CommonRestErrorHandler.getInstance(this));
    }

    @AfterViews
    void init() {
        simpleInternalStorage = SimpleInternalStorage.getInstance();
        changeTitle(getString(R.string.text_join));
        addHideKeyboardListener(joinRootLinearLayout);

        // Social accounts send no password, so the password section is hidden here, and joinButton
        // skips its password checks when this section is not visible.
        if(facebook || twitter || weibo) {
            joinPasswordLinearLayout.setVisibility(View.GONE);
            registerEmailWarningMessageTextView.setVisibility(View.GONE);
            joinNickNameLimitedEditText.setText(nickname);
            joinEmailEditText.setText(email);
            // An empty or null URL leaves the layout's default image in place.
            if(!TextUtils.isEmpty(photoUrl)) {
                joinProfileOptimalResolutionImageView.display(photoUrl);
            }

        }
        termsRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotopingUtil.showTerms(JoinActivity.this);
            }
        });
    }

    /**
     * The method name matches the view id, which lets AndroidAnnotations bind it as a text
     * watcher. Every change, including clearing the field, triggers a new check.
     */
    @AfterTextChange
    void joinNickNameLimitedEditText(Editable editable, TextView view) {
        requestCheckNickname();
    }

    @AfterTextChange
    void joinEmailEditText(Editable editable, TextView view) {
        requestCheckEmail();
    }

    @AfterTextChange
    void joinPasswordEditText(Editable editable, TextView view) {
        // Trimmed length decides the result: "  abc12 " trims to five characters and shows the
        // error, while "abc123" shows the done icon. The icon is made visible in both cases.
        if(joinPasswordEditText.getText().toString().trim().length() < 6) {
            joinPasswordImageView.setImageResource(R.drawable.invisible);
            joinPasswordErrorMessageTextView.setVisibility(View.VISIBLE);
        } else {
            joinPasswordImageView.setImageResource(R.drawable.profile_done);
            joinPasswordErrorMessageTextView.setVisibility(View.GONE);
        }
        joinPasswordImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Empty text skips the network and clears both indicators. A call that returns normally counts
     * as available; an error status is converted by CommonRestErrorHandler and shown as a failure.
     */
    @Background
    void requestCheckEmail() {
        if(!TextUtils.isEmpty(joinEmailEditText.getText().toString())) {
            try{
                accountRestClient.checkEmail(joinEmailEditText.getText().toString());
                checkEmailSuccess();
            } catch (HttpStatusCodeException e) {
                checkEmailFail(CommonRestErrorHandler.getError(e));
            }
        } else {
            emailUnChecked();
        }
    }

    /**
     * Mirrors requestCheckEmail for the nickname field and reports through the nickname callbacks
     * on the UI thread.
     */
    @Background
    void requestCheckNickname() {
        if(!TextUtils.isEmpty(joinNickNameLimitedEditText.getText().toString())) {
            try{
                accountRestClient.checkNickname(joinNickNameLimitedEditText.getText().toString());
                checkNicknameSuccess();
            } catch (HttpStatusCodeException e) {
                checkNicknameFail(CommonRestErrorHandler.getError(e));
            }
        } else {
            nicknameUnChecked();
        }
    }

    @UiThread
    void nicknameUnChecked () {
        // Removing all compound drawables hides the nickname status icon, since that icon lives on
        // the count text view.
        joinNickNameLimitedCountTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        joinNicknameErrorMessageTextView.setVisibility(View.GONE);
    }

    @UiThread
    void emailUnChecked() {
        joinEmailImageView.setVisibility(View.GONE);
        joinEmailErrorMessageTextView.setVisibility(View.GONE);
    }

    @UiThread
    void checkEmailSuccess() {
        joinEmailImageView.setImageResource(R.drawable.profile_done);
        joinEmailImageView.setVisibility(View.VISIBLE);
        joinEmailErrorMessageTextView.setVisibility(View.GONE);
    }

    /**
     * A null error still switches the icon, but the message view keeps whatever visibility and
     * text it had before.
     */
    @UiThread
    void checkEmailFail(Error error) {
        joinEmailImageView.setImageResource(R.drawable.invisible);
        joinEmailImageView.setVisibility(View.VISIBLE);

        if(error != null) {
            joinEmailErrorMessageTextView.setText(error.getMessage());
            joinEmailErrorMessageTextView.setVisibility(View.VISIBLE);
        }
    }

    @UiThread
    void checkNicknameSuccess() {
        joinNickNameLimitedCountTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.profile_done, 0, 0);
        joinNicknameErrorMessageTextView.setVisibility(View.GONE);
    }

    /**
     * As with email, a null error leaves the previous message state untouched.
     */
    @UiThread
    void checkNicknameFail(Error error) {
        joinNickNameLimitedCountTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.invisible, 0, 0);
        if(error != null) {
            joinNicknameErrorMessageTextView.setText(error.getMessage());
            joinNicknameErrorMessageTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on a background thread. A null response or a response without an account does nothing
     * beyond dismissing the spinner.
     */
    @Background
    void requestCreateViaFacebook(Account.FacebookJoin facebookJoin) {
        try{
            Response response = httpsAccountRestClient.createViaFacebook(QueryStringBuilder.buildMultiValueMap(facebookJoin));
            if(response != null && response.getAccount() != null) {
                GZLog.d("account : %s", response.getAccount().toString());
                if (response.getAccount().getPhoto() != null) {
                    GZLog.d("account photo: %s", response.getAccount().getPhoto().getUrl(Photo.Type.PHOTO_DATA_TYPE_ORIGINAL));
                }
                // The account is stored before afterJoin runs, and true is passed for social
                // sign-up.
                centralRepository.setAccount(response.getAccount());
                PhotopingUtil.afterJoin(this, true);
            }
        } catch(HttpStatusCodeException e) {
            showErrorPopup(CommonRestErrorHandler.getError(e));
        } finally {
            // The finally block dismisses the spinner on success, on a caught HTTP error and when
            // any other exception propagates.
            dismissSpinner();
        }
    }

    @UiThread
    void joinFacebook() {
        // The spinner shown here stays up until the background request dismisses it.
        showSpinner();
        // set params
        Account.FacebookJoin facebookJoin = new Account.FacebookJoin();
        facebookJoin.setAccesstoken(PhotopingSnsUtil.getFacebook(this).getSession().getAccessToken());
        facebookJoin.setEmail(joinEmailEditText.getText().toString());
        facebookJoin.setNickname(joinNickNameLimitedEditText.getText().toString());
        facebookJoin.setDeviceToken(centralRepository.getGcmRegistrationId());
        facebookJoin.setDeviceVersion(centralRepository.getVersionCode() + "");
        facebookJoin.setDeviceType("android");
        facebookJoin.setLn(centralRepository.getDisplayLanguage());
        // A locally cropped file takes precedence over the remote picture; with neither, the join
        // is sent without a photo.
        if(filePath != null) {
            facebookJoin.setPhoto(new FileSystemResource(filePath));
        } else if(photoUrl != null) {
            // The download completes asynchronously into "tmpfile.png", so this method returns at
            // once. The request is sent from the callback, and only when a file path comes back.
            SimpleDownload_.getInstance_(this).download(photoUrl, "tmpfile.png", false, new SimpleDownload.SimpleDownloadListener() {
                @Override
                public void onDownloadCompleted(String filepath) {
                    if(filepath != null) {
                        facebookJoin.setPhoto(new FileSystemResource(filepath));
                        requestCreateViaFacebook(facebookJoin);
                    }
                }
            });
            return;
        }
        requestCreateViaFacebook(facebookJoin);
    }

    /**
     * Same flow as requestCreateViaFacebook, but it posts the Twitter join object to its own
     * endpoint.
     */
    @Background
    void requestCreateViaTwitter(Account.TwitterJoin twitterJoin) {
        try{
            Response response = httpsAccountRestClient.createViaTwitter(QueryStringBuilder.buildMultiValueMap(twitterJoin));
            if(response != null && response.getAccount() != null) {
                GZLog.d("account : %s", response.getAccount().toString());
                if (response.getAccount().getPhoto() != null) {
                    GZLog.d("account photo: %s", response.getAccount().getPhoto().getUrl(Photo.Type.PHOTO_DATA_TYPE_ORIGINAL));
                }
                centralRepository.setAccount(response.getAccount());
                PhotopingUtil.afterJoin(this, true);
            }
        } catch(HttpStatusCodeException e) {
            showErrorPopup(CommonRestErrorHandler.getError(e));
        } finally {
            dismissSpinner();
        }
    }

    @UiThread
    void joinTwitter() {
        showSpinner();
        // set params
        Account.TwitterJoin twitterJoin = new Account.TwitterJoin();
        // Twitter needs both the access token and its secret, both read from the same helper.
        twitterJoin.setAccesstoken(PhotopingSnsUtil.getTwitter(this).getAccessToken());
        twitterJoin.setAccesstokenSecret(PhotopingSnsUtil.getTwitter(this).getAccessTokenSecret());
        twitterJoin.setEmail(joinEmailEditText.getText().toString());
        twitterJoin.setNickname(joinNickNameLimitedEditText.getText().toString());
        twitterJoin.setDeviceToken(centralRepository.getGcmRegistrationId());
        twitterJoin.setDeviceVersion(centralRepository.getVersionCode() + "");
        twitterJoin.setDeviceType("android");
        twitterJoin.setLn(centralRepository.getDisplayLanguage());
        if(filePath != null) {
            twitterJoin.setPhoto(new FileSystemResource(filePath));
        } else if(photoUrl != null) {
            SimpleDownload_.getInstance_(this).download(photoUrl, "tmpfile.png", false, new SimpleDownload.SimpleDownloadListener() {
                @Override
                public void onDownloadCompleted(String filepath) {
                    if(filepath != null) {
                        twitterJoin.setPhoto(new FileSystemResource(filepath));
                        requestCreateViaTwitter(twitterJoin);
                    }
                }
            });
            return;
        }
        requestCreateViaTwitter(twitterJoin);
    }

    /**
     * Same flow as the other social requests, posting the Weibo join object.
     */
    @Background
    void requestCreateViaWeibo(Account.WeiboJoin weiboJoin) {
        try{
            Response response = httpsAccountRestClient.createViaWeibo(QueryStringBuilder.buildMultiValueMap(weiboJoin));
            if(response != null && response.getAccount() != null) {
                GZLog.d("account : %s", response.getAccount().toString());
                if (response.getAccount().getPhoto() != null) {
                    GZLog.d("account photo: %s", response.getAccount().getPhoto().getUrl(Photo.Type.PHOTO_DATA_TYPE_ORIGINAL));
                }
                centralRepository.setAccount(response.getAccount());
                PhotopingUtil.afterJoin(this, true);
            }
        } catch(HttpStatusCodeException e) {
            showErrorPopup(CommonRestErrorHandler.getError(e));
        } finally {
            dismissSpinner();
        }
    }

    @UiThread
    void joinWeibo() {
        showSpinner();
        // set params
        Account.WeiboJoin weiboJoin = new Account.WeiboJoin();
        // The Weibo token is read back from AccessTokenKeeper. If it is missing, the spinner is
        // dismissed here because no background request will run to dismiss it.
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(this);
        if(accessToken == null) {
            dismissSpinner();
            return;
        }
        String token = accessToken.getToken();
        String uid = accessToken.getUid();

        weiboJoin.setAccesstoken(token);
        // Unlike the other social joins, Weibo sends the uid alongside the token.
        weiboJoin.setUid(uid);
        weiboJoin.setEmail(joinEmailEditText.getText().toString());
        weiboJoin.setNickname(joinNickNameLimitedEditText.getText().toString());
        weiboJoin.setDeviceToken(centralRepository.getGcmRegistrationId());
        weiboJoin.setDeviceVersion(centralRepository.getVersionCode() + "");
        weiboJoin.setDeviceType("android");
        weiboJoin.setLn(centralRepository.getDisplayLanguage());
        if(filePath != null) {
            weiboJoin.setPhoto(new FileSystemResource(filePath));
        } else if(photoUrl != null) {
            SimpleDownload_.getInstance_(this).download(photoUrl, "tmpfile.png", false, new SimpleDownload.SimpleDownloadListener() {
                @Override
                public void onDownloadCompleted(String filepath) {
                    if(filepath != null) {
                        weiboJoin.setPhoto(new FileSystemResource(filepath));
                        requestCreateViaWeibo(weiboJoin);
                    }
                }
            });
            return;
        }
        requestCreateViaWeibo(weiboJoin);
    }

    /**
     * Email sign-up passes false to afterJoin, in contrast to the social paths.
     */
    @Background
    void requestCreateViaEmail(Account.Join join) {
        try{
            Response response = httpsAccountRestClient.createViaEmail(QueryStringBuilder.buildMultiValueMap(join));
            if(response != null && response.getAccount() != null) {
                GZLog.d("account : %s", response.getAccount().toString());
                centralRepository.setAccount(response.getAccount());
                PhotopingUtil.afterJoin(this, false);
            }
        } catch(HttpStatusCodeException e) {
            showErrorPopup(CommonRestErrorHandler.getError(e));
        } finally {
            dismissSpinner();
        }
    }

    @UiThread
    void showErrorPopup(Error error) {
        // Errors that CommonRestErrorHandler could not convert come back as null and produce no
        // popup.
        if(error != null) {
            PhotopingUtil.showErrorPopup(error.getMessage(), this);
        }
    }

    /**
     * Email sign-up only uses a local cropped file; photoUrl is never downloaded on this path.
     */
    @UiThread
    void joinEmail() {
        showSpinner();
        // set params
        Account.Join join = new Account.Join();
        join.setEmail(joinEmailEditText.getText().toString());
        join.setPassword(joinPasswordEditText.getText().toString());
        join.setNickname(joinNickNameLimitedEditText.getText().toString());
        join.setDeviceToken(centralRepository.getGcmRegistrationId());
        join.setDeviceVersion(centralRepository.getVersionCode() + "");
        join.setDeviceType("android");
        join.setLn(centralRepository.getDisplayLanguage());
        if(filePath != null) {
            join.setPhoto(new FileSystemResource(filePath));
        }
        requestCreateViaEmail(join);
    }

    /**
     * Fields are validated top to bottom, nickname, then email, then password, and only the first
     * problem is reported. A visible error view counts as a failed server or length check, and its
     * text is reused for the popup.
     */
    @Click
    void joinButton() {
        // Validation
        if(joinNicknameErrorMessageTextView.getVisibility() == View.VISIBLE) {
            PhotopingUtil.showErrorPopup(joinNicknameErrorMessageTextView.getText().toString(), this);
            return;
        }
        // This catches a field that was never edited, because the check callbacks only run after a
        // text change.
        if(joinNickNameLimitedEditText.getText().toString().trim().isEmpty()) {
            PhotopingUtil.showErrorPopup(R.string.warning_message_empty_nickname, this);
            return;
        }

        if(joinEmailErrorMessageTextView.getVisibility() == View.VISIBLE) {
            PhotopingUtil.showErrorPopup(joinEmailErrorMessageTextView.getText().toString(), this);
            return;
        }
        if(joinEmailEditText.getText().toString().trim().isEmpty()) {
            PhotopingUtil.showErrorPopup(R.string.warning_message_empty_email, this);
            return;
        }

        // when only email join
        if(joinPasswordLinearLayout.getVisibility() == View.VISIBLE) {
            // These checks only apply when the password section is visible, which is email
            // sign-up. An empty password is checked separately because an untouched field never
            // runs its watcher.
            if(joinPasswordErrorMessageTextView.getVisibility() == View.VISIBLE) {
                PhotopingUtil.showErrorPopup(joinPasswordErrorMessageTextView.getText().toString(), this);
                return;
            }
            if(joinPasswordEditText.getText().toString().trim().isEmpty()) {
                PhotopingUtil.showErrorPopup(R.string.warning_message_empty_password, this);
                return;
            }
        }


        // The flags are tested in order, so Facebook wins if several are set, and no flag at all
        // means email sign-up.
        if(facebook) {  // Join via Facebook
            joinFacebook();
        } else if(twitter) {  // Join via Twitter
            joinTwitter();
        } else if(weibo) { // Join via Weibo
            joinWeibo();
        } else {    // email join
            joinEmail();
        }
    }

    // profile photo
    @Click
    void joinProfileOptimalResolutionImageView() {
        // The dialog item index selects the action: 0 picks from the album, 1 uses the camera and
        // 2 removes the photo.
        String[] items = {getString(R.string.text_take_a_photo), getString(R.string.text_take_a_picture), getString(R.string.profile_remove_image)};
        new AlertDialog.Builder(this).setTitle(R.string.text_select_photo)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: //select photo
                                doTakePhotoFromAlbum();
                                break;
                            case 1: //take a photo
                                doTakePhotoFromCamera();
                                break;
                            // Clearing both fields means no photo is sent on any sign-up path
                            // unless a new one is chosen.
                            case 2: //delete
                                filePath = null;
                                photoUrl = null;
                                joinProfileOptimalResolutionImageView.setImageResource(R.drawable.default_profile_image);
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * These codes tell onActivityResult which step returned: pick, capture or crop.
     */
    private static final int REQUEST_SELECT_PHOTO = 2;
    private static final int REQUEST_TAKE_PHOTO = 3;
    private static final int REQUEST_EDIT_PHOTO = 4;

    /**
     * ACTION_GET_CONTENT with an image type lets any content provider return an image URI, which
     * then goes to the cropper.
     */
    final void doTakePhotoFromAlbum() {
        // create Intent to pick an image and return control to the calling application
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_SELECT_PHOTO);
    }

    @InstanceState
    Uri takeImageUri;

    /**
     * The camera writes to a file named from the current time, such as tmp_<millis>.jpg, in
     * external storage. Its URI is remembered because the capture result is read from that file
     * rather than from the returned intent.
     */
    final void doTakePhotoFromCamera() {
        // create Intent to take a picture and return control to the calling application
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Location to save
        String fileName = "tmp_" + System.currentTimeMillis() + ".jpg";
        takeImageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));

        intent.putExtra(MediaStore.EXTRA_OUTPUT, takeImageUri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

        // start the image capture Intent
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * Accepts a full path in the "filePath" extra, unlike the crop result, which is a bare file
     * name. The same cache-directory check applies before it is used.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String tmpFilePath = intent.getStringExtra("filePath");
        if (tmpFilePath != null && isInCacheDir(tmpFilePath)) {
            handleImageFilePath(tmpFilePath);
        }
    }

    /**
     * Local cropped photo path. Every join builder uses it in preference to photoUrl.
     */
    String filePath;

    /**
     * Only RESULT_OK is handled, and canceled results return without reaching the superclass.
     * Album and camera results both go on to the cropper, whose result then sets the profile
     * photo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_PHOTO:
                    if (data != null && data.getData() != null) {
                        Intent intent = new Intent(getApplicationContext(), ImageCropperActivity_.class);
                        intent.setData(data.getData());
                        // Both sources request the same 640 by 640 crop from the cropper.
                        intent.putExtra("cropWidth", 640);
                        intent.putExtra("cropHeight", 640);
                        startActivityForResult(intent, REQUEST_EDIT_PHOTO);
                    }
                    break;
                case REQUEST_TAKE_PHOTO:
                    // The camera result is read from takeImageUri because the output location was
                    // set through EXTRA_OUTPUT, so the data intent is not used here.
                    if (resultCode == RESULT_OK && takeImageUri != null) {
                        Intent intent = new Intent(getApplicationContext(), ImageCropperActivity_.class);
                        intent.setData(takeImageUri);
                        intent.putExtra("cropWidth", 640);
                        intent.putExtra("cropHeight", 640);
                        startActivityForResult(intent, REQUEST_EDIT_PHOTO);
                    }
                    break;
                case REQUEST_EDIT_PHOTO:
                    // the cropper returns a file name inside the cache directory
                    if (data != null) {
                        // The cropper returns only a name, so the cache directory path plus a
                        // slash is prepended. For a cache directory /c and the name crop.jpg, this
                        // yields /c/crop.jpg.
                        String basePath = getApplicationContext().getCacheDir().getAbsolutePath() + "/";
                        String tmpFileName = data.getStringExtra("filePath");
                        String tmpFilePath = basePath + tmpFileName;

                        if (isInCacheDir(tmpFilePath)) {
                            handleImageFilePath(tmpFilePath);
                        }
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Both paths are canonicalized before the prefix test, so "..", "." and symlinks are resolved
     * first. With cache /c, /c/crop.jpg passes, while /c/../x resolves to /x and fails. The
     * trailing separator rejects /c itself and siblings like /cache2, and an IOException counts as
     * outside.
     */
    private boolean isInCacheDir(String path) {
        try {
            String base = getApplicationContext().getCacheDir().getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void handleImageFilePath(String tmpFilePath) {
        // The file is decoded through BitmapUtil.findSamepleSizeAndDecodeBitmap with 1024, and the
        // bitmap is only used for display.
        Bitmap bitmap = BitmapUtil.findSamepleSizeAndDecodeBitmap(tmpFilePath, 1024);

        joinProfileOptimalResolutionImageView.setImageBitmap(bitmap);

        // The path is stored after the preview is set, so a later join sends this file.
        filePath = tmpFilePath;
    }
}
