package kr.cysavik.photoping.android.module.feed;

/**
 * Row types of the feed lists: an ordinary feed row (mine or a followed user's), an admin
 * notice or a popular-pick row.
 */
interface IViewType {
    int VIEWTYPE_MY_FEED = 0;
    int VIEWTYPE_FOLLOW_FEED = 0;
    int VIEWTYPE_ADMIN = 1;
    int VIEWTYPE_POPULAR = 2;
    int VIEWTYPE_COUNT = 3;
}
