/* Stand-in for the Weibo share SDK (not rebuilt): helper utilities. */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
