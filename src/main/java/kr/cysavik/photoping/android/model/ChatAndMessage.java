package kr.cysavik.photoping.android.model;

/**
 * A talk entry or 1:1 message: its text, optional photo and sending time (yyyy-MM-dd HH:mm:ss); me
 * is true for the signed-in user's own.
 */
public class ChatAndMessage {

    private String text;
    private Photo photo;
    private String sentTime;
    private boolean me;
    private long id;

    public String getText() {
        return text;
    }

    public Photo getPhoto() {
        return photo;
    }

    public String getSentTime() {
        return sentTime;
    }

    public boolean isMe() {
        return me;
    }

    public long getId() {
        return id;
    }
}
