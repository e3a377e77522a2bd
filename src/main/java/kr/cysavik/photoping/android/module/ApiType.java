package kr.cysavik.photoping.android.module;

/**
 * Which server list a media list or viewer pages through.
 */
public enum ApiType {
    UPLOADED_ITEM,
    SEARCH_ITEM,
    TAG_ITEM
}
