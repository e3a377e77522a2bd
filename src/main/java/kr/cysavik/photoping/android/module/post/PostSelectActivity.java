/*
 * Lets the user pick the media to post: a photo or GIF from the album, or a YouTube link typed
 * into a dialog. The mode extra decides what happens next. It sets whether the howdy or vote flag
 * goes to the idol media form, and whether an album pick goes to the poll form or to the image
 * preview. An album result is first copied into the cache directory, so later screens receive a
 * plain file path instead of a content Uri. Each successful branch launches the next screen and
 * finishes this one.
 */
package kr.cysavik.photoping.android.module.post;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.module.vote.PostVoteActivity_;
import kr.cysavik.photoping.android.util.GZLog;
import kr.cysavik.photoping.android.util.PhotopingUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 포스팅할 미디어 선택: 앨범의 사진/GIF 또는 유튜브 링크.
 * The mode tells what the chosen media is posted as.
 */
@EActivity(R.layout.activity_post_select)
public class PostSelectActivity extends Activity {

    /**
     * MODE_IDOL_MEDIA sends both howdy and vote as false to the YouTube post form.
     */
    public static final int MODE_IDOL_MEDIA = 0;
    public static final int MODE_HOWDY = 1;
    // an entry of the poll groupId
    public static final int MODE_VOTE = 2;
    // the cover photo of a new poll
    public static final int MODE_POLL = 3;

    /**
     * Request code for the album picker, checked in onActivityResult.
     */
    static final int REQUEST_ALBUM = 1;

    /**
     * Captures the 11 characters that follow youtu.be/, a v= query parameter, /embed/ or /v/; for
     * example, text containing watch?v=AbCdEfGhIj_&t=5 gives AbCdEfGhIj_.
     */
    private static final Pattern YOUTUBE_ID_PATTERN = Pattern.compile("(?:youtu\\.be/|[?&]v=|/embed/|/v/)([\\w-]{11})");

    @Extra
    int mode;

    @Extra
    String postInformationMessage;

    @Extra
    long groupId;

    @ViewById
    TextView postInformationMessageTextView;

    @AfterViews
    void init() {
        // Null and empty messages both hide the text view.
        if (TextUtils.isEmpty(postInformationMessage)) {
            postInformationMessageTextView.setVisibility(View.GONE);
        } else {
            postInformationMessageTextView.setText(postInformationMessage);
        }
        // a poll cover has to be a photo
        if (mode == MODE_POLL) {
            findViewById(R.id.postCameraButton).setVisibility(View.GONE);
        }
    }

    @Click(R.id.postAlbumButton)
    void postImage() {
        Intent intent = PhotopingUtil.createAlbumActionIntent();
        // A null intent means no album action could be built; the popup uses the no-storage
        // message.
        if (intent == null) {
            PhotopingUtil.showErrorPopup(R.string.post_error_message_no_storage, this);
            return;
        }
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    @Click(R.id.postCameraButton)
    void postYoutube() {
        showYoutubeLinkDialog(null);
    }

    /**
     * 유튜브 링크 입력 다이얼로그. A valid link goes on to the post form with the video's thumbnail.
     */
    void showYoutubeLinkDialog(String link) {
        View view = getLayoutInflater().inflate(R.layout.dialog_post_youtube, null);
        final EditText linkEditText = (EditText) view.findViewById(R.id.postYoutubeLinkEditText);
        // A prefilled link, such as the redirection URL passed in by the subclass, is shown for
        // editing.
        if (!TextUtils.isEmpty(link)) {
            linkEditText.setText(link);
        }
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        view.findViewById(R.id.postYoutubeDialogCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.postYoutubeDialogDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String youtubeUrl = linkEditText.getText().toString().trim();
                String videoId = getYoutubeVideoId(youtubeUrl);
                // The dialog stays open after the error so the link can be corrected.
                if (videoId == null) {
                    PhotopingUtil.showErrorPopup(R.string.post_error_message_youtube_url, PostSelectActivity.this);
                    return;
                }
                dialog.dismiss();
                // The trimmed link is passed on unchanged; only the extracted id goes into the
                // thumbnail address.
                PostIdolMediaActivity_.intent(PostSelectActivity.this).youtubeUrl(youtubeUrl)
                        .thumbnailUrl("http://img.youtube.com/vi/" + videoId + "/0.jpg").groupId(groupId)
                        .howdy(mode == MODE_HOWDY).vote(mode == MODE_VOTE).start();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * find() takes the first match anywhere in the text, so an id run longer than 11 characters
     * yields its first 11, and text with no match yields null.
     */
    static String getYoutubeVideoId(String youtubeUrl) {
        Matcher matcher = YOUTUBE_ID_PATTERN.matcher(youtubeUrl);
        return matcher.find() ? matcher.group(1) : null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a Uri are ignored, and the
        // screen stays open.
        if (requestCode != REQUEST_ALBUM || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String filePath = copyToCache(this, data.getData());
        if (filePath == null) {
            PhotopingUtil.showErrorPopup(R.string.post_error_message_read_image, this);
            return;
        }
        // Poll covers go to the vote form with only the file path; every other mode goes to the
        // preview carrying both mode and groupId.
        if (mode == MODE_POLL) {
            PostVoteActivity_.intent(this).filePath(filePath).start();
        } else {
            PostImagePreviewActivity_.intent(this).filePath(filePath).groupId(groupId).mode(mode).start();
        }
        finish();
    }

    /**
     * 선택한 이미지를 캐시 폴더에 복사하고 그 경로를 돌려준다 (GIF는 .gif 로). Null when it can't be read.
     */
    public static String copyToCache(Context context, Uri uri) {
        // A GIF is recognised by its MIME type or by a .gif suffix on the Uri; anything else is
        // saved with .jpg whatever its real format.
        String type = context.getContentResolver().getType(uri);
        boolean gif = "image/gif".equals(type) || uri.toString().toLowerCase().endsWith(".gif");
        // The name includes the current time in milliseconds so that copies from separate picks
        // get distinct names.
        File file = new File(context.getCacheDir(), "post_" + System.currentTimeMillis() + (gif ? ".gif" : ".jpg"));
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            try {
                // Copies in 8 KB chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (Exception e) {
            GZLog.e("image copy failed", e);
            return null;
        }
        return file.getAbsolutePath();
    }
}
