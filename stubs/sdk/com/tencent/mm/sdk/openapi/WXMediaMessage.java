// Stand-in for the WeChat SDK's WXMediaMessage: a WeChat message around one media object.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
