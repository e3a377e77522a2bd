/*
 * Shows a share popup for either an Item or a Social passed as an extra and sends its name,
 * description, web URL and thumbnail to the target the user taps. afterInject copies the share
 * fields from whichever extra is set, and init wires every target row to onClick. Most targets
 * post a log type to the server on a background thread, then return to the UI thread to show any
 * pending server alert before finishing with RESULT_OK. In the Chinese locale the thumbnail is
 * downloaded ahead of time for Weibo and shrunk when sent; the Weibo SDK is created on the first
 * Weibo tap and reports back through onNewIntent and onResponse.
 */
package kr.cysavik.photoping.android.module.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler_;
import kr.cysavik.photoping.android.io.SimpleDownloadListener;
import kr.cysavik.photoping.android.io.SimpleDownload_;
import kr.cysavik.photoping.android.io.SimpleInternalStorage;
import kr.cysavik.photoping.android.model.Account;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.Log;
import kr.cysavik.photoping.android.model.Photo;
import kr.cysavik.photoping.android.model.Social;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.SocialBaseActivity;
import kr.cysavik.photoping.android.module.account.AccountRestClient;
import kr.cysavik.photoping.android.module.account.HttpsAccountRestClient;
import kr.cysavik.photoping.android.sns.GZSns;
import kr.cysavik.photoping.android.util.BitmapUtil;
import kr.cysavik.photoping.android.util.GZLog;
import kr.cysavik.photoping.android.util.PhotopingSnsUtil;
import kr.cysavik.photoping.android.util.PhotopingUtil;
import kr.cysavik.photoping.android.util.QueryStringBuilder;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * Popup activity that is also the Weibo SDK response handler, so share results from Weibo arrive
 * in onResponse on this same instance.
 */
@EActivity(R.layout.activity_share_popup)
public class SharePopupActivity extends SocialBaseActivity implements View.OnClickListener, IWeiboHandler.Response {

    /**
     * File name under which the downloaded thumbnail is stored and later overwritten with smaller
     * versions by getResizeShareWeiboImageFileConvertToBitmap.
     */
    private static final String SHARE_FILE_NAME = "share_weibo.png";
    @ViewById
    LinearLayout shareWeChatTimeLineLinearLayout;
    @ViewById
    LinearLayout shareWeChatSessionLinearLayout;
    @ViewById
    LinearLayout shareFacebookLinearLayout;
    @ViewById
    LinearLayout shareKakaoLinearLayout;
    @ViewById
    LinearLayout shareTwitterLinearLayout;
    @ViewById
    RelativeLayout sharedPopupRoot;
    @ViewById
    LinearLayout shareMoreLinearLayout;
    @ViewById
    LinearLayout shareWeiboLinearLayout;
    @ViewById
    LinearLayout shareLineLinearLayout;
    @ViewById
    LinearLayout shareEmailLinearLayout;

    /**
     * Set only by the download listener; it stays null until the download completes, and while it
     * is null the Weibo image and thumbnail get a null bitmap.
     */
    File shareWeiboImageFile;
    /**
     * Email subject and body are rebuilt at the start of every onClick, so the email listener
     * reads the values from the click that triggered it.
     */
    String emailSubject;
    String emailMessage;

    /**
     * When both extras are set, item takes precedence everywhere a choice between them is made.
     */
    @Extra
    Item item;
    @Extra
    Social social;

    private IWXAPI api;
    /**
     * Non-null only when the activity is being recreated; initWeibo uses this to decide whether
     * the launching intent may carry a pending Weibo response.
     */
    private Bundle savedBundle;

    private IWeiboShareAPI mWeiboShareAPI = null;
    /**
     * Guards initWeibo so the Weibo API is created and registered at most once per activity
     * instance; it stays false outside the Chinese locale.
     */
    private boolean weiboInited = false;

    private String shareName;
    private String shareDescription;
    private String sharePhotoUrl;
    private String shareWebUrl;

    /**
     * Set in onClick before Twitter, Kakao, Line or email is launched; the Twitter path reads it
     * again in onActivityResult after the editor returns.
     */
    private String logType;

    @Bean
    CentralRepository centralRepository;

    SimpleInternalStorage simpleInternalStorage;
    @RestService
    AccountRestClient accountRestClient;
    @RestService
    HttpsAccountRestClient httpsAccountRestClient;
    @RestService
    ShareRestClient shareRestClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.savedBundle = savedInstanceState;
        // Storage is needed later by the Weibo image resizing, which writes the smaller image back
        // under SHARE_FILE_NAME.
        simpleInternalStorage = SimpleInternalStorage.getInstance();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Weibo delivers its share result in a new intent to this activity; the SDK parses it and
        // calls onResponse.
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @AfterInject
    void afterInject() {
        // Copies the share fields from the item or, failing that, from the social entry; with
        // neither extra all four fields stay null.
        if (item != null) {
            shareName = item.getName();
            shareWebUrl = item.getWebUrl();
            shareDescription = item.getDesc();
            sharePhotoUrl = item.getPhoto().getUrl(Photo.Type.PHOTO_DATA_TYPE_THUMBNAIL);
        } else if (social != null) {
            shareName = social.getTitle();
            shareDescription = social.getDesc();
            shareWebUrl = social.getOriginalUrl();
            sharePhotoUrl = social.getPhoto().getUrl(Photo.Type.PHOTO_DATA_TYPE_THUMBNAIL);
        }

        // Only the Chinese locale shows the Weibo row, so the thumbnail is fetched only there,
        // early enough that it is usually on disk before the user taps Weibo.
        if (PhotopingUtil.isLocaleChina()) {
            preDownloadAndConvertToBitmap();
        }

        // All three REST clients report errors through the same common handler bound to this
        // activity.
        accountRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(this));
        httpsAccountRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(this));
        shareRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(this));
    }

    void preDownloadAndConvertToBitmap() {
        // Nothing is downloaded without a thumbnail URL; only onDownloadComplete acts, so a failed
        // download leaves shareWeiboImageFile null.
        if (!TextUtils.isEmpty(sharePhotoUrl)) {
            SimpleDownload_.getInstance_(this).download(sharePhotoUrl,
                    SHARE_FILE_NAME, false,
                    new SimpleDownloadListener() {

                        @Override
                        public void preExecute() {

                        }

                        @Override
                        public void onProgressUpdate(int progress) {

                        }

                        @Override
                        public void onFail(String message) {

                        }

                        @Override
                        public void onDownloadComplete(File downloadedFile) {
                            shareWeiboImageFile = downloadedFile;
                        }

                    });
        }
    }

    // Halves the image until the file is at most 32000 bytes.
    private Bitmap getResizeShareWeiboImageFileConvertToBitmap() {
        // Each pass reads the current file size and decodes the file; if it is over the limit, the
        // bitmap is resized so its short edge is half the old one, saved over the same file, and
        // the file is read again. For example, an 800 by 600 image of 90000 bytes becomes 600 by
        // 450 with the short edge at 300, and the loop goes on until the size is at or below
        // 32000. The bitmap returned is the one decoded from the last file, or null when no file
        // was downloaded.
        Bitmap resizeBitmap = null;
        if (shareWeiboImageFile != null) {
            long fileSize = 0;
            do {
                fileSize = shareWeiboImageFile.length();
                resizeBitmap = BitmapUtil.decodeBitmapFileWithoutOom(shareWeiboImageFile.getAbsolutePath());
                if (fileSize <= 32000) {
                    break;
                }
                byte[] byteArrayBitmap = BitmapUtil.bitmapToByteArray(BitmapUtil
                        .resizeToMaxOfShortEdgeSize(resizeBitmap,
                                Math.min(resizeBitmap.getWidth(), resizeBitmap.getHeight()) / 2));
                simpleInternalStorage.saveTemp(SHARE_FILE_NAME, byteArrayBitmap);
                shareWeiboImageFile = simpleInternalStorage.getFile(SHARE_FILE_NAME);
            } while (true);
        }

        return resizeBitmap;
    }

    void initForChina() {
        // The WeChat rows are hidden in both branches, so only the Weibo row depends on the
        // locale.
        if (PhotopingUtil.isLocaleChina()) {
            shareWeiboLinearLayout.setVisibility(View.VISIBLE);
            shareWeChatTimeLineLinearLayout.setVisibility(View.GONE);
            shareWeChatSessionLinearLayout.setVisibility(View.GONE);
        } else {
            shareWeiboLinearLayout.setVisibility(View.GONE);
            shareWeChatTimeLineLinearLayout.setVisibility(View.GONE);
            shareWeChatSessionLinearLayout.setVisibility(View.GONE);
        }
    }

    void initWeibo() {
        if (!weiboInited) {
            // Outside the Chinese locale nothing is created and weiboInited stays false, so every
            // later Weibo call runs against a null API.
            if (PhotopingUtil.isLocaleChina()) {
                mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
                mWeiboShareAPI.registerApp();
                // When the Weibo app is missing, a download listener is registered whose cancel
                // callback does nothing.
                if (!mWeiboShareAPI.isWeiboAppInstalled()) {
                    mWeiboShareAPI.registerWeiboDownloadListener(new IWeiboDownloadListener() {
                        @Override
                        public void onCancel() {

                        }
                    });
                }
                // On a recreated activity the launching intent may still hold a Weibo response, so
                // it is handed to the SDK here as well as in onNewIntent.
                if (savedBundle != null) {
                    mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
                }
                weiboInited = true;
            }
        }
    }

    @AfterViews
    void init() {
        initForChina();

        // The root layout also listens, so a tap outside any target falls into the default case of
        // onClick and closes the popup.
        sharedPopupRoot.setOnClickListener(this);
        shareWeiboLinearLayout.setOnClickListener(this);
        shareWeChatTimeLineLinearLayout.setOnClickListener(this);
        shareWeChatSessionLinearLayout.setOnClickListener(this);
        shareFacebookLinearLayout.setOnClickListener(this);
        shareTwitterLinearLayout.setOnClickListener(this);
        shareKakaoLinearLayout.setOnClickListener(this);
        shareLineLinearLayout.setOnClickListener(this);
        shareEmailLinearLayout.setOnClickListener(this);
        shareMoreLinearLayout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for request code 64206 go to the superclass; a Twitter editor result, whose
        // request code is the Twitter row id, posts the stored logType and then finishes; any
        // other result finishes at once with RESULT_OK.
        if (requestCode == 64206) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == R.id.share_twitter_linearLayout) {
            requestPostLogThenFinish(logType);
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Background
    void requestLinkFacebook(GZSns facebook) {
        // Links Facebook only for a logged-in account with no Facebook id yet and only when a
        // Facebook session exists, sending the session's access token as form data; the response
        // is not read.
        if (CentralRepository.account != null) {
            Account account = CentralRepository.account;

            if (account.getFacebookId() == null || account.getFacebookId().isEmpty()) {
                if (facebook != null && facebook.getSession() != null) {
                    Account.FacebookLogin facebookLogin = new Account.FacebookLogin();

                    facebookLogin.setAccesstoken(facebook.getSession().getAccessToken());

                    httpsAccountRestClient.linkFacebook(QueryStringBuilder.buildMultiValueMap(facebookLogin));
                }
            }
        }
    }

    @Background
    void requestPostLogThenFinish(String logType) {
        Log.Post logType1 = new Log.Post();
        logType1.setType(logType);

        shareRestClient.postLog(QueryStringBuilder.buildMultiValueMap(logType1));

        afterLog();
    }

    @Background
    void requestPostLog(String logType, final BaseFragment.ExecuteListener executeListener) {
        Log.Post logType1 = new Log.Post();
        logType1.setType(logType);

        shareRestClient.postLog(QueryStringBuilder.buildMultiValueMap(logType1));

        execute(executeListener);
    }

    @UiThread
    void execute(final BaseFragment.ExecuteListener executeListener) {
        // A pending server alert holds back both the listener and finish until the user dismisses
        // the message; without an alert both run at once.
        if (CentralRepository.alert != null) {
            PhotopingUtil.showServerMessage(this, new PhotopingUtil.ShowMessageListener() {
                @Override
                public void onClickMessageListener() {
                    if (executeListener != null) {
                        executeListener.execute();
                    }

                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
        } else {
            executeListener.execute();

            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @UiThread
    void afterLog() {
        // Same alert handling as execute, but there is nothing to launch, so only the result and
        // finish are deferred.
        if (CentralRepository.alert != null) {
            PhotopingUtil.showServerMessage(this, new PhotopingUtil.ShowMessageListener() {
                @Override
                public void onClickMessageListener() {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    void showWeChatErrorToastMessage() {
        Toast.makeText(this, R.string.no_wechat_exist, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        GZLog.d("SharedPopupActivity clicked!!");
        boolean sendReqResult = false;

        String appName = PhotopingUtil.getAppName(this);

        // The item and social branches build the same email text; a logged-in user's nickname goes
        // into the message, and anonymous shares use a separate string.
        if (item != null) {
            emailSubject = getString(R.string.share_title);
            if (centralRepository.isLoggedIn()) {
                emailMessage = getString(R.string.share_content, CentralRepository.account.getNickname(), shareName,
                        shareWebUrl);
            } else {
                emailMessage = getString(R.string.share_content_from_anonymous, shareName, shareWebUrl);
            }
        } else if (social != null) {
            emailSubject = getString(R.string.share_title);
            if (centralRepository.isLoggedIn()) {
                emailMessage = getString(R.string.share_content, CentralRepository.account.getNickname(), shareName,
                        shareWebUrl);
            } else {
                emailMessage = getString(R.string.share_content_from_anonymous, shareName, shareWebUrl);
            }
        }

        switch (view.getId()) {
            case R.id.share_facebookLinearLayout:
                // Facebook feed parameters; the dialog is shown only after makeSession reports
                // success, and then the account is linked in the background.
                final Bundle params = new Bundle();
                params.putString("name", shareName);
                params.putString("description", shareDescription);
                params.putString("link", shareWebUrl);

                final GZSns gzSns = PhotopingSnsUtil.getFacebook(this);

                gzSns.makeSession(this, new GZSns.IOnLoginListener() {
                    @Override
                    public void onLogin(GZSns.SUCCESS_RESULT success_result) {

                        switch (success_result) {
                            case SUCCESS:
                                WebDialog feedDialog = new WebDialog.FeedDialogBuilder(SharePopupActivity.this,
                                        Session.getActiveSession(), params).build();
                                feedDialog.show();
                                requestLinkFacebook(gzSns);
                                break;
                            case ERROR:
                                Toast.makeText(SharePopupActivity.this, R.string.error_facebook_account,
                                        Toast.LENGTH_LONG).show();
                                break;
                            // Cancel shows the same error toast as a failed login.
                            case CANCEL:
                                Toast.makeText(SharePopupActivity.this, R.string.error_facebook_account,
                                        Toast.LENGTH_LONG).show();
                                break;
                        }
                    }
                });

                break;
            case R.id.share_twitter_linearLayout:
                // The log type is stored rather than posted now, because the log is sent only
                // after the editor activity returns to onActivityResult.
                if (item != null) {
                    logType = "ShareViaTwitter";
                } else if (social != null) {
                    logType = "ShareViaTwitterSocial";
                }

                // The request code is the Twitter row id, which is how onActivityResult recognises
                // this result.
                ShareEditorActivity_.intent(this).item(item).social(social).serviceProviderId(R.id.navigation_drawer_listitem_share_title_twitter)
                        .startForResult(R.id.share_twitter_linearLayout);
                // The popup is hidden rather than finished so the activity stays alive to receive
                // the editor's result.
                sharedPopupRoot.setVisibility(View.INVISIBLE);
                break;
            case R.id.share_weChatTimeLineLinearLayout:
                // WeChat gets plain text made of the name and web URL on separate lines; Moments
                // uses the timeline scene.
                WXTextObject textObject1 = new WXTextObject();
                textObject1.text = shareName + "\n" + shareWebUrl;

                WXMediaMessage msg1 = new WXMediaMessage();
                msg1.mediaObject = textObject1;

                SendMessageToWX.Req req1 = new SendMessageToWX.Req();
                req1.transaction = buildTransaction("text");
                req1.message = msg1;
                req1.scene = SendMessageToWX.Req.WXSceneTimeline;

                // A log is posted and the popup closed only when the WeChat SDK accepts the
                // request; otherwise a toast says WeChat is missing and the popup stays open.
                sendReqResult = api.sendReq(req1);
                if (sendReqResult) {
                    if (item != null) {
                        requestPostLogThenFinish("ShareViaWeChatMoment");
                    } else if (social != null) {
                        requestPostLogThenFinish("ShareViaWeChatMomentSocial");
                    }
                } else {
                    showWeChatErrorToastMessage();
                }
                break;
            // Same as the Moments case except the message goes to a chat session scene.
            case R.id.share_weChatSessionLinearLayout:
                WXTextObject textObject2 = new WXTextObject();
                textObject2.text = shareName + "\n" + shareWebUrl;

                WXMediaMessage msg2 = new WXMediaMessage();
                msg2.mediaObject = textObject2;

                SendMessageToWX.Req req2 = new SendMessageToWX.Req();
                req2.transaction = buildTransaction("text");
                req2.message = msg2;
                req2.scene = SendMessageToWX.Req.WXSceneSession;
                sendReqResult = api.sendReq(req2);
                GZLog.d("wechat session api call success is %b", sendReqResult);
                if (sendReqResult) {
                    if (item != null) {
                        requestPostLogThenFinish("ShareViaWeChatSession");
                    } else if (social != null) {
                        requestPostLogThenFinish("ShareViaWeChatSessionSocial");
                    }
                } else {
                    showWeChatErrorToastMessage();
                }
                break;
            case R.id.share_weiboLinearLayout:
                // The Weibo API is created on first use here, so onNewIntent can only reach it
                // after a Weibo tap.
                initWeibo();

                try {
                    // checkEnvironment(true) can throw WeiboShareException, whose message is shown
                    // as a toast; text and image are sent but no web page.
                    if (mWeiboShareAPI.checkEnvironment(true)) {
                        sendMessage(true, true, false);
                    }

                } catch (WeiboShareException e) {
                    e.printStackTrace();
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.share_kakaoLinearLayout:
                // KakaoTalk is opened through a kakaolink URL carrying the message, web URL,
                // package id, version and the app name from PhotopingUtil.
                String urlKakao = "kakaolink://sendurl?msg="
                        + (item != null ? getString(R.string.share_content_kakao, shareName) : null)
                        + "&url=" + shareWebUrl + "&appid=kr.cysavik.photoping.android&appver=1.0&appname="
                        + appName;
                final Intent kakaoIntent = new Intent(Intent.ACTION_SEND, Uri.parse(urlKakao));
                kakaoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if (item != null) {
                    logType = "ShareViaKakaoTalk";
                } else if (social != null) {
                    logType = "ShareViaKakaoTalkSocial";
                }
                // The Kakao intent is started by the listener only after the log is posted and any
                // server alert is dismissed.
                requestPostLog(logType, new BaseFragment.ExecuteListener() {
                    @Override
                    public void execute() {
                        startActivity(kakaoIntent);
                    }
                });
                break;
            case R.id.share_lineLinearLayout:
                String text = null;
                if (item != null) {
                    text = getString(R.string.share_content_line, appName, shareName, shareWebUrl);
                    // The text is URL-encoded so it can sit in the path of the line URL; if
                    // encoding fails the unencoded text is used.
                    try {
                        text = URLEncoder.encode(text, "UTF-8");
                    } catch (UnsupportedEncodingException e) {

                    }
                }

                String lineUrl = String.format("line://msg/text/%s", text);
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(lineUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if (item != null) {
                    logType = "ShareViaLine";
                } else if (social != null) {
                    logType = "ShareViaLineSocial";
                }

                requestPostLog(logType, new BaseFragment.ExecuteListener() {
                    @Override
                    public void execute() {
                        startActivity(intent);
                    }
                });
                break;
            case R.id.share_emailLinearLayout:
                if (item != null) {
                    logType = "ShareViaEmail";
                } else if (social != null) {
                    logType = "ShareViaEmailSocial";
                }

                requestPostLog(logType, new BaseFragment.ExecuteListener() {
                    @Override
                    public void execute() {
                        // The email intent is built inside the listener so it runs after the log
                        // post and uses the subject and message computed at the start of this
                        // click.
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.setType("text/plain");
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
                        emailIntent.putExtra(Intent.EXTRA_TEXT, emailMessage);
                        Intent chooserIntent =
                                Intent.createChooser(emailIntent,
                                        getResources().getString(R.string.share_chooser_title));
                        startActivity(chooserIntent);
                    }
                });
                break;
            case R.id.share_moreLinearLayout:
                // The system share goes through PhotopingUtil with the photo URL, name and
                // description; no log is posted and the popup stays open.
                PhotopingUtil.shareItem(this, sharePhotoUrl, shareName, shareDescription);
                break;
            default:
                // Reached by a tap on the root layout or on any view without its own case; closes
                // with RESULT_OK.
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back also reports RESULT_OK, so callers cannot tell a dismissal from a share by result
        // code.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Only success, cancel and failure show a toast; other error codes are ignored.
        switch (baseResponse.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                Toast.makeText(
                        this,
                        getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: "
                                + baseResponse.errMsg, Toast.LENGTH_LONG).show();
                break;
        }
    }

    private void sendMessage(boolean hasText, boolean hasImage, boolean hasWebpage) {

        // Picks the message format by the API level the installed Weibo app reports: 10351 and
        // above take the multi message, lower levels the single one; when the app reports no API
        // support, only a toast is shown.
        if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
            int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();

            if (supportApi >= 10351) {
                sendMultiMessage(hasText, hasImage, hasWebpage);
            } else {
                sendSingleMessage(hasText, hasImage, hasWebpage);
            }
        } else {
            Toast.makeText(this, R.string.weibosdk_not_support_api_hint, Toast.LENGTH_SHORT).show();
        }
    }

    private void sendMultiMessage(boolean hasText, boolean hasImage, boolean hasWebpage) {
        // A multi message has a separate slot for text, image and web page, so all requested parts
        // are sent together.
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        if (hasText) {
            weiboMessage.textObject = getTextObj();
        }
        if (hasImage) {
            weiboMessage.imageObject = getImageObj();
        }
        if (hasWebpage) {
            weiboMessage.mediaObject = getWebpageObj();
        }

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        mWeiboShareAPI.sendRequest(request);
        // The log is posted and the popup closed right after the request is sent, without waiting
        // for the Weibo result in onResponse.
        if (item != null) {
            requestPostLogThenFinish("ShareViaWeibo");
        } else if (social != null) {
            requestPostLogThenFinish("ShareViaWeiboSocial");
        }
    }

    private void sendSingleMessage(boolean hasText, boolean hasImage, boolean hasWebpage) {

        // A single message holds one media object, so each enabled part overwrites the one before;
        // with text and image both requested, only the image is sent.
        WeiboMessage weiboMessage = new WeiboMessage();
        if (hasText) {
            weiboMessage.mediaObject = getTextObj();
        }
        if (hasImage) {
            weiboMessage.mediaObject = getImageObj();
        }
        if (hasWebpage) {
            weiboMessage.mediaObject = getWebpageObj();
        }

        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;
        mWeiboShareAPI.sendRequest(request);
        if (item != null) {
            requestPostLogThenFinish("ShareViaWeibo");
        } else if (social != null) {
            requestPostLogThenFinish("ShareViaWeiboSocial");
        }
    }

    private TextObject getTextObj() {

        TextObject textObject = new TextObject();

        textObject.title = shareName;

        // Text is the name and web URL on separate lines, matching the WeChat text.
        textObject.text = shareName + "\n" + shareWebUrl;

        return textObject;
    }

    private ImageObject getImageObj() {

        ImageObject imageObject = new ImageObject();
        // The bitmap comes from the resizing routine, which may overwrite the stored file with a
        // smaller image; with no downloaded file it is null.
        imageObject.setImageObject(getResizeShareWeiboImageFileConvertToBitmap());

        return imageObject;
    }

    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        // Each web page object gets a fresh GUID from the Weibo utility, and its thumbnail goes
        // through the same size limit as the image.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = shareName;
        mediaObject.description = shareDescription;
        mediaObject.setThumbImage(getResizeShareWeiboImageFileConvertToBitmap());
        mediaObject.actionUrl = shareWebUrl;
        return mediaObject;
    }

    private String buildTransaction(final String type) {
        // Transaction id is the type followed by the current time in milliseconds, or only the
        // time when type is null; for example "text" becomes "text" plus the millisecond count.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + String.valueOf(System.currentTimeMillis());
    }
}
