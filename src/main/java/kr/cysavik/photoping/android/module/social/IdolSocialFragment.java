/*
 * Runs the page of one social post: a header built from the social argument sits above a
 * pull-to-refresh list of its comments. Loading is a chain. requestGetListData fetches the post
 * and the user's like, requestCheckComment fetches the comments, and processResponse stores them.
 * requestCheckCommentLikes then marks the liked ones, and updateTalkAdapter redraws the list and
 * the counts and ends the refresh. Posting, deleting, reporting and liking comments arrive through
 * the parent's overridden hooks. Each of these ends by redrawing the list or reloading it. The
 * viewer and share screens are opened for results that reload the post or close the input form.
 */
package kr.cysavik.photoping.android.module.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler_;
import kr.cysavik.photoping.android.io.SimpleDownload;
import kr.cysavik.photoping.android.model.Comment;
import kr.cysavik.photoping.android.model.Like;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.model.Social;
import kr.cysavik.photoping.android.module.comment.BaseCommentFragment;
import kr.cysavik.photoping.android.module.comment.BaseCommentFragment$CommentAdapter;
import kr.cysavik.photoping.android.module.media.IdolMediaDetailActivity_;
import kr.cysavik.photoping.android.module.media.UserListFragment_;
import kr.cysavik.photoping.android.module.share.SharePopupActivity_;
import kr.cysavik.photoping.android.util.PhotopingUtil;
import kr.cysavik.photoping.android.util.QueryStringBuilder;
import kr.cysavik.photoping.android.util.TimeUtils;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;
import kr.cysavik.photoping.android.widget.TopAlignedOptimalResolutionImageView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.core.io.FileSystemResource;
import org.springframework.http.client.DeleteEnableHttpComponentsClientHttpRequestFactory;

/**
 * Page of one social post (YouTube, Instagram, Twitter or Weibo) with its comments. The post's
 * photo opens the full-screen viewer, where it can be liked; the like count opens the likers.
 */
@EFragment(R.layout.fragment_comment)
public class IdolSocialFragment extends BaseCommentFragment {

    /**
     * Starts as the fragment argument and is replaced by the server's copy on each successful
     * reload; every request uses its id.
     */
    @FragmentArg
    Social social;

    @RestService
    SocialRestClient socialRestClient;

    @Bean
    SimpleDownload simpleDownload;

    /**
     * Null until setHeaderViews runs; refreshCommentCount returns early while it is null.
     */
    View headerView;
    /**
     * Replaced with a new list on each load or delete rather than edited in place. Its order
     * matches the ids sent for like checks.
     */
    List<Comment> comments = new ArrayList<Comment>();
    BaseCommentFragment$CommentAdapter commentAdapter;
    /**
     * Whether the user likes the post. It stays null when the user is logged out, and the heart
     * shows as not liked while it is null.
     */
    Like like;
    /**
     * Set by the first comment load. From then on, the reply count is the list size instead of the
     * post's stored count.
     */
    boolean commentsLoaded;

    @AfterInject
    void afterInject() {
        // Every request from this client goes through
        // DeleteEnableHttpComponentsClientHttpRequestFactory instead of the default factory.
        socialRestClient.getRestTemplate().setRequestFactory(new DeleteEnableHttpComponentsClientHttpRequestFactory());
        socialRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(getActivity()));
    }

    @AfterViews
    void init() {
        initCommentViews(getView());
        if (getRootFragmentActivity() != null) {
            getRootFragmentActivity().titleGlobalNavi(getString(R.string.GROUP_TAB_SOCIAL));
        }
        commentSwipeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<SwipeListView> refreshView) {
                requestGetListData();
            }
        });
        // First load right after the views exist; pull-to-refresh uses the same call.
        requestGetListData();
    }

    @Override
    protected void setHeaderViews() {
        headerView = inflater.inflate(R.layout.item_sns_social_header, null);
        // The header is added before setAdapter, the order a ListView needs for a header to show.
        commentSwipeListView.getRefreshableView().addHeaderView(headerView);
        // The adapter is created once and kept, so later header rebuilds reuse it.
        if (commentAdapter == null) {
            commentAdapter = new BaseCommentFragment$CommentAdapter(this, inflater);
        }
        commentAdapter.setList(comments);
        commentSwipeListView.setAdapter(commentAdapter);

        TopAlignedOptimalResolutionImageView photoImageView = (TopAlignedOptimalResolutionImageView) headerView.findViewById(R.id.socialTopAlignedOptimalResoultionImageView);
        if (social.getPhoto() != null) {
            photoImageView.displayFullSize(social.getPhoto());
            photoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 1010 routes the return to mediaDetailResult.
                    IdolMediaDetailActivity_.intent(IdolSocialFragment.this).social(social).single(true).startForResult(1010);
                }
            });
        } else {
            // A post with no photo hides the whole image area.
            headerView.findViewById(R.id.socialImageRelativeLayout).setVisibility(View.GONE);
        }
        OptimalResolutionImageView userPhotoImageView = (OptimalResolutionImageView) headerView.findViewById(R.id.socialGroupProfileOptimalResolutionImageView);
        if (social.getUserPhoto() != null) {
            userPhotoImageView.display(social.getUserPhoto(), 70, 70);
        } else {
            userPhotoImageView.setImageResource(R.drawable.thpic);
        }
        ImageView typeImageView = (ImageView) headerView.findViewById(R.id.socialTypeImageView);
        // Any other type leaves the icon as the layout sets it.
        if ("youtube".equals(social.getType())) {
            typeImageView.setImageResource(R.drawable.stream_img_youtube);
        } else if ("instagram".equals(social.getType())) {
            typeImageView.setImageResource(R.drawable.stream_img_insta);
        } else if ("twitter".equals(social.getType())) {
            typeImageView.setImageResource(R.drawable.stream_img_twtr);
        } else if ("weibo".equals(social.getType())) {
            typeImageView.setImageResource(R.drawable.stream_img_wibo);
        }
        ((TextView) headerView.findViewById(R.id.socialUploaderNameTextView)).setText(social.getUserId());
        TextView titleTextView = (TextView) headerView.findViewById(R.id.socialContentTitleTextView);
        // The description is used when present; an empty or null description falls back to the
        // title.
        titleTextView.setText(TextUtils.isEmpty(social.getDesc()) ? social.getTitle() : social.getDesc());
        // The text opens the post where it was first published.
        titleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(social.getOriginalUrl())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(social.getOriginalUrl())));
                }
            }
        });
        ((TextView) headerView.findViewById(R.id.socialUploadDateTextView)).setText(TimeUtils.getInstance().timeAgo(social.getStreamCreatedTime()));
        headerView.findViewById(R.id.socialHeartCountTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The likers list opens only when the post has at least one like.
                if (social.getLikeCount() > 0) {
                    getFragmentStackManager().linkToCurrentStack(UserListFragment_.builder().social(social).build());
                }
            }
        });
        View shareView = headerView.findViewById(R.id.socialShareImageView);
        // Sharing is offered only for posts with a photo.
        shareView.setVisibility(social.getPhoto() != null ? View.VISIBLE : View.GONE);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is taken with get() and started by the fragment, so result 1014 comes
                // back to this fragment's mediaShareResult.
                startActivityForResult(SharePopupActivity_.intent(getActivity()).social(social).get(), 1014);
            }
        });
        // Draws the heart and the counts from the current social before any reload finishes.
        refreshCommentCount();
    }

    /**
     * Reloads the post (its counts), whether the user likes it, and then its comments.
     */
    @Override
    @Background
    protected void requestGetListData() {
        // A failed fetch keeps the previous social, so the id used below is kept.
        Response response = socialRestClient.getSocial(social.getId());
        if (response != null && response.getSocial() != null) {
            social = response.getSocial();
        }
        // A logged-out user skips the like check and keeps whatever like was set before.
        if (centralRepository.isLoggedIn()) {
            Response likeResponse = socialRestClient.checkLike(social.getId());
            if (likeResponse != null && likeResponse.getLike() != null) {
                like = likeResponse.getLike();
            }
        }
        // The counts are redrawn from the new post; the comment request then runs as a separate
        // background task.
        refreshCommentCount();
        requestCheckComment();
    }

    @Background(id = "requestCheckComment")
    void requestCheckComment() {
        centralRepository.clearNextRequestKeyMap();
        Response response = socialRestClient.getComments(social.getId());
        if (response != null && response.getComments() != null) {
            processResponse(response);
        } else {
            // On failure only the refresh indicator stops, and the comments already shown stay.
            refreshComplete();
        }
    }

    @UiThread
    void processResponse(Response response) {
        // A copy of the server list, so later edits here leave the response's list unchanged.
        comments = new ArrayList<Comment>(response.getComments());
        commentsLoaded = true;
        // Shown at once, then redrawn after the like states arrive.
        commentAdapter.setList(comments);
        requestCheckCommentLikes();
    }

    List<Long> getCommentIds() {
        List<Long> commentIds = new ArrayList<Long>();
        // Ids are collected in list order, which requestCheckCommentLikes relies on when it pairs
        // likes with comments.
        for (Comment comment : comments) {
            commentIds.add(comment.getId());
        }
        return commentIds;
    }

    /**
     * Marks the comments the user likes; the likes come back in the order of the ids sent.
     */
    @Background
    void requestCheckCommentLikes() {
        if (centralRepository.isLoggedIn() && !comments.isEmpty()) {
            Response response = socialRestClient.checkCommentLikes(PhotopingUtil.generateLongArrayParam(getCommentIds()));
            if (response != null && response.getLikes() != null) {
                // Pairs by index and stops at the shorter list: 5 comments and 4 likes update only
                // the first 4 comments.
                for (int i = 0; i < response.getLikes().size() && i < comments.size(); i++) {
                    comments.get(i).setLiked(response.getLikes().get(i).isLiked());
                }
            }
        }
        // Reached on every path, so the refresh also ends here when the user is logged out or
        // there are no comments.
        updateTalkAdapter();
    }

    @Override
    @UiThread
    protected void updateTalkAdapter() {
        commentAdapter.setList(comments);
        refreshCommentCount();
        refreshComplete();
    }

    /**
     * Redraws the header's heart and its like and comment counts.
     */
    @UiThread
    void refreshCommentCount() {
        // Returns before the header exists. The reply count shows the post's stored count only
        // before the first load, while the list is empty. For example, a stored count of 12 shows
        // 12, then 10 once 10 comments load, then 9 after one delete.
        if (headerView == null) {
            return;
        }
        ((ImageView) headerView.findViewById(R.id.socialHeartImageView)).setImageResource(like != null && like.isLiked() ? R.drawable.button_idolmedia_heart_clicked : R.drawable.button_idolmedia_heart);
        ((TextView) headerView.findViewById(R.id.socialHeartCountTextView)).setText("" + social.getLikeCount());
        ((TextView) headerView.findViewById(R.id.socialReplyCountTextView)).setText("" + (!commentsLoaded && comments.isEmpty() ? social.getCommentCount() : comments.size()));
    }

    @UiThread
    void refreshComplete() {
        commentSwipeListView.onRefreshComplete();
    }

    /**
     * Empties the list and the input form, then loads the comments again.
     */
    @UiThread
    void clear() {
        commentAdapter.clear();
        hideCommentInputForm(true);
        // The reload runs in the background and ends in updateTalkAdapter, which also refreshes
        // the counts.
        requestCheckComment();
    }

    @Override
    protected void postComment() {
        requestPostComment();
    }

    @Background
    void requestPostComment() {
        // Empty input sends nothing and shows no popup.
        if (!TextUtils.isEmpty(commentInputLimitedEditText.getText().toString())) {
            showSpinner();
            Comment.Post post = new Comment.Post();
            post.setComment(commentInputLimitedEditText.getText().toString());
            // The receiver is attached only while the reply label is visible, so a reply that was
            // dismissed posts as a plain comment.
            if (!TextUtils.isEmpty(receiverId) && commentReplyTextView.getVisibility() == View.VISIBLE) {
                post.setReceiverId(receiverId);
            }
            // A picked file path is sent with the form as a photo resource.
            if (!TextUtils.isEmpty(filePath)) {
                post.setPhoto(new FileSystemResource(filePath));
            }
            // The comment, the receiver and the photo are encoded into one multi-value map for the
            // post.
            socialRestClient.postComment(social.getId(), QueryStringBuilder.buildMultiValueMap(post));
            dismissSpinner();
            showPostCommentCompletePopup();
            clear();
        }
    }

    @Override
    @UiThread
    protected void afterPostComment() {
        hideCommentInputForm(true);
    }

    @Override
    protected void deleteComment(long commentId) {
        requestDeleteComment(commentId);
    }

    @Background
    void requestDeleteComment(long commentId) {
        Comment.Delete delete = new Comment.Delete();
        delete.setCommentId(String.valueOf(commentId));
        // After the call, the comment is dropped locally by id instead of being reloaded; every
        // comment with that id is removed.
        socialRestClient.deleteComment(social.getId(), QueryStringBuilder.buildMultiValueMap(delete));
        List<Comment> remaining = new ArrayList<Comment>();
        for (Comment comment : comments) {
            if (comment.getId() != commentId) {
                remaining.add(comment);
            }
        }
        comments = remaining;
        updateTalkAdapter();
    }

    @Override
    protected void reportComment(long commentId) {
        requestPostSocialCommentReport(social.getId(), commentId);
    }

    @Background
    void requestPostSocialCommentReport(long socialId, long commentId) {
        Comment.Report report = new Comment.Report();
        report.setCommentId(String.valueOf(commentId));
        // A null reply means the report did not go through, so no popup is shown.
        if (socialRestClient.postSocialCommentReport(socialId, QueryStringBuilder.buildMultiValueMap(report)) == null) {
            return;
        }
        showReportCompletePopup();
    }

    @UiThread
    void showReportCompletePopup() {
        PhotopingUtil.showReportCompletePopup(getActivity());
    }

    @Override
    @Background
    protected void requestLikeComment(Comment comment) {
        Comment.Like like = new Comment.Like();
        like.setCommentId(String.valueOf(comment.getId()));
        Response response = socialRestClient.postCommentLike(social.getId(), QueryStringBuilder.buildMultiValueMap(like));
        if (response != null && response.getLike() != null) {
            comment.setLiked(response.getLike().isLiked());
            // The count is raised by one here instead of being fetched again.
            comment.setLikeCount(comment.getLikeCount() + 1);
        }
        updateTalkAdapter();
    }

    @Override
    @Background
    protected void requestUnLikeComment(Comment comment) {
        Comment.Like like = new Comment.Like();
        like.setCommentId(String.valueOf(comment.getId()));
        Response response = socialRestClient.deleteCommentLike(social.getId(), QueryStringBuilder.buildMultiValueMap(like));
        if (response != null && response.getLike() != null) {
            comment.setLiked(response.getLike().isLiked());
            // The count never goes below zero.
            if (comment.getLikeCount() > 0) {
                comment.setLikeCount(comment.getLikeCount() - 1);
            }
        }
        updateTalkAdapter();
    }

    @Override
    protected void dispatchUserListFragment(Comment comment) {
        // The likers list opens only for comments with at least one like.
        if (comment.getLikeCount() > 0) {
            getFragmentStackManager().linkToCurrentStack(UserListFragment_.builder().social(social).comment(comment).build());
        }
    }

    /**
     * The viewer sends no data back for a social post; the post may have been liked there, so
     * its counts and like state are loaded again.
     */
    @OnActivityResult(1010)
    void mediaDetailResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            requestGetListData();
        }
    }

    @OnActivityResult(1014)
    void mediaShareResult() {
        // Any return from the share popup, whatever its result code, closes the comment input
        // form.
        hideCommentInputForm(true);
    }
}
