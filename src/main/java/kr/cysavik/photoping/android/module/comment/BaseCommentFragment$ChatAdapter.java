/*
 * Binds chat rows on top of the plain message rows. Each override first lets the parent adapter
 * inflate or recycle the row and fill in its text, time, photo and date line, then casts the item
 * to Chat and adds extra controls. It adds a like counter whose tap likes or unlikes, and a "to"
 * line naming the receiver. Rows from the current user also open the chat photo on tap. Rows from
 * others also get the writer's avatar and nickname plus report and reply buttons. Every action is
 * handed back to the shared fragment.
 */
package kr.cysavik.photoping.android.module.comment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.Chat;
import kr.cysavik.photoping.android.model.ChatAndMessage;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

public class BaseCommentFragment$ChatAdapter extends BaseCommentFragment$MessageAdapter {
	/**
	 * Fragment that receives every like, report, reply, profile and photo action raised from a
	 * row.
	 */
	private final BaseCommentFragment fragment;

	public BaseCommentFragment$ChatAdapter(BaseCommentFragment fragment,
			LayoutInflater inflater) {
		super(fragment, inflater);
		this.fragment = fragment;
	}

	public BaseCommentFragment$ChatAdapter(BaseCommentFragment fragment,
			LayoutInflater inflater, List<ChatAndMessage> list) {
		super(fragment, inflater, list);
		this.fragment = fragment;
	}

	@Override
    protected View getMyChatView(int position, View convertView, ViewGroup parent) {
        // The parent inflates my_chat when no row is recycled and fills the common parts, so the
        // views looked up below already exist.
        convertView = super.getMyChatView(position, convertView, parent);
        // getItem returns ChatAndMessage, so this cast assumes the adapter holds only Chat items.
        final Chat chat = (Chat) getItem(position);

        ImageView chatPhotoImageView = (ImageView) convertView.findViewById(R.id.chatPhotoImageView);
        TextView messageTextView = (TextView) convertView.findViewById(R.id.messageTextView);
        TextView chatLikeCountView = (TextView) convertView.findViewById(R.id.chatLikeCountView);
        // Visibility and listeners are set on every bind because ListView recycles rows, and a
        // reused row would otherwise keep the previous item's state.
        chatLikeCountView.setVisibility(View.VISIBLE);
        // The icon and the listener follow the like state at bind time. A liked chat shows
        // ic_chat_liked and a tap undoes the like; otherwise ic_chat_like is shown and a tap likes
        // it.
        if(chat.isLiked()) {
            // Concatenating with "" turns the int count into text; a count of 3 displays as "3".
            chatLikeCountView.setText(""+chat.getLikeCount());
            chatLikeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_liked, 0, 0, 0);
            chatLikeCountView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.undoLikeChatOrMessage(chat);
                }
            });
        }else{
            chatLikeCountView.setText(""+chat.getLikeCount());
            chatLikeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_like, 0, 0, 0);
            chatLikeCountView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.likeChatOrMessage(chat);
                }
            });
        }
        
        chatPhotoImageView.setVisibility(View.VISIBLE);
        TextView receiverView = (TextView) convertView.findViewById(R.id.receiverView);
        // The line is hidden (GONE, which frees its space) when there is no receiver, and
        // otherwise formats the nickname through the message_to string.
        if(chat.getReceiverNickname() != null){
        	receiverView.setVisibility(View.VISIBLE);
        	receiverView.setText(fragment.getString(R.string.message_to, chat.getReceiverNickname()));
        } else {
        	receiverView.setVisibility(View.GONE);
        }
        
        // Tapping the row's photo view opens this chat's photo through the fragment.
        chatPhotoImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.showChatPhoto(chat);
            }
        });

        return convertView;
    }

    @Override
    protected View getOtherChatView(int position, View convertView, ViewGroup parent) {
        // The parent inflates chat_list when needed and sets the message text, time, attached
        // photo and date line before the chat-specific parts are added here.
        convertView = super.getOtherChatView(position, convertView, parent);
        final Chat chat = (Chat) getItem(position);

        // Despite its variable name, this view is the writer's nickname label,
        // otherNicknameTextView.
        TextView chat_input_freeTextView = (TextView) convertView.findViewById(R.id.otherNicknameTextView);
        TextView receiverView = (TextView) convertView.findViewById(R.id.receiverView);
        ImageView replyLeftImageView = (ImageView) convertView.findViewById(R.id.replyLeftImageView);
        ImageView replyRightImageView = (ImageView) convertView.findViewById(R.id.replyRightImageView);
        OptimalResolutionImageView commentWriterAvatarImageView = (OptimalResolutionImageView) convertView.findViewById(R.id.otherAvatarImageView);
        TextView otherChatLikeCountView = (TextView) convertView.findViewById(R.id.chatLikeCountView);
        otherChatLikeCountView.setVisibility(View.VISIBLE);
        // Same like toggle as on the current user's rows: the icon and the tap action follow the
        // chat's liked state at bind time.
        if(chat.isLiked()) {
            otherChatLikeCountView.setText(""+chat.getLikeCount());
            otherChatLikeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_liked, 0, 0, 0);
            otherChatLikeCountView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.undoLikeChatOrMessage(chat);
                }
            });
        }else{
            otherChatLikeCountView.setText(""+chat.getLikeCount());
            otherChatLikeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_like, 0, 0, 0);
            otherChatLikeCountView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.likeChatOrMessage(chat);
                }
            });
        }

        // The writer's photo is requested at 100 by 100. A missing writer or photo falls back to
        // the profile_no_img_3 placeholder.
        if(chat.getWriter() != null && chat.getWriter().getPhoto() != null) {
            commentWriterAvatarImageView.display(chat.getWriter().getPhoto(), 100, 100);
        }else{
            commentWriterAvatarImageView.setImageResource(R.drawable.profile_no_img_3);
        }

        // With no writer, the nickname is set to null, which a TextView shows as empty text.
        chat_input_freeTextView.setText(chat.getWriter() != null ? chat.getWriter().getNickname() : null);
        chat_input_freeTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the profile by passing the whole chat, not a user id.
                fragment.showUserProfile(chat);
            }
        });

        if (chat.getReceiverNickname() != null) {
            receiverView.setVisibility(View.VISIBLE);
            receiverView.setText(fragment.getString(R.string.message_to, chat.getReceiverNickname()));
        } else {
            receiverView.setVisibility(View.GONE);
        }

        // The left button reports the chat and the right one replies to it. Both are made visible
        // on every bind.
        replyLeftImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.reportChatOrMessage(chat);
            }
        });

        replyLeftImageView.setVisibility(View.VISIBLE);
        replyRightImageView.setVisibility(View.VISIBLE);
        replyRightImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.replyChatOrMessage(chat);
            }
        });
        // Row with writer details, like, report and reply controls, ready for the list.
        return convertView;
    }
	
}
