/*
 * Shows one media item as a list whose headers are the item view and a comment-loading row, whose
 * rows are the item's comments, and whose footer holds the comment input and, unless ads were
 * purchased, an ad banner. Comment loading runs requestCheckComment in the background, then
 * processResponse on the UI thread, then requestCheckCommentLikes in the background, and ends in
 * updateTalkAdapter, which attaches the adapter and updates the count. Posting, deleting, liking
 * and reporting each call the REST client off the UI thread and then redraw or reload. The
 * comments list, commentAdapter and the repository's next-request-key map are shared by all of
 * these paths, and a 1010 result rebuilds the headers around a new item.
 */
package kr.cysavik.photoping.android.module.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kr.cysavik.photoping.android.CentralRepository;
import kr.cysavik.photoping.android.CentralRepository_;
import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.handler.CommonRestErrorHandler_;
import kr.cysavik.photoping.android.io.SimpleDownload;
import kr.cysavik.photoping.android.io.SimpleInternalStorage;
import kr.cysavik.photoping.android.model.Chat;
import kr.cysavik.photoping.android.model.Comment;
import kr.cysavik.photoping.android.model.Item;
import kr.cysavik.photoping.android.model.Like;
import kr.cysavik.photoping.android.model.Response;
import kr.cysavik.photoping.android.module.ActivityRequestConstant;
import kr.cysavik.photoping.android.module.ApiType;
import kr.cysavik.photoping.android.module.FragmentActivity;
import kr.cysavik.photoping.android.module.comment.BaseCommentFragment;
import kr.cysavik.photoping.android.module.post.PostSelectActivity;
import kr.cysavik.photoping.android.module.post.PostSelectActivity_;
import kr.cysavik.photoping.android.module.comment.BaseCommentFragment$CommentAdapter;
import kr.cysavik.photoping.android.module.post.PostIdolMediaActivity_;
import kr.cysavik.photoping.android.util.GZLog;
import kr.cysavik.photoping.android.util.PhotopingUtil;
import kr.cysavik.photoping.android.util.QueryStringBuilder;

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

@EFragment(R.layout.photo_comment)
public class IdolMediaFragment extends BaseCommentFragment implements AdListener {

    @RestService
    IdolMediaRestClient idolMediaRestClient;

    @Bean
    SimpleDownload simpleDownload;

    @FragmentArg
    long userId;
    @FragmentArg
    Item item;
    @FragmentArg
    long searchInfoId;
    @FragmentArg
    String listNextRequestKey;
    @FragmentArg
    ArrayList<Item> items;
    @FragmentArg
    boolean postVote;
    @FragmentArg
    boolean postHowdy;
    @FragmentArg
    ApiType apiType;

    @FragmentArg
    String keyword;

    // 광고 부분
    InterstitialAd interstitialAd;
    AdRequest adRequest;
    LinearLayout adViewLinearLayout;

    Ad receivedAd;

    SimpleInternalStorage simpleInternalStorage;
    List<Comment> comments;

    
    /**
     * Header row built from the fragment arguments, and rebuilt from the returned extras in
     * mediaDetailResult.
     */
    IdolMediaHeaderLinearLayout idolPhotoHeaderLinearLayout;

    RelativeLayout commentWaitingRelativeLayout;
    TextView commentCount;
    LinearLayout commentRequestLinearLayout;
    TextView requestCommentTextView;
    RelativeLayout networkErrorRelativeLayout;
    TextView networkErrorTitleTextView;
    ProgressBar requestCommentWaitingProgressBar;
    ImageView replyIconImageView;

    /**
     * Adapter over the comments list, created once and kept across view rebuilds.
     */
    BaseCommentFragment$CommentAdapter commentAdapter;

    View footerView;

    @Override
    protected View getFooter() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are kept in fields, so on a repeated onCreateView the header, loading row and
        // footer are built only the first time and the same objects are reused.
        if(idolPhotoHeaderLinearLayout == null){
        	idolPhotoHeaderLinearLayout = IdolMediaHeaderLinearLayout_.build(getActivity(), this, getFragmentStackManager(), apiType, item, items, listNextRequestKey, userId, searchInfoId, keyword);
        }
        if(commentRequestLinearLayout == null){
            commentRequestLinearLayout = (LinearLayout) inflater.inflate(R.layout.item_sns_comment_request_laoding, null);
        }
        
        if(centralRepository == null){
            centralRepository = CentralRepository_.getInstance_(getActivity());
        }

        if(footerView == null){
            // A purchase picks a footer layout without ads, and initAD then sets up nothing;
            // otherwise the footer layout must contain llAd for the banner.
            if (centralRepository.isInAppPurchased()) {
                footerView = inflater.inflate(R.layout.item_sns_no_ad_comment_input_footer, null);
            } else {
                footerView = (LinearLayout) inflater.inflate(R.layout.item_sns_comment_footer_comment, null);
            }
            // Inside the footer null check, so ads are requested once per fragment instance rather
            // than on every view creation.
            initAD();
        }
        // Paging keys are reset before the base init so the first load starts from the beginning.
        centralRepository.clearNextRequestKeyMap();
        super.init(inflater, container);
        // Returns the view that super.init stored in inflated.
        return inflated;
    }

    void initAD() {
        if (!centralRepository.isInAppPurchased()) {
            // The interstitial is only loaded here; it appears later through showAD, once
            // onReceiveAd has recorded it.
            interstitialAd = new InterstitialAd(getActivity(), "YOUR_AD_UNIT_ID");
            adRequest = new AdRequest();
            adRequest.addTestDevice("YOUR_TEST_DEVICE_ID");
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(this);
            if (footerView != null) {
                // footerView is always set by this point when called from onCreateView, so the
                // banner goes into its llAd container.
                adViewLinearLayout = (LinearLayout) footerView.findViewById(R.id.llAd);
                AdView adView = new AdView(getActivity(), AdSize.IAB_MRECT, "YOUR_AD_UNIT_ID");
                AdRequest adRequest = new AdRequest();
                adRequest.addTestDevice("YOUR_TEST_DEVICE_ID");
                adView.loadAd(adRequest);
                adViewLinearLayout.addView(adView);
            }
        }
    }

    @Override
    protected void setHeaderViews(){
        // Requires commentRequestLinearLayout to be inflated already; onCreateView and
        // mediaDetailResult both set it before this can run.
        commentWaitingRelativeLayout = (RelativeLayout) commentRequestLinearLayout.findViewById(R.id.rlCommentWaiting);
        commentCount = (TextView) commentRequestLinearLayout.findViewById(R.id.tvCommentCount);
        networkErrorRelativeLayout = (RelativeLayout) commentRequestLinearLayout.findViewById(R.id.rlNetworkError);
        networkErrorTitleTextView = (TextView) commentRequestLinearLayout.findViewById(R.id.tvNetworkErrorTitle);
        requestCommentWaitingProgressBar = (ProgressBar) commentRequestLinearLayout.findViewById(R.id.pbRequestComment);
        requestCommentTextView = (TextView) commentRequestLinearLayout.findViewById(R.id.tvRequestComment);
        replyIconImageView = (ImageView) commentRequestLinearLayout.findViewById(R.id.ivReplyIcon);

        commentRequestLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing for a logged-out user or once the fragment is detached from its
                // activity.
                if (centralRepository.isLoggedIn()) {
                    if (getActivity() != null) {
                        // The spinner is shown only when no paging key is held yet, that is, for
                        // the first load.
                        if (TextUtils.isEmpty(nextRequestKey)) {
                            requestCommentWaitingProgressBar.setVisibility(View.VISIBLE);
                        }
                        requestGetListData();
                    }
                }
            }
        });

        commentInputLimitedEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The send button stays disabled while the input is empty.
                commentSendButton.setEnabled(!TextUtils.isEmpty(editable.toString()));
            }
        });
        
        if (commentAdapter == null) {
            commentAdapter = new BaseCommentFragment$CommentAdapter(this, inflater);
        }
        // Headers are added only when the list has none, so calling this again does not stack a
        // second copy; the item header goes first and the loading row below it.
        if (commentSwipeListView.getRefreshableView().getHeaderViewsCount() == 0) {
            try {
                commentSwipeListView.getRefreshableView().addHeaderView(idolPhotoHeaderLinearLayout);
                commentSwipeListView.getRefreshableView().addHeaderView(commentRequestLinearLayout);
            } catch (Exception e) {

            }
        }

        // The same footer view is added back after mediaDetailResult removes it, because the
        // footer count is then zero again.
        if (commentSwipeListView.getRefreshableView().getFooterViewsCount() == 0) {
            try {
                commentSwipeListView.getRefreshableView().addFooterView(footerView);

            } catch (Exception e) {

            }
        }

        // Starts from the item's own count; refreshCommentCount later replaces it with the number
        // of comments actually loaded.
        commentCount.setText(item.getCommentCount()+"");

    }

    @AfterInject
    void afterInject() {
        simpleInternalStorage = SimpleInternalStorage.getInstance();
        // Runs after injection and before any request, so every call through this client uses this
        // request factory and the shared error handler.
        idolMediaRestClient.getRestTemplate().setRequestFactory(new DeleteEnableHttpComponentsClientHttpRequestFactory());
        
        idolMediaRestClient.setRestErrorHandler(CommonRestErrorHandler_.getInstance(this.getActivity()));

    }

    void initGnb(){
    	getRootFragmentActivity().titleGlobalNavi(item.getName());
    	// Edit controls appear only when the signed-in user wrote the item; delete does nothing
    	// here, and edit opens the edit screen whose result arrives in mediaDetailResult.
    	if (centralRepository.isMe(item.getWriter().getId()) ) {
    		getRootFragmentActivity().editModeGlobalNavi(new FragmentActivity.OnEditModeGlobalNaviButtonClick() {
                @Override
                public void onDelete() {
                    
                }

                @Override
                public void onAction() {
                    showEditDialog();
                }
            }, false);
    	}
    }
    
    void showEditDialog() {
        PostIdolMediaActivity_.intent(this).item(item).startForResult(1010);
    }

    @AfterViews
    void init() {
        // A fresh list each time the views are set up, so comments from an earlier view are not
        // shown twice.
        comments = new ArrayList<Comment>();

        initGnb();
        initPullToRefresh();

        // postVote takes precedence: when both flags are set, only the vote button is installed.
        if(postVote){
            getRootFragmentActivity().changeToVoteAddImageButton(new FragmentActivity.onAddImageButtonClick() {
                @Override
                public void onAdd() {
                    Intent intent = PostSelectActivity_.intent(IdolMediaFragment.this.getActivity()).mode(PostSelectActivity.MODE_VOTE).get();
                    startActivityForResult(intent, ActivityRequestConstant.MEDIA_GET_REQ_COD);
                }
            });
        }else if(postHowdy){
        	getRootFragmentActivity().changeToHowdyPostButton(new FragmentActivity.OnHowdyPostButtonClick() {
                @Override
                public void onPost() {
                    Intent intent = PostSelectActivity_.intent(IdolMediaFragment.this).mode(PostSelectActivity.MODE_HOWDY).get();
                    // The howdy post flow finishes without a result, so the 1010 handler leaves
                    // this page as it is.
                    startActivityForResult(intent, 1010);
                }
            });
        }
    }

    void initPullToRefresh() {
        commentSwipeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<SwipeListView> listViewPullToRefreshBase) {
                // A pull-down drops the loaded comments and loads them again from the start.
                clearThenRequestComments();
            }
        });

    }

    @UiThread
    void refreshCommentCount() {
        commentCount.setText(comments.size()+"");
    }

    @UiThread
    void refreshComplete() {
        commentSwipeListView.onRefreshComplete();
    }

    @Override
    protected void visibleListView() {
        commentSwipeListView.setVisibility(View.VISIBLE);
        commentSwipeListView.getRefreshableView().setVisibility(View.VISIBLE);
    }

    @Override
    @Background
    protected void requestGetListData() {
        // Already on a background thread, so requestCheckComment runs here directly and its
        // blocking network call stays off the UI thread.
        requestCheckComment();
    }

    @Background(id = "requestCheckComment")
    void requestCheckComment() {
        // Blocking network call; it must not run on the UI thread.
        Response response = idolMediaRestClient.getComments(item.getId());

        // A null response or null comment list leaves the list and the waiting indicators
        // unchanged, and ends a pull-down.
        if (response != null && response.getComments() != null) {
            processResponse(response);

        } else {
            refreshComplete();
        }
    }
    
    @UiThread
    void processResponse(Response response) {
        // The page is reversed and then inserted at the front: a page A, B, C with X already
        // loaded gives C, B, A, X.
        Collections.reverse(response.getComments());
        comments.addAll(0, response.getComments());

        commentWaitingRelativeLayout.setVisibility(View.GONE);
        requestCommentWaitingProgressBar.setVisibility(View.GONE);
        // A non-empty key means more comments exist, so the row keeps showing its request text;
        // otherwise the row loses its click listener and stays inert until setHeaderViews runs
        // again.
        if (!TextUtils.isEmpty(response.getNextRequestKey())) {
            requestCommentTextView.setVisibility(View.VISIBLE);
        } else {
            requestCommentTextView.setVisibility(View.GONE);
            commentRequestLinearLayout.setOnClickListener(null);
        }

        // Starts asynchronously and ends in updateTalkAdapter, which is what attaches the adapter
        // and refreshes the count.
        requestCheckCommentLikes();

        commentAdapter.setList(comments);
    }



    @Override
    @UiThread
    protected void updateTalkAdapter() {
        // An adapter is attached only when none is set, which covers the first load and the
        // reattachment in mediaDetailResult.
        if (commentSwipeListView.getRefreshableView().getAdapter() == null) {
            commentSwipeListView.setAdapter(commentAdapter);
        }
        
        commentAdapter.notifyDataSetChanged();

        refreshCommentCount();
        refreshComplete();
    }

    @Background(id = "requestPostComment")
    void requestPostComment() {
        if (!TextUtils.isEmpty(commentInputLimitedEditText.getText().toString())) {
            showSpinner();
            Comment.Post post = new Comment.Post();
            post.setComment(commentInputLimitedEditText.getText().toString());
            // A reply target is sent only while the reply label is visible, so a stale receiverId
            // from a closed reply is ignored.
            if (!TextUtils.isEmpty(receiverId) && commentReplyTextView.getVisibility() == View.VISIBLE) { // 1:1 답글용
                post.setReceiverId(receiverId);
            }
            if (!TextUtils.isEmpty(filePath)) {
                post.setPhoto(new FileSystemResource(filePath));
            }

            // The server's response is not inspected; the spinner is dismissed, the popup shown
            // and the list reloaded whatever it returns.
            idolMediaRestClient.postComment(item.getId(), QueryStringBuilder.buildMultiValueMap(post));

            dismissSpinner();

            showPostCommentCompletePopup();
            clearThenRequestComments();
        }
    }

    /**
     * Runs on the UI thread because it touches the adapter and form; requestCheckComment is still
     * handed to a background thread by its own annotation.
     */
    @UiThread
    void clearThenRequestComments() {
        centralRepository.clearNextRequestKeyMap();
        commentAdapter.clear();
        hideCommentInputForm(true);
        requestCheckComment();
    }


    @Background
    void requestDeleteComment(long commentId) {
        Comment.Delete delete = new Comment.Delete();
        delete.setCommentId(String.valueOf(commentId));
        // The local copy is removed after the server call returns, whatever the response.
        idolMediaRestClient.deleteComment(item.getId(), QueryStringBuilder.buildMultiValueMap(delete));
        deleteCommentInList(commentId);
        updateTalkAdapter();
    }

    void deleteCommentInList(long commentId) {
        for (Comment comment : comments) {

            if (comment.getId() == commentId) {
                comments.remove(comment);
                // The break right after remove is required: continuing a for-each loop after
                // changing the list would throw ConcurrentModificationException. Only the first
                // comment with a matching id is removed.
                break;
            }
        }
    }

    @Override
    protected CentralRepository getCentralRepository() {
        return centralRepository;
    }

    @Override
    protected void postComment() {
        requestPostComment();
    }

    @Override
    protected void deleteComment(long commentId) {
        requestDeleteComment(commentId);
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    }

    @OnActivityResult(1010)
	void mediaDetailResult(int resultCode, Intent data) {
		// Any result other than RESULT_OK leaves the page unchanged.
		if (resultCode == Activity.RESULT_OK) {
			// 지운 아이템의 화면은 닫는다
			if (data.getBooleanExtra("deleted", false)) {
				// A deleted item closes this page instead of being redrawn.
				getFragmentStackManager().back();
				return;
			}
			// 여기서 수신한 정보를 UI에 반영한다.

			items = data.getParcelableArrayListExtra("items");
			item = data.getParcelableExtra("item");
			listNextRequestKey = data.getStringExtra("listNextRequestKey");
			int viewChangeCount = data.getIntExtra("viewChangeCount", 0);

			int requiredCount = centralRepository.getShowAdRequiredCount();

			// Old headers and footer are removed first, so the header count is zero again and
			// setHeaderViews adds the new ones.
			commentSwipeListView.getRefreshableView().removeHeaderView(idolPhotoHeaderLinearLayout);
			commentSwipeListView.getRefreshableView().removeHeaderView(commentRequestLinearLayout);
			commentSwipeListView.getRefreshableView().removeFooterView(footerView);
			// Platforms before 4.4 refuse a header added while the list has an adapter, so the
			// adapter comes off until setHeaderViews has added the new ones.
			commentSwipeListView.setAdapter(null);
			idolPhotoHeaderLinearLayout = IdolMediaHeaderLinearLayout_.build(getActivity(), this, getFragmentStackManager(), apiType, item, items, listNextRequestKey, userId, searchInfoId, keyword);
			// A new loading row gets a fresh click listener in setHeaderViews, even if the old one
			// had lost it when paging ended.
			commentRequestLinearLayout = (LinearLayout) inflater.inflate(R.layout.item_sns_comment_request_laoding, null);
			
		         
			setHeaderViews();
			commentSwipeListView.setAdapter(commentAdapter);
			// The navigation title and edit controls follow the updated item.
			initGnb();
			commentAdapter.clear();
			centralRepository.clearNextRequestKeyMap();
            // Reloads comments for the new item from the first page.
            requestGetListData();
        }
	}
    
    @UiThread
    void showAD(){
        if(receivedAd != null) {
            if (interstitialAd != null) {
                // Shows the interstitial only when the recorded ad is that same interstitial
                // object.
                if (receivedAd == interstitialAd) {
                    interstitialAd.show();
                }
            }
        }
    }

    @OnActivityResult(1014)
    void mediaShareResult() {
        // After sharing, the input form is hidden.
        hideCommentInputForm(true);
    }

    @Override
    @UiThread
    protected void hideCommentInputForm(boolean majorFormCheck) {

        // Forced onto the UI thread because background methods such as clearThenRequestComments'
        // callers and afterPostComment paths call it.
        super.hideCommentInputForm(majorFormCheck);
    }

    @Override
    protected void reportComment(long commentId) {
        requestPostItemCommentReport(item.getId(), commentId);
    }

    @Background
    void requestPostItemCommentReport(long itemId, long commentId) {
        Comment.Report report = new Comment.Report();
        report.setCommentId(String.valueOf(commentId));
        // A null response stops here without the confirmation popup.
        if (idolMediaRestClient.postItemCommentReport(itemId, QueryStringBuilder.buildMultiValueMap(report)) == null) {
            return;
        }
        showReportCompletePopup();
        GZLog.d("Report complete ID : %d", itemId);
    }

    @UiThread
    void showReportCompletePopup() {
        PhotopingUtil.showReportCompletePopup(getActivity());
    }

    @Override
    @UiThread
    protected void afterPostComment() {
        hideCommentInputForm(true);
    }

    List<Long> getCommentIds() {
        // Ids in the current display order, which requestCheckCommentLikes relies on when matching
        // likes by position.
        List<Long> commentIds = new ArrayList<Long>();
        for (int i = 0; i < comments.size(); i++) {
            commentIds.add(comments.get(i).getId());
        }

        return commentIds;
    }

    @Background
    void requestCheckCommentLikes() {

        try {
            if(centralRepository.isLoggedIn()){
                String parameterLongArray = PhotopingUtil.generateLongArrayParam(getCommentIds());
                Response response = idolMediaRestClient.checkCommentLikes(parameterLongArray);
                if (response != null && response.getLikes() != null) {
                    // Likes are matched to comments by position, not by target id, so the server's
                    // list is taken to follow the order of the ids sent.
                    for (int i = 0; i < response.getLikes().size(); i++) {

                        try {
                            Like like = response.getLikes().get(i);
                            if (like.isLiked()) {
                                comments.get(i).setLiked(true);
                            } else {
                                comments.get(i).setLiked(false);
                            }

                            GZLog.d("comment like status : %s , comment targetid : %d", like.getStatus(), like.getTargetId());

                        } catch (Exception e) {
                            GZLog.d("Invalide index list size is 0");
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // Runs even for a logged-out user or after an error, so the list is always attached and
        // redrawn after a load.
        updateTalkAdapter();
    }

    @Override
    @Background
    protected void requestLikeComment(Comment comment) {
        Comment.Like like = new Comment.Like();
        like.setCommentId(String.valueOf(comment.getId()));
        Response response = idolMediaRestClient.postCommentLike(item.getId(), QueryStringBuilder.buildMultiValueMap(like));
        if (response != null && response.getLike() != null) {
            comment.setLiked(response.getLike().isLiked());
            // Any non-null response adds one to the count, and the liked flag comes from the
            // server.
            comment.setLikeCount(comment.getLikeCount() + 1);

            GZLog.d("comment like status : %s , comment targetid : %d ", response.getLike().getStatus(), response.getLike().getTargetId());
        }
        updateTalkAdapter();

    }

    @Override
    @Background
    protected void requestUnLikeComment(Comment comment) {
        Comment.Like like = new Comment.Like();
        like.setCommentId(String.valueOf(comment.getId()));
        Response response = idolMediaRestClient.deleteCommentLike(item.getId(), QueryStringBuilder.buildMultiValueMap(like));
        if (response != null && response.getLike() != null) {
            comment.setLiked(response.getLike().isLiked());
            // The count is lowered only while positive, so it never drops below zero.
            if (comment.getLikeCount() > 0) {
                comment.setLikeCount(comment.getLikeCount() - 1);
            }

            GZLog.d("comment like status : %s , comment targetid : %d ", response.getLike().getStatus(), response.getLike().getTargetId());
        }
        // The list is redrawn whether or not the call succeeded.
        updateTalkAdapter();
    }

    @Override
    protected void dispatchUserListFragment(Comment comment) {
        // The list of users who liked is opened only when the comment has at least one like.
        if(comment.getLikeCount() > 0) {
            UserListFragment userListFragment = UserListFragment_.builder().item(item).comment(comment).build();
            getFragmentStackManager().linkToCurrentStack(userListFragment);
        }
    }

    @Override
    protected void requestLikeChat(Chat chat) {

    }

    @Override
    protected void requestUnLikeChat(Chat chat) {

    }

    /* AD */

    @Override
    public void onReceiveAd(Ad ad) {
        GZLog.d("Received ad");
        // Only the interstitial is recorded, so banner loads do not make showAD fire.
        if (ad == interstitialAd) {
            receivedAd = ad;
        }
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
        GZLog.d("onFailedToReceiveAd");
    }

    @Override
    public void onPresentScreen(Ad ad) {

    }

    @Override
    public void onDismissScreen(Ad ad) {
        // Loads the next interstitial with the same request after one is closed, so a later showAD
        // has one ready.
        if (interstitialAd != null && adRequest != null) {
            interstitialAd.loadAd(adRequest);
        }
    }

    @Override
    public void onLeaveApplication(Ad ad) {

    }

   
}
