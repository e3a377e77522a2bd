package kr.cysavik.photoping.android.model;

import java.util.List;

/**
 * A posted photo, GIF or YouTube link. resourceType is "photo", "gif" or "youtube" and resourceUrl
 * the GIF file or YouTube address; members lists the tagged member ids as "[12,34]"; rankHistory
 * is the best popular rank (1 to 3, 0 for none) reached on rankDate (yyyy-MM-dd HH:mm:ss).
 */
public class Item extends JsonParcelable {

    public static final Creator<Item> CREATOR = new JsonCreator<Item>(Item.class);

    private long id;
    private String name;
    private String desc;
    private Photo photo;
    private String resourceType;
    private String resourceUrl;
    private User writer;
    private int likeCount;
    private int commentCount;
    private String webUrl;
    private Nameplate namePlateInfo;
    private int rankHistory;
    private String rankDate;
    private List<Tag> tagNodes;
    private String members;
    private MetaData metaData;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public Photo getPhoto() {
        return photo;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public User getWriter() {
        return writer;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public Nameplate getNamePlateInfo() {
        return namePlateInfo;
    }

    public int getRankHistory() {
        return rankHistory;
    }

    public String getRankDate() {
        return rankDate;
    }

    public List<Tag> getTagNodes() {
        return tagNodes;
    }

    public String getMembers() {
        return members;
    }

    public MetaData getMetaData() {
        return metaData;
    }

    public boolean isGifType() {
        return "gif".equals(resourceType);
    }

    public static class MetaData {

        private String title;

        public String getTitle() {
            return title;
        }
    }
}
