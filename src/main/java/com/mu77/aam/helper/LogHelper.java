/*
 * Each static method passes its tag and message unchanged to android.util.Log at one level.
 */
package com.mu77.aam.helper;

import android.util.Log;

/**
 * Thin static wrapper over android.util.Log.
 */
public class LogHelper {

    /**
     * Private, so no code outside the class can create an instance.
     */
    private LogHelper() {
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
