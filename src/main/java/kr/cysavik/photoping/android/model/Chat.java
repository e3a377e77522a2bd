package kr.cysavik.photoping.android.model;

/**
 * A talk entry in a group chat, with its writer and likes; receiverNickname is set for a reply.
 */
public class Chat extends ChatAndMessage {

    private User writer;
    private int likeCount;
    private boolean liked;
    private String receiverNickname;

    public User getWriter() {
        return writer;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public String getReceiverNickname() {
        return receiverNickname;
    }
}
