package kr.cysavik.photoping.android.model;

/**
 * The nameplate drawn behind an item title: a background image and the title's text and shadow
 * colors (ARGB ints).
 */
public class Nameplate {

    private long id;
    private Resource resource;
    private int textColor;
    private int shadowColor;

    public long getId() {
        return id;
    }

    public Resource getResource() {
        return resource;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getShadowColor() {
        return shadowColor;
    }
}
