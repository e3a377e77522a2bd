package kr.cysavik.photoping.android.model;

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
