// Stand-in for the Weibo SDK's BaseRequest: the common type of share requests sent to Weibo.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;

    /** Whether the request carries anything to post. */
    abstract boolean hasContent();
}
