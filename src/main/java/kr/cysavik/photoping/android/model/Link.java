package kr.cysavik.photoping.android.model;

/**
 * A wiki link for an idol: its title, language code (kr, jp, en, cn) and address.
 */
public class Link {

    private String name;
    private String lang;
    private String url;

    public String getName() {
        return name;
    }

    public String getLang() {
        return lang;
    }

    public String getUrl() {
        return url;
    }
}
