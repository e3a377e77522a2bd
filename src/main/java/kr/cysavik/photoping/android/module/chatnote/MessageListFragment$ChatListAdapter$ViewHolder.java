package kr.cysavik.photoping.android.module.chatnote;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

/**
 * The views of one conversation row, kept in the row's tag so a recycled row is not looked up
 * again.
 */
class MessageListFragment$ChatListAdapter$ViewHolder {

	final MessageListFragment$ChatListAdapter adapter;

	OptimalResolutionImageView chatListProfileOptimalResolutionImageView;
	ImageView chatListBlockImageView;
	TextView chatListNickNameTextView;
	TextView chatListContentTextView;
	TextView chatListDateTextView;
	TextView chatListCountTextView;

	RelativeLayout chatListEditModeRelativeLayout;
	LinearLayout chatListBlockLinearLayout;
	LinearLayout chatListReportLinearLayout;
	LinearLayout chatListDeleteLinearLayout;
	TextView messageListBlockButtonTitle;

	MessageListFragment$ChatListAdapter$ViewHolder(MessageListFragment$ChatListAdapter adapter) {
		this.adapter = adapter;
	}
}
