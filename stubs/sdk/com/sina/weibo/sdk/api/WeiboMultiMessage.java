// Stand-in for the Weibo SDK's WeiboMultiMessage: a Weibo post with text, image and link together.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
