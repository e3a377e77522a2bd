package kr.cysavik.photoping.android.model;

/**
 * A hot item shown in the side menu, known by its photo's address.
 */
public class ItemHot {

    private String photoUrl;

    public String getPhotoUrl() {
        return photoUrl;
    }
}
