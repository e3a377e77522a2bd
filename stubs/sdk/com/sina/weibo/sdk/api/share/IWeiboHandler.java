// Stand-in for the Weibo SDK's IWeiboHandler: the handler types that receive Weibo's answers.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse baseResponse);
    }
}
