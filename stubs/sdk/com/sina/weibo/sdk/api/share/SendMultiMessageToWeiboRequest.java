// Stand-in for the Weibo SDK's SendMultiMessageToWeiboRequest: shares a text, image and link Weibo message.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
    public WeiboMultiMessage multiMessage;

    @Override
    boolean hasContent() {
        return multiMessage != null && (multiMessage.textObject != null || multiMessage.imageObject != null
                || multiMessage.mediaObject != null);
    }
}
