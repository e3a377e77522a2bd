// Stand-in for the Weibo SDK's IWeiboShareAPI: the share calls the app makes to Weibo.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

import com.sina.weibo.sdk.exception.WeiboShareException;

public interface IWeiboShareAPI {
    boolean registerApp();

    boolean isWeiboAppInstalled();

    void registerWeiboDownloadListener(IWeiboDownloadListener listener);

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);

    boolean checkEnvironment(boolean showDownloadDialog) throws WeiboShareException;

    boolean isWeiboAppSupportAPI();

    int getWeiboAppSupportAPI();

    boolean sendRequest(BaseRequest request);
}
