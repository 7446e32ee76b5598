/* Stand-in for the QuickSDK sign-in and billing service (not rebuilt): the name of its root directory. */
package com.quicksdk.utility;

public class PathUtil {

    public static String getRootDirName() {
        return "quicksdk";
    }
}
