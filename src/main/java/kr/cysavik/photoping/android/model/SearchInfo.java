package kr.cysavik.photoping.android.model;

/**
 * A search category of the search screen: its text and picture.
 */
public class SearchInfo {

    private long id;
    private String description;
    private Photo photo;

    public long getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public Photo getPhoto() {
        return photo;
    }
}
