// Stand-in for the Weibo SDK's SendMessageToWeiboRequest: shares a single-object Weibo message.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

public class SendMessageToWeiboRequest extends BaseRequest {
    public WeiboMessage message;

    @Override
    boolean hasContent() {
        return message != null && message.mediaObject != null;
    }
}
