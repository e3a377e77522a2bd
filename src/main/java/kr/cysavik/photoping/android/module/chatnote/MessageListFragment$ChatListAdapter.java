/*
 * Binds each MessageList entry to a chat-list row, reusing inflated rows through a holder stored
 * in the view's tag. Every bind sets the row's photo, block icon and button label, nickname, last
 * message text, date, unread count and edit-mode panel from the item and from the fragment's
 * editMode flag. The row's block, report and delete areas and the row click hand the target user
 * to the owning fragment, which performs the requests, popups and profile navigation. The block
 * toggle also changes the item itself and redraws the list, so the row shows the new state from
 * the model.
 */
package kr.cysavik.photoping.android.module.chatnote;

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
import kr.cysavik.photoping.android.model.Message;
import kr.cysavik.photoping.android.model.MessageList;
import kr.cysavik.photoping.android.model.User;
import kr.cysavik.photoping.android.module.BaseFragment;
import kr.cysavik.photoping.android.util.TimeUtils;
import kr.cysavik.photoping.android.widget.GenericBaseAdapter;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

/**
 * Chat List View Adapter 입니다.
 *
 */
class MessageListFragment$ChatListAdapter extends GenericBaseAdapter<MessageList> {

	/**
	 * The owning fragment, used for server requests, popups, string resources, profile navigation
	 * and the editMode flag.
	 */
	final MessageListFragment fragment;

	public MessageListFragment$ChatListAdapter(MessageListFragment fragment, LayoutInflater inflater, List<MessageList> models) {
		super(inflater, models);
		this.fragment = fragment;
	}

	@Override
	protected View getFooterView() {
		// Returns no footer view for this list.
		return null; 
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		MessageListFragment$ChatListAdapter$ViewHolder ViewHolder;
		// A new row is inflated and its child views looked up once; a recycled row takes its
		// holder back from the tag, which skips the lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_chat_list, parent, false); 
			ViewHolder = new kr.cysavik.photoping.android.module.chatnote.MessageListFragment$ChatListAdapter$ViewHolder(this);

			ViewHolder.chatListProfileOptimalResolutionImageView = (OptimalResolutionImageView)convertView.findViewById(R.id.chat_list_profile_optimal_resolution_image_view);
			ViewHolder.chatListBlockImageView = (ImageView)convertView.findViewById(R.id.chat_list_block_image_view);
			ViewHolder.chatListNickNameTextView = (TextView)convertView.findViewById(R.id.chat_list_nick_name_text_view);
			ViewHolder.chatListContentTextView = (TextView)convertView.findViewById(R.id.chat_list_content_text_view);
			ViewHolder.chatListDateTextView = (TextView)convertView.findViewById(R.id.chat_list_date_text_view);
			ViewHolder.chatListCountTextView = (TextView)convertView.findViewById(R.id.chat_list_count_text_view);

			/* 편집 모드 레이아웃 */
			ViewHolder.chatListEditModeRelativeLayout = (RelativeLayout)convertView.findViewById(R.id.chat_list_edit_mode_relative_layout);
			ViewHolder.chatListBlockLinearLayout = (LinearLayout)convertView.findViewById(R.id.chat_list_block_linear_layout);
			ViewHolder.chatListReportLinearLayout = (LinearLayout)convertView.findViewById(R.id.chat_list_report_linear_layout);
			ViewHolder.chatListDeleteLinearLayout = (LinearLayout)convertView.findViewById(R.id.chat_list_delete_linear_layout);
			ViewHolder.messageListBlockButtonTitle = (TextView)convertView.findViewById(R.id.message_list_block_button_title);

			convertView.setTag(ViewHolder);
		} else {
			ViewHolder = (kr.cysavik.photoping.android.module.chatnote.MessageListFragment$ChatListAdapter$ViewHolder)convertView.getTag();
		}

		final MessageList item = getItem(position);
		final User targetUser = item.getTargetUser();
		final Message lastChat = item.getLastChat();

		/* 편집 모드 위젯 OnClick 이벤트 */
		ViewHolder.chatListBlockLinearLayout.setOnClickListener(new OnClickListener() {//차단
			@Override
			public void onClick(View v) {
				// The new state shows at once and is sent to the server.
				if((item.isBlocked())){
					item.setBlocked(false);
					fragment.requestDeleteBlockChat(targetUser.getId());
				} else {
					item.setBlocked(true);
					fragment.requestBlockChat(targetUser.getId());
				}
				// Redraws all rows so the icon and the button title below follow the flipped
				// blocked value.
				notifyDataSetChanged();
			}
		});

		ViewHolder.chatListReportLinearLayout.setOnClickListener(new OnClickListener() {//신고
			@Override
			public void onClick(final View v) {

				// The listener passed here has an empty body, so whatever the popup does after it
				// calls execute adds nothing more here.
				fragment.setupUserReportPopup(targetUser, new BaseFragment.ExecuteListener() {
					@Override
					public void execute() {


					}
				});
			}
		});

		ViewHolder.chatListDeleteLinearLayout.setOnClickListener(new OnClickListener() {//삭제
			@Override
			public void onClick(final View v) {

				fragment.setupConversationInformAndExecuteDeleteListener(targetUser, new BaseFragment.ExecuteListener() {
					@Override
					public void execute() {

						// The list is loaded again once the server has deleted the conversation.
						fragment.requestDeleteChat(targetUser.getId());
					}
				});
			}
		});

		/* 프로필 사진*/
		if(item.getTargetUser().getPhoto() != null) {
			ViewHolder.chatListProfileOptimalResolutionImageView.display(targetUser.getPhoto(), 100, 100);
		} else {
			ViewHolder.chatListProfileOptimalResolutionImageView.setImageResource(R.drawable.deafult_profile_img);
		}

		//사용자 차단 표시 
		if(item.isBlocked()){
			ViewHolder.chatListBlockImageView.setImageResource(R.drawable.list_block_icon);
			ViewHolder.messageListBlockButtonTitle.setText(fragment.getString(R.string.message_list_unblock));
		} else{
			// Resource 0 clears the block icon, so a recycled row that was blocked shows no icon.
			ViewHolder.chatListBlockImageView.setImageResource(0);
			ViewHolder.messageListBlockButtonTitle.setText(fragment.getString(R.string.message_list_block_m));
		}

		/* 닉네임, 마지막 대화 내용*/
		ViewHolder.chatListNickNameTextView.setText(targetUser.getNickname()); 
		ViewHolder.chatListContentTextView.setText(lastChat.getText());

		/* 날짜*/
		TimeUtils timeUtils = TimeUtils.getInstance();

		if(timeUtils.isToday(lastChat.getSentTime())){
			String  todayString = timeUtils.getFormatted(fragment.getString(R.string.time_format_h_m_ap), lastChat.getSentTime());
			if (todayString != null) {
				ViewHolder.chatListDateTextView.setText(todayString);
				ViewHolder.chatListDateTextView.setVisibility(View.VISIBLE);
			} else{
				ViewHolder.chatListDateTextView.setVisibility(View.GONE);
			}
		} else if(timeUtils.isYesterday(lastChat.getSentTime())){
			String yesterdayString = timeUtils.getFormatted(fragment.getString(R.string.time_format_yesterday), lastChat.getSentTime());
			if (yesterdayString != null) {
				ViewHolder.chatListDateTextView.setText(yesterdayString);
				ViewHolder.chatListDateTextView.setVisibility(View.VISIBLE);
			} else{
				ViewHolder.chatListDateTextView.setVisibility(View.GONE);
			}
		} else {
			String agoString = timeUtils.getFormatted(fragment.getString(R.string.time_format_mm_yy), lastChat.getSentTime());
			if (agoString != null) {
				ViewHolder.chatListDateTextView.setText(agoString);
				ViewHolder.chatListDateTextView.setVisibility(View.VISIBLE);
			} else{
				ViewHolder.chatListDateTextView.setVisibility(View.GONE);
			}
		} 

		/* 읽지 않은 메시지 개수 */
		if(item.getNewChatCount() == 0){ 
			ViewHolder.chatListCountTextView.setVisibility(View.GONE); 
		} else{
			ViewHolder.chatListCountTextView.setVisibility(View.VISIBLE);
			ViewHolder.chatListCountTextView.setText(item.getNewChatCount() + "");
		}

		/* 아이템 클릭 이벤트 */
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 fragment.friendProfile(targetUser); 

			}
		});

		/* 편집 모드 활성화 */
		if(fragment.editMode){
			ViewHolder.chatListEditModeRelativeLayout.setVisibility(View.VISIBLE);
		} else {
			ViewHolder.chatListEditModeRelativeLayout.setVisibility(View.GONE);
		}
		return convertView;
	}
}
