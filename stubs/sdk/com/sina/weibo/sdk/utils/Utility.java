// Stand-in for the Weibo SDK's Utility: makes the unique ids that Weibo objects carry.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public final class Utility {
    private Utility() {
    }

    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
