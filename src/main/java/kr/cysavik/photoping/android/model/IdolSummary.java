package kr.cysavik.photoping.android.model;

/**
 * The names of one idol tagged on a ranked item.
 */
public class IdolSummary {

    private String krName;

    public String getKrName() {
        return krName;
    }
}
