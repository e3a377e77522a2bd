/*
 * Binds a one-to-one message list in which each item is drawn as either the current user's row or
 * the other user's row. The choice comes from the item's isMe flag, and getView passes the row to
 * getMyChatView or getOtherChatView. Subclasses such as the chat adapter override these two
 * methods and call them first. Both kinds of row show text, send time, an optional photo and a
 * date line. The date line appears for the last item and wherever the day differs from the next
 * item. Binding the last row can ask the fragment to load more items. The other user's name and
 * avatar come from otherUser, which only the four-argument constructor sets.
 */
package kr.cysavik.photoping.android.module.comment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import kr.cysavik.photoping.android.R;
import kr.cysavik.photoping.android.model.ChatAndMessage;
import kr.cysavik.photoping.android.model.Photo;
import kr.cysavik.photoping.android.model.User;
import kr.cysavik.photoping.android.util.TimeUtils;
import kr.cysavik.photoping.android.widget.GenericBaseAdapter;
import kr.cysavik.photoping.android.widget.OptimalResolutionImageView;

public class BaseCommentFragment$MessageAdapter extends GenericBaseAdapter<ChatAndMessage> {
    /**
     * View type ids returned by getItemViewType; they must stay within 0 to getViewTypeCount()
     * minus 1.
     */
    private final static int TYPE_MINE = 0;
    private final static int TYPE_OTHER = 1;

    /**
     * Other party shown on incoming rows; it stays null unless passed to the four-argument
     * constructor.
     */
    User otherUser;
    
    final BaseCommentFragment fragment;
    
    public BaseCommentFragment$MessageAdapter(BaseCommentFragment fragment, LayoutInflater inflater) {
        super(inflater);
		this.fragment = fragment;
    }

    public BaseCommentFragment$MessageAdapter(BaseCommentFragment fragment, LayoutInflater inflater, List<ChatAndMessage> list) {
        super(inflater, list);
		this.fragment = fragment;
    }

    public BaseCommentFragment$MessageAdapter(BaseCommentFragment fragment, LayoutInflater inflater, List<ChatAndMessage> list, User otherUser) {
        super(inflater, list);
		this.fragment = fragment;
        this.otherUser = otherUser;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reaching the last item triggers fragment.requestGetListData when the base adapter's
        // isNeededRequestMore(true, 10) agrees.
        if (position == (getList().size() - 1) && isNeededRequestMore(true, 10)) {
        	fragment.requestGetListData();
        }

        // Since there are two view types, ListView only hands back a recycled row of the same
        // type, so each builder gets a view from its own layout.
        int listType = getItemViewType(position);
        if(listType == TYPE_MINE){
            convertView = getMyChatView(position, convertView, parent);
        }else{
            convertView = getOtherChatView(position, convertView, parent);
        }
        return convertView;
    }

    protected View getOtherChatView(int position, View convertView, ViewGroup parent) {
        ChatAndMessage message = getItem(position);

        // Only a missing row is inflated from chat_list; a recycled row of this type is refilled
        // in place.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.chat_list, parent, false);
        }

        TextView otherMessageText = (TextView) convertView.findViewById(R.id.otherMessageText);
        TextView otherTimeText = (TextView) convertView.findViewById(R.id.otherTimeText);
        TextView otherNicknameTextView = (TextView) convertView.findViewById(R.id.otherNicknameTextView);
        OptimalResolutionImageView otherAvatarImageView = (OptimalResolutionImageView) convertView.findViewById(R.id.otherAvatarImageView);
        OptimalResolutionImageView otherMessagePhoto = (OptimalResolutionImageView) convertView.findViewById(R.id.otherMessagePhoto);
        RelativeLayout timelineLayout = (RelativeLayout) convertView.findViewById(R.id.timeLayout);
        TextView timelineDate = (TextView) convertView.findViewById(R.id.timelineDate);

        otherAvatarImageView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				fragment.showChatUserProfileInPopup();
			}
        });

        otherMessagePhoto.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                fragment.showMessagePhoto();
            }

        });

        otherMessageText.setText(message.getText());
        otherTimeText.setText(TimeUtils.getInstance().getChatAndTalkTimeFormat(message.getSentTime()));

        Photo photo = null;

        // Without otherUser the nickname is not set and the avatar falls back to the placeholder.
        if (otherUser != null) {
            otherNicknameTextView.setText(otherUser.getNickname());
            photo = otherUser.getPhoto();
        }

        if (photo != null) {
            otherAvatarImageView.setVisibility(View.VISIBLE);
            otherAvatarImageView.display(photo, 100, 100);
        } else {
            otherAvatarImageView.setImageResource(R.drawable.profile_no_img_3);
        }

        // The same photo variable now holds the attachment on the message itself rather than the
        // avatar.
        photo = message.getPhoto();

        if (photo != null) {
            otherMessagePhoto.setVisibility(View.VISIBLE);
            otherMessagePhoto.display(photo, 150, 150);
            final Photo finalPhoto = photo;
            // When a photo exists, this listener replaces the one set above and opens that
            // specific photo.
            otherMessagePhoto.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.showMessagePhoto(finalPhoto);
                }

       		});
        } else {
           otherMessagePhoto.setVisibility(View.GONE);
        }

        // A date line is added above this message if needTimeline says the day changes here.
        if(needTimeline(position, list.size())) {
            timelineLayout.setVisibility(View.VISIBLE);
            timelineDate.setText(TimeUtils.getInstance().getChatAndTalkDateFormat(message.getSentTime()));
        }else{
            timelineLayout.setVisibility(View.GONE);
        }
        
        // Tapping the nickname opens the other user's profile in a popup, as tapping the avatar
        // does.
        otherNicknameTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.showUserProfileInPopup();
			}
		});
        
        return convertView;
    }

    protected View getMyChatView(int position, View convertView, ViewGroup parent) {
        // Only a missing row is inflated from my_chat; a recycled row of this type is refilled in
        // place.
        if(convertView == null)
            convertView = inflater.inflate(R.layout.my_chat, parent, false);

        TextView myMessage = (TextView) convertView.findViewById(R.id.myMessage);
        TextView myTime = (TextView) convertView.findViewById(R.id.myTime);
        OptimalResolutionImageView myMessagePhoto = (OptimalResolutionImageView) convertView.findViewById(R.id.myMessagePhoto);
        RelativeLayout timelineLayout = (RelativeLayout) convertView.findViewById(R.id.timeLayout);
        TextView timelineDate = (TextView) convertView.findViewById(R.id.timelineDate);

        final ChatAndMessage message = getItem(position);

        myMessage.setText(message.getText());
        myTime.setText(TimeUtils.getInstance().getChatAndTalkTimeFormat(message.getSentTime()));

        // The photo is final so the click listener below can capture it; the attachment is
        // displayed at 150 by 150.
        final Photo photo = message.getPhoto();

        if (photo != null) {
            myMessagePhoto.setVisibility(View.VISIBLE);
            myMessagePhoto.display(photo, 150, 150);
            myMessagePhoto.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.showMessagePhoto(photo);
                }
       		});
        } else {
            myMessagePhoto.setVisibility(View.GONE);
        }
        
        if(needTimeline(position, list.size())) {
            timelineLayout.setVisibility(View.VISIBLE);
            timelineDate.setText(TimeUtils.getInstance().getChatAndTalkDateFormat(message.getSentTime()));
        }else{
            timelineLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        ChatAndMessage message = getItem(position);

        // The row type depends only on whether the message is from the current user.
        if(message.isMe()) {
            return TYPE_MINE;
        }else {
            return TYPE_OTHER;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two type ids above so ListView keeps separate recycling pools for each.
        return 2;
    }

    // A date line is shown for the last item and wherever the day changes to the next item.
    private boolean needTimeline(int position, int size) {
        // With 5 items, position 4 always gets a line. Position 2 gets one only if item 3 was sent
        // on a different calendar day than item 2.
        boolean isNeeded;
        if(position == (size - 1)) {
            isNeeded = true;
        }else{
            ChatAndMessage message = getItem(position);
            ChatAndMessage nextMessage = getItem(position + 1);

            isNeeded = !TimeUtils.getInstance().isSameYearMonthDay(nextMessage.getSentTime(), message.getSentTime());
        }
        return isNeeded;
    }

	@Override
	protected View getFooterView() {
		// The list footer comes from the fragment.
		return fragment.getFooter();
	}
}
