// Stand-in for the Weibo SDK's WeiboShareException: a share that the Weibo stand-in cannot take.
package com.sina.weibo.sdk.exception;

public class WeiboShareException extends WeiboException {
    public WeiboShareException(String message) {
        super(message);
    }
}
