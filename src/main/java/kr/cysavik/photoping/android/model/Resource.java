package kr.cysavik.photoping.android.model;

/**
 * An image or file the server hosts, known by its URL.
 */
public class Resource {

    private String url;

    public String getUrl() {
        return url;
    }
}
