// Stand-in for the Weibo SDK's WeiboMessage: a Weibo post with a single object.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public BaseMediaObject mediaObject;
}
