/*
 * Holds one feed entry for reading only: it has no setters and, unlike Comment, does not extend
 * JsonParcelable, so it cannot go into a parcel as is.
 */
package kr.cysavik.photoping.android.model;

import java.util.List;

/**
 * A news feed entry. viewgroup "adm" marks an entry from the operators; times are yyyy-MM-dd
 * HH:mm:ss.
 */
public class Feed {

    /**
     * The only public field, and it has no getter; test it directly, e.g. "adm".equals(viewgroup).
     */
    public String viewgroup;
    private User feeder;
    private String text;
    private String createTime;
    private int point;
    private List<Photo> photos;
    private String data;
    private List<String> uris;
    private String uri;

    public User getFeeder() {
        return feeder;
    }

    public String getText() {
        return text;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getPoint() {
        return point;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public String getData() {
        return data;
    }

    public List<String> getUris() {
        return uris;
    }

    public String getUri() {
        return uri;
    }
}
