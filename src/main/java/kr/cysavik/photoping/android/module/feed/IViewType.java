package kr.cysavik.photoping.android.module.feed;

/**
 * Row types of the feed lists: an ordinary feed row (mine or a followed user's) or an admin
 * notice.
 */
interface IViewType {
    int VIEWTYPE_MY_FEED = 0;
    int VIEWTYPE_FOLLOW_FEED = 0;
    int VIEWTYPE_ADMIN = 1;
    int VIEWTYPE_COUNT = 2;
}
