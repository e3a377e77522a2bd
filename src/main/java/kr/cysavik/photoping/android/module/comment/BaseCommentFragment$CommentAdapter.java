/*
 * Binds the comment list for a fragment that uses a swipe list view. When the list is empty it
 * shows a single placeholder row. Otherwise each row shows the writer's avatar, nickname, staff
 * badge, text, age, like controls and an optional attached photo. Signed-in users also get a
 * slide-out menu with reply, report and delete actions. These actions start disabled;
 * CommentSwipeListener enables them when a row slides open, and the toggle helpers here drive that
 * opening and closing. They convert adapter positions to list indices by adding the header count.
 * Report and delete ask for confirmation in a dialog, then call the fragment with the comment id.
 */
package kr.cysavik.photoping.android.module.comment;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Comment;
import kr.cysavik.photoping.android.util.PhotopingUtil;
import kr.cysavik.photoping.android.util.TimeUtils;
import kr.cysavik.photoping.android.widget.GenericBaseAdapter;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

public class BaseCommentFragment$CommentAdapter extends GenericBaseAdapter<Comment> {
	/**
	 * Fragment that owns the swipe list, the login state and every comment action these rows
	 * trigger.
	 */
	private final BaseCommentFragment fragment;

	@Override
    public int getCount() {
        // A null list gives 0 rows. An empty list gives 1 row, which holds the placeholder.
        // Otherwise there is one row per comment. For example, 0 comments give a count of 1, and 5
        // comments give 5.
        return list == null ? 0 : list.size() == 0 ? 1 : list.size();
    }

    public BaseCommentFragment$CommentAdapter(BaseCommentFragment fragment,LayoutInflater inflater) {
        super(inflater);
		this.fragment = fragment;
    }

    public BaseCommentFragment$CommentAdapter(BaseCommentFragment fragment, LayoutInflater inflater, List<Comment> list) {
        super(inflater, list);
		this.fragment = fragment;
    }

    @Override
    public int getViewTypeCount(){
        // Two row types let ListView keep placeholder rows and comment rows in separate recycling
        // pools.
        return 2;
    }

    @Override
    public int getItemViewType(int position){
        // Type 0, the placeholder, only happens at position 0 of an empty list; every other
        // position is a comment row.
        if(position == 0 && list.size() == 0)
            return 0;
        else
            return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(getItemViewType(position) == 0){
            // The placeholder row is inflated fresh each time and convertView is ignored.
            convertView = inflater.inflate(R.layout.adapterview_empty, parent, false);
        }else {

            // A row is inflated from comment_list when there is nothing to recycle or the recycled
            // view carries the "emptyContent" tag, so a placeholder view is never filled as a
            // comment.
            if(convertView == null || "emptyContent".equals(convertView.getTag())) {
                convertView = inflater.inflate(R.layout.comment_list, parent, false);
            }

            // Type 1 means the list is not empty, so the position indexes a real comment.
            final Comment comment = list.get(position);

            final OptimalResolutionImageView commentWriterAvatarImageView = (OptimalResolutionImageView) convertView.findViewById(R.id.commentWriterAvatarImageView);
            final LinearLayout commentMenu = (LinearLayout) convertView.findViewById(R.id.commentMenu);
            final View commentReplyAction = convertView.findViewById(R.id.commentReplyAction);
            final View commentDeleteAction = convertView.findViewById(R.id.commentDeleteAction);
            final View commentReportAction = convertView.findViewById(R.id.commentReportAction);
            final TextView commentWriterNicknameTextView = (TextView) convertView.findViewById(R.id.commentWriterNicknameTextView);
            final ImageView staffBadge = (ImageView) convertView.findViewById(R.id.staffBadge);
            final TextView commentRegTimeTextView = (TextView) convertView.findViewById(R.id.commentRegTimeTextView);

            final TextView commentText = (TextView) convertView.findViewById(R.id.commentText);
            final OptimalResolutionImageView commentPhoto = (OptimalResolutionImageView) convertView.findViewById(R.id.commentPhoto);
            final LinearLayout swipeMenu = (LinearLayout) convertView.findViewById(R.id.comment_list_swipe_menu);
            RelativeLayout textSpace = (RelativeLayout)convertView.findViewById(R.id.otherChatTextSpace);

            TextView reply_to = (TextView)convertView.findViewById(R.id.receiverView);

            final TextView commentLikeCountView = (TextView) convertView.findViewById(R.id.commentLikeCountView);
            final TextView commentLikeLabelView = (TextView) convertView.findViewById(R.id.commentLikeLabelView);
            // Unlike the label listener below, this one checks isLiked when clicked, not when
            // bound, so it always acts on the current state.
            commentLikeCountView.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(comment.isLiked()) {
                    	fragment.undoLikeComment(comment);
                    }else{
                    	fragment.likeComment(comment);
                    }
                }

            });

            // The label text and its listener are chosen by the like state at bind time. A liked
            // comment shows comment_undo_like and a tap removes the like; otherwise it shows
            // comment_like and a tap adds one.
            if(comment.isLiked()) {
                commentLikeCountView.setText(""+comment.getLikeCount());
                commentLikeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_liked, 0, 0, 0);
                commentLikeLabelView.setText(fragment.getString(R.string.comment_undo_like));
                commentLikeLabelView.setOnClickListener(new OnClickListener(){
                    @Override
                    public void onClick(View v) {
                    	fragment.undoLikeComment(comment);
                    }

                });
            }else{
                commentLikeCountView.setText(""+comment.getLikeCount());
                commentLikeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_like, 0, 0, 0);
                commentLikeLabelView.setText(fragment.getString(R.string.comment_like));
                commentLikeLabelView.setOnClickListener(new OnClickListener(){
                    @Override
                    public void onClick(View v) {
                    	fragment.likeComment(comment);
                    }

                });
            }

            // The "to" line appears only when the comment names a receiver; otherwise it is GONE
            // and takes no space.
            if(comment.getReceiverNickname() != null){
                reply_to.setText(fragment.getString(R.string.message_to, comment.getReceiverNickname()));
            	reply_to.setVisibility(View.VISIBLE);
            } else {
            	reply_to.setVisibility(View.GONE);
            }

            // The staff badge shows only when the writer exists and is staff; a missing writer
            // hides it.
            if(comment.getWriter() != null && comment.getWriter().isStaff()){
                staffBadge.setVisibility(View.VISIBLE);
            }else{
                staffBadge.setVisibility(View.GONE);
            }

            // The swipe menu and its actions are wired only for a signed-in user.
            if(fragment.getCentralRepository().isLoggedIn()) {

                // Tapping either the swipe menu or the menu button toggles this row's slide. The
                // position is captured now, so these listeners act on the row as it was bound.
                swipeMenu.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleReplySlideAt(position);
                    }
                });
                commentMenu.setVisibility(View.VISIBLE);
                // The tag attaches the bound comment to the menu view, so it can be read back from
                // the view.
                commentMenu.setTag(comment);
                commentMenu.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleReplySlideAt(position);
                    }
                });

                // Actions start disabled. CommentSwipeListener.onOpened enables them once the row
                // slides open and disables them again when it closes, so a closed row's actions do
                // nothing.
                commentReplyAction.setEnabled(false);
                commentReportAction.setEnabled(false);
                commentDeleteAction.setEnabled(false);

                commentReplyAction.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reReply(position, comment);
                    }
                });

                commentReportAction.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        replyReport(position, comment.getId());
                    }
                });

                commentDeleteAction.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        replyDelete(position, comment.getId());
                    }
                });

                // Delete is offered only on the user's own comments, matched by writer id through
                // isMe. Other users' comments, and comments with no writer, get report instead.
                if(comment.getWriter() == null || !fragment.getCentralRepository().isMe(comment.getWriter().getId())) {
                    commentDeleteAction.setVisibility(View.GONE);
                    commentReportAction.setVisibility(View.VISIBLE);
                }else{
                    commentDeleteAction.setVisibility(View.VISIBLE);
                    commentReportAction.setVisibility(View.GONE);
                }
            }else{
                // For a signed-out user the menu is INVISIBLE rather than GONE, so it keeps its
                // space in the layout, and all actions stay disabled.
                commentMenu.setVisibility(View.INVISIBLE);
                commentReplyAction.setEnabled(false);
                commentReportAction.setEnabled(false);
                commentDeleteAction.setEnabled(false);
            }

            commentText.setText(comment.getText());
            // setText may store the text as a Spannable. Only in that case is it passed to
            // PhotopingUtil.removeUnderlines, which takes that type.
            CharSequence commentTextStr = commentText.getText();
            if (commentTextStr instanceof Spannable) {
                PhotopingUtil.removeUnderlines((Spannable) commentTextStr);
            }
            // The creation time is shown as relative text produced by TimeUtils.timeAgo.
            commentRegTimeTextView.setText(TimeUtils.getInstance().timeAgo(comment.getCreateTime()));

            int bottom_padding = textSpace.getPaddingBottom();
            int top_padding = textSpace.getPaddingTop();
            int right_padding = textSpace.getPaddingRight();
            int left_padding = textSpace.getPaddingLeft();
            textSpace.setPadding(left_padding, top_padding, right_padding, bottom_padding);

            if (comment.getWriter() != null) {

                // The avatar is requested at 80 by 80, falling back to the placeholder image when
                // the writer has no photo.
                if(comment.getWriter().getPhoto() != null) {
                    commentWriterAvatarImageView.display(comment.getWriter().getPhoto(), 80, 80);
                }else{
                    commentWriterAvatarImageView.setImageResource(R.drawable.profile_no_img_3);
                }

                commentWriterNicknameTextView.setText(comment.getWriter().getNickname());
                // The nickname opens the profile through showUserProfile, while the avatar uses
                // showCommentUserProfile. Both pass the writer's id.
                commentWriterNicknameTextView.setOnClickListener(dispatchUserProfileView(comment));
                commentWriterAvatarImageView.setOnClickListener(new OnClickListener(){
                    @Override
                    public void onClick(View v) {
                    	fragment.showCommentUserProfile(comment.getWriter().getId());
                    }

                });
            }

            ((RelativeLayout.LayoutParams)commentText.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, R.id.commentPhoto);

            // The text is first anchored LEFT_OF the photo. With no photo, the photo is GONE and a
            // second addRule with the same verb replaces that anchor with the menu. Setting the
            // rule on every bind resets the anchor on recycled rows.
            if (comment.getPhoto() != null) {
                commentPhoto.display(comment.getPhoto(), 100, 100);
                commentPhoto.setOnClickListener(new OnClickListener(){
                    @Override
                    public void onClick(View v) {
                    	fragment.showCommentPhoto(comment);
                    }

                });
                commentPhoto.setVisibility(View.VISIBLE);
            } else {
                commentPhoto.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams)commentText.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, R.id.commentMenu);
            }
            // Tapping anywhere else on the row calls the fragment's toggleComment.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                	fragment.toggleComment();
                }
            });
        }
        return convertView;
    }

    protected void closeReplySlide(int position) {        
    	// List indices count header views but adapter positions do not. With one header, position
    	// 0 is list index 1.
    	int uiIndex = position + fragment.commentSwipeListView.getRefreshableView().getHeaderViewsCount();
    	fragment.commentSwipeListView.getRefreshableView().closeAnimate(uiIndex);
    }
    
    protected boolean isReplySlideOpened(int position){
    	// Checks the open state at the same header-shifted list index used by closeReplySlide.
    	int uiIndex = position + fragment.commentSwipeListView.getRefreshableView().getHeaderViewsCount();
		return fragment.commentSwipeListView.getRefreshableView().isOpened(uiIndex);
    }

    // Returns whether the slide is open after toggling.
    protected boolean toggleReplySlideAt(int position) {
    	// Same header shift as closeReplySlide: position 2 with one header becomes list index 3.
    	int uiIndex = position + fragment.commentSwipeListView.getRefreshableView().getHeaderViewsCount();
		boolean isOpened = fragment.commentSwipeListView.getRefreshableView().isOpened(uiIndex);
        if(isOpened)
        	fragment.commentSwipeListView.getRefreshableView().closeAnimate(uiIndex);
        else {
        	// Any other open rows are closed before this one opens, so this path leaves at most
        	// one row open. The menu slides open from the right.
        	fragment.commentSwipeListView.getRefreshableView().closeOpenedItems();
        	fragment.commentSwipeListView.getRefreshableView().openRightAnimate(uiIndex);
        }
		return !isOpened;
    }

    protected void replyReport(int position, final long commentId) {
    	// The actions can only be tapped while the row is open, so the toggle here closes the
    	// slide before the confirmation dialog appears.
    	toggleReplySlideAt(position);
        // The comment is reported only after the dialog's listener fires, using the id captured
        // when the row was bound.
        PhotopingUtil.showErrorPopup(
                fragment.getString(R.string.error_message_comment_report_confirm),
                fragment.getString(R.string.error_message_comment_report_content),
                getActivity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	fragment.doReportComment(commentId);
                    }
                });
    }

    protected void replyDelete(int position, final long commentId) {
    	// Closes the open slide the same way, then deletes by id only from the dialog's click
    	// listener.
    	toggleReplySlideAt(position);
        PhotopingUtil.showDialogPopup(R.string.error_message_comment_delete_content, getActivity(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	fragment.doDeleteComment(commentId);
                    }
                });
    }

    protected void reReply(int position, Comment comment) {
    	// The reply target is stored on the fragment as the writer id in text form; id 42 becomes
    	// "42". This step dereferences the writer, so the comment must have one.
    	fragment.receiverId = "" + comment.getWriter().getId();
    	// After closing the slide, the fragment shows the "replying to" label with the writer's
    	// nickname and then opens the input form.
    	toggleReplySlideAt(position);
		fragment.showCommentReplyTextView(comment.getWriter().getNickname());
    	fragment.showCommentInputForm();
    }

    /**
     * Builds a listener that reads the writer's id when clicked and opens that user's profile
     * through the fragment.
     */
    private View.OnClickListener dispatchUserProfileView(final Comment comment) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	fragment.showUserProfile(comment.getWriter().getId());
            }
        };
    }

    @Override
    protected View getFooterView() {
    	// The list footer comes from the fragment.
    	return fragment.getFooter();
    }

    Activity getActivity() {
    	// Uses the fragment's host activity, which the confirmation dialogs need as their context.
    	return fragment.getActivity();
    }
}
