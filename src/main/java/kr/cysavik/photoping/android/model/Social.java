/*
 * Holds one social post as read-only fields with no setters, so values come only through the
 * JsonCreator-backed CREATOR or other code that fills fields directly.
 */
package kr.cysavik.photoping.android.model;

/**
 * A post from an idol's social channel; type is "youtube", "instagram", "twitter" or "weibo", and
 * streamCreatedTime is yyyy-MM-dd HH:mm:ss.
 */
public class Social extends JsonParcelable {

    /**
     * The Creator that rebuilds Social instances from a Parcel; it hands the work to JsonCreator,
     * given this class so it knows which type to produce.
     */
    public static final Creator<Social> CREATOR = new JsonCreator<Social>(Social.class);

    private long id;
    private String type;
    private String title;
    private String desc;
    private Photo photo;
    private Photo userPhoto;
    private String userId;
    private String streamCreatedTime;
    /**
     * likeCount and commentCount are primitive ints, so a post whose data never sets them reads as
     * 0, not null.
     */
    private int likeCount;
    private int commentCount;
    /**
     * originalUrl may be null when no value was supplied; callers check before opening it.
     */
    private String originalUrl;

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public Photo getPhoto() {
        return photo;
    }

    public Photo getUserPhoto() {
        return userPhoto;
    }

    public String getUserId() {
        return userId;
    }

    public String getStreamCreatedTime() {
        return streamCreatedTime;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }
}
