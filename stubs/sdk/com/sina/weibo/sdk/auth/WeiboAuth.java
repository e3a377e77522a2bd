// Stand-in for the Weibo SDK's WeiboAuth: the app a Weibo sign-in is made for.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {
    final String appKey;

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}
