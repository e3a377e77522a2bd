// Stand-in for the WeChat SDK's IWXAPI: the send call the app makes to WeChat.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    /** Hands the request to WeChat; false when WeChat cannot take it. */
    boolean sendReq(SendMessageToWX.Req req);
}
