package kr.cysavik.photoping.android.model;

/**
 * The signed-in user's like on one target (item, comment, talk, social post or poll); status is
 * "liked" or "unliked".
 */
public class Like {

    private long targetId;
    private String status;

    public long getTargetId() {
        return targetId;
    }

    public String getStatus() {
        return status;
    }

    public boolean isLiked() {
        return "liked".equals(status);
    }
}
