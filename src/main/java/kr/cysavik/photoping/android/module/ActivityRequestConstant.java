package kr.cysavik.photoping.android.module;

/**
 * Request codes of activities started for a result.
 */
public class ActivityRequestConstant {
    public static final int MEDIA_GET_REQ_COD = 1016;
}
