/*
 * Holds one comment as parsed from the server and, through JsonParcelable, carries it between
 * screens as JSON in a parcel. Only likeCount and liked have setters, so a like toggle can be
 * shown on the same object; the other fields are fixed once parsed. The nested request bodies
 * expose setters only and are filled before a call is sent.
 */
package kr.cysavik.photoping.android.model;

/**
 * A comment on an item or social post; createTime is yyyy-MM-dd HH:mm:ss and receiverNickname is
 * set for a reply. The nested classes are the request bodies of the comment calls.
 */
public class Comment extends JsonParcelable {

    /**
     * Passing Comment.class makes createFromParcel rebuild a Comment rather than the base type.
     */
    public static final Creator<Comment> CREATOR = new JsonCreator<Comment>(Comment.class);

    private long id;
    private String text;
    private String createTime;
    private User writer;
    private Photo photo;
    private int likeCount;
    private boolean liked;
    private String receiverNickname;

    public long getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getCreateTime() {
        return createTime;
    }

    public User getWriter() {
        return writer;
    }

    public Photo getPhoto() {
        return photo;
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

    public static class Post {

        private String comment;
        private String receiverId;
        /**
         * Written fully qualified because this package has its own Resource class, and the simple
         * name would resolve to that one.
         */
        private org.springframework.core.io.Resource photo;

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setReceiverId(String receiverId) {
            this.receiverId = receiverId;
        }

        public void setPhoto(org.springframework.core.io.Resource photo) {
            this.photo = photo;
        }
    }

    /**
     * Delete, Report and Like each carry the same single String commentId, so the bodies differ
     * only in their type.
     */
    public static class Delete {

        private String commentId;

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }
    }

    public static class Report {

        private String commentId;

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }
    }

    public static class Like {

        private String commentId;

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }
    }
}
