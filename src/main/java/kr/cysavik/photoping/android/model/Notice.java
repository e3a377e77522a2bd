package kr.cysavik.photoping.android.model;

/**
 * A notice board post: its title, the page that shows it and when it was posted (server time
 * format).
 */
public class Notice {

    private String title;
    private String url;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getCreateTime() {
        return createTime;
    }
}
