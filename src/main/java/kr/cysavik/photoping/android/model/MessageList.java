package kr.cysavik.photoping.android.model;

/**
 * One conversation in the message list: the other user, the last message, the unread count and the
 * block state.
 */
public class MessageList {

    private User targetUser;
    private Message lastChat;
    private int newChatCount;
    private boolean blocked;

    public User getTargetUser() {
        return targetUser;
    }

    public Message getLastChat() {
        return lastChat;
    }

    public int getNewChatCount() {
        return newChatCount;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }
}
