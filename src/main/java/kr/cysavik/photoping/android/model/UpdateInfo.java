package kr.cysavik.photoping.android.model;

/**
 * One setting row from the update check: a key and up to five values whose meaning depends on the
 * key.
 */
public class UpdateInfo {

    private String key;
    private String value1;
    private String value2;
    private String value3;
    private String value4;
    private String value5;

    public String getKey() {
        return key;
    }

    public String getValue1() {
        return value1;
    }

    public String getValue2() {
        return value2;
    }

    public String getValue3() {
        return value3;
    }

    public String getValue4() {
        return value4;
    }

    public String getValue5() {
        return value5;
    }
}
