package kr.cysavik.photoping.android.module.comment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Chat;
import kr.cysavik.photoping.android.model.Comment;
import kr.cysavik.photoping.android.model.Photo;
import kr.cysavik.photoping.android.model.User;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.module.popup.LoginPopupActivity_;
import kr.cysavik.photoping.android.util.BitmapUtil;
import kr.cysavik.photoping.android.util.GZLog;
import kr.cysavik.photoping.android.util.PhotopingUtil;
import kr.cysavik.photoping.android.widget.PullToRefreshSwipeListView;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

/**
 * Base of the screens with a comment or chat list and an input form at the bottom: text, an
 * optional photo from the album or the camera, and a reply target (receiverId). Send stays
 * disabled while the text is empty and asks for a login with a verified e-mail. Comment lists
 * (swipe rows with reply, delete and report) use commentSwipeListView; chat and message lists use
 * chatListView.
 */
@EFragment
public abstract class BaseCommentFragment extends BaseFragment {

    static final int REQUEST_ALBUM_PHOTO = 1020;
    static final int REQUEST_CAMERA_PHOTO = 1021;

    protected View inflated;

    protected PullToRefreshSwipeListView commentSwipeListView;
    protected PullToRefreshListView chatListView;
    protected LinearLayout commentLinearLayout;
    protected LinearLayout commentExtraAddPhotoLinearLayout;
    protected ImageView commentExtraOpenImageView;
    protected FrameLayout commentExtraThumnailFrameLayout;
    protected ImageView commentExtraThumnailImageView;
    protected ImageView commentExtraThumnailCancelImageView;
    protected TextView commentReplyTextView;
    protected EditText commentInputLimitedEditText;
    protected View commentSendButton;

    /**
     * Decimal id of the user a reply goes to; sent only while the reply label shows.
     */
    protected String receiverId;
    /**
     * Path of the photo attached to the next comment, or null.
     */
    protected String filePath;
    protected boolean thumbnailAdded;
    protected String nextRequestKey;

    /**
     * Inflates the comment layout once and binds it, then loads the list; later calls hand back
     * the same view, so the list keeps its headers and footers.
     */
    protected void init(LayoutInflater inflater, ViewGroup container) {
        if (inflated == null) {
            inflated = inflater.inflate(R.layout.fragment_comment, container, false);
        } else if (inflated.getParent() != null) {
            ((ViewGroup) inflated.getParent()).removeView(inflated);
        }
        initCommentViews(inflated);
        requestGetListData();
    }

    /**
     * Binds the list and the input form found under root and wires their listeners.
     */
    protected void initCommentViews(View root) {
        commentSwipeListView = (PullToRefreshSwipeListView) root.findViewById(R.id.commentSwipeListView);
        chatListView = (PullToRefreshListView) root.findViewById(R.id.chatListView);
        commentLinearLayout = (LinearLayout) root.findViewById(R.id.commentLinearLayout);
        commentExtraAddPhotoLinearLayout = (LinearLayout) root.findViewById(R.id.commentExtraAddPhotoLinearLayout);
        commentExtraOpenImageView = (ImageView) root.findViewById(R.id.commentExtraOpenImageView);
        commentExtraThumnailFrameLayout = (FrameLayout) root.findViewById(R.id.commentExtraThumnailFrameLayout);
        commentExtraThumnailImageView = (ImageView) root.findViewById(R.id.commentExtraThumnailImageView);
        commentExtraThumnailCancelImageView = (ImageView) root.findViewById(R.id.commentExtraThumnailCancelImageView);
        commentReplyTextView = (TextView) root.findViewById(R.id.commentReplyTextView);
        commentInputLimitedEditText = (EditText) root.findViewById(R.id.commentInputEditText);
        commentSendButton = root.findViewById(R.id.commentSubmitRelativeLayout);

        if (commentSwipeListView != null) {
            commentSwipeListView.getRefreshableView().setSwipeListViewListener(new CommentSwipeListener(this));
        }
        commentExtraOpenImageView.setOnClickListener(new ExtraImageToggleListener(this));
        commentExtraThumnailCancelImageView.setOnClickListener(new ThumbnailRemoveListener(this));
        root.findViewById(R.id.commentExtraAddPhotoAlbumButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = PhotopingUtil.createAlbumActionIntent();
                if (intent != null) {
                    startActivityForResult(intent, REQUEST_ALBUM_PHOTO);
                }
            }
        });
        root.findViewById(R.id.commentExtraAddPhotoCameraButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA_PHOTO);
            }
        });
        // A tap on the reply label drops the reply target.
        commentReplyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receiverId = null;
                commentReplyTextView.setVisibility(View.GONE);
            }
        });

        commentSendButton.setEnabled(!TextUtils.isEmpty(commentInputLimitedEditText.getText()));
        commentInputLimitedEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                commentSendButton.setEnabled(!TextUtils.isEmpty(editable.toString().trim()));
            }
        });
        commentSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(commentInputLimitedEditText.getText().toString().trim())) {
                    return;
                }
                requestCheckEmailVerified(new BaseFragment.ExecuteListener() {
                    @Override
                    public void execute() {
                        postComment();
                    }
                });
            }
        });

        setHeaderViews();
    }

    /**
     * Adds the screen's own header and footer views to the list; the base has none.
     */
    protected void setHeaderViews() {
        // no header of its own
    }

    protected View getFooter() {
        return null;
    }

    protected CentralRepository getCentralRepository() {
        return centralRepository;
    }

    protected void visibleListView() {
        commentSwipeListView.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the list, or its next page.
     */
    protected abstract void requestGetListData();

    /**
     * Redraws the list after its data changed.
     */
    protected abstract void updateTalkAdapter();

    /**
     * Sends what the input form holds.
     */
    protected abstract void postComment();

    /**
     * Deletes one of the user's own comments or chats; lists without deletion keep this.
     */
    protected void deleteComment(long commentId) {
        GZLog.d("no deletion here: %d", commentId);
    }

    /**
     * Reports another user's comment or chat; lists without reports keep this.
     */
    protected void reportComment(long commentId) {
        GZLog.d("no report here: %d", commentId);
    }

    /**
     * Comment like calls; screens without comment likes keep these.
     */
    protected void requestLikeComment(Comment comment) {
        GZLog.d("no comment likes here: %d", comment.getId());
    }

    protected void requestUnLikeComment(Comment comment) {
        GZLog.d("no comment likes here: %d", comment.getId());
    }

    protected void dispatchUserListFragment(Comment comment) {
        GZLog.d("no liker list here: %d", comment.getId());
    }

    /**
     * Chat like calls; screens without chat likes keep these.
     */
    protected void requestLikeChat(Chat chat) {
        GZLog.d("no chat likes here");
    }

    protected void requestUnLikeChat(Chat chat) {
        GZLog.d("no chat likes here");
    }

    protected void afterPostComment() {
        hideCommentInputForm(true);
    }

    /**
     * The other side of a one-to-one conversation; null where a list has many writers.
     */
    protected User getChatUser() {
        return null;
    }

    void likeComment(Comment comment) {
        if (centralRepository.isLoggedIn()) {
            requestLikeComment(comment);
        } else {
            LoginPopupActivity_.intent(getActivity()).start();
        }
    }

    void undoLikeComment(Comment comment) {
        if (centralRepository.isLoggedIn()) {
            requestUnLikeComment(comment);
        } else {
            LoginPopupActivity_.intent(getActivity()).start();
        }
    }

    void likeChatOrMessage(Chat chat) {
        if (centralRepository.isLoggedIn()) {
            requestLikeChat(chat);
        } else {
            LoginPopupActivity_.intent(getActivity()).start();
        }
    }

    void undoLikeChatOrMessage(Chat chat) {
        if (centralRepository.isLoggedIn()) {
            requestUnLikeChat(chat);
        } else {
            LoginPopupActivity_.intent(getActivity()).start();
        }
    }

    void doReportComment(long commentId) {
        reportComment(commentId);
    }

    void doDeleteComment(long commentId) {
        deleteComment(commentId);
    }

    /**
     * Reports another user's chat after a confirmation.
     */
    void reportChatOrMessage(final Chat chat) {
        if (!centralRepository.isLoggedIn()) {
            LoginPopupActivity_.intent(getActivity()).start();
            return;
        }
        PhotopingUtil.showErrorPopup(getString(R.string.error_message_comment_report_confirm),
                getString(R.string.error_message_comment_report_content), getActivity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reportComment(chat.getId());
                    }
                });
    }

    void replyChatOrMessage(Chat chat) {
        receiverId = "" + chat.getWriter().getId();
        showCommentReplyTextView(chat.getWriter().getNickname());
        showCommentInputFormAndKeyboard();
    }

    /**
     * A tap on a row: closes the keyboard when the input has focus, opens the input otherwise.
     */
    void toggleComment() {
        if (commentInputLimitedEditText.hasFocus()) {
            hideCommentInputForm(false);
            commentInputLimitedEditText.clearFocus();
        } else {
            showCommentInputFormAndKeyboard();
        }
    }

    void showCommentReplyTextView(String nickname) {
        commentReplyTextView.setText(getString(R.string.message_to, nickname));
        commentReplyTextView.setVisibility(View.VISIBLE);
    }

    void showCommentInputForm() {
        commentLinearLayout.setVisibility(View.VISIBLE);
        commentInputLimitedEditText.requestFocus();
    }

    @UiThread
    protected void showCommentInputFormAndKeyboard() {
        showCommentInputForm();
        PhotopingUtil.showKeyboard(commentInputLimitedEditText);
    }

    /**
     * Closes the keyboard and the photo panel; with clear, also empties the text and drops the
     * reply target and the attached photo.
     */
    @UiThread
    protected void hideCommentInputForm(boolean clear) {
        PhotopingUtil.hideKeyboard(getActivity());
        if (commentExtraAddPhotoLinearLayout != null) {
            commentExtraAddPhotoLinearLayout.setVisibility(View.GONE);
        }
        if (clear && commentInputLimitedEditText != null) {
            commentInputLimitedEditText.setText("");
            receiverId = null;
            commentReplyTextView.setVisibility(View.GONE);
            if (thumbnailAdded) {
                commentExtraThumnailCancelImageView.performClick();
            }
        }
    }

    @UiThread
    protected void showPostCommentCompletePopup() {
        PhotopingUtil.showPostCommentCompletePopup(getActivity());
    }

    void showCommentPhoto(Comment comment) {
        PhotopingUtil.dispatchIdolMediaDetailActivity(getActivity(), comment.getPhoto(), true);
    }

    void showChatPhoto(Chat chat) {
        PhotopingUtil.dispatchIdolMediaDetailActivity(getActivity(), chat.getPhoto(), true);
    }

    void showMessagePhoto(Photo photo) {
        PhotopingUtil.dispatchIdolMediaDetailActivity(getActivity(), photo, true);
    }

    /**
     * A tap on a message without a photo only closes the keyboard.
     */
    void showMessagePhoto() {
        hideCommentInputForm(false);
    }

    void showUserProfile(long userId) {
        PhotopingUtil.dispatchProfileFragment(userId, getFragmentStackManager());
    }

    void showUserProfile(Chat chat) {
        showUserProfile(chat.getWriter().getId());
    }

    void showCommentUserProfile(long userId) {
        showUserProfile(userId);
    }

    void showUserProfileInPopup() {
        User user = getChatUser();
        if (user != null) {
            showUserProfile(user.getId());
        }
    }

    void showChatUserProfileInPopup() {
        showUserProfileInPopup();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_ALBUM_PHOTO && data.getData() != null) {
            setThumbnail(PhotopingUtil.getFilePathFromUri(getActivity(), data.getData()));
        } else if (requestCode == REQUEST_CAMERA_PHOTO && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            File file = new File(getActivity().getCacheDir(), "comment_photo.jpg");
            try {
                FileOutputStream out = new FileOutputStream(file);
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                setThumbnail(file.getAbsolutePath());
            } catch (IOException e) {
                GZLog.e("can not keep the camera photo.", e);
            }
        }
    }

    /**
     * Attaches the photo at path to the next comment and shows it as a thumbnail.
     */
    void setThumbnail(String path) {
        if (TextUtils.isEmpty(path) || commentExtraThumnailImageView == null) {
            return;
        }
        filePath = path;
        thumbnailAdded = true;
        commentExtraThumnailImageView.setImageBitmap(BitmapUtil.findSamepleSizeAndDecodeBitmap(path, 200));
        commentExtraThumnailFrameLayout.setVisibility(View.VISIBLE);
        commentExtraThumnailImageView.setVisibility(View.VISIBLE);
        commentExtraThumnailCancelImageView.setVisibility(View.VISIBLE);
        commentExtraOpenImageView.setVisibility(View.GONE);
        commentExtraAddPhotoLinearLayout.setVisibility(View.GONE);
    }
}
