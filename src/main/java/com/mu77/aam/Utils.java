package com.mu77.aam;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.mu77.aam.helper.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static holder of the game activity and of a device description built once from it.
 */
public class Utils {

    private static final String TAG = Utils.class.getSimpleName();

    private static Activity sActivity;
    /**
     * Empty until getDeviceInfo has run; afterwards it keeps the first description built.
     */
    private static String sDeviceString = "";

    public static void setActivity(Activity activity) {
        sActivity = activity;
    }

    /**
     * Builds a JSON description of the device on the first call with an activity set, for example
     * {"manufacturer":"m","model":"x","release":"14","sdkInt":34,"width":1080,"height":1920,
     * "versionName":"1.0"}. Later calls return the first result.
     */
    public static synchronized String getDeviceInfo() {
        if (!sDeviceString.isEmpty() || sActivity == null) {
            return sDeviceString;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("model", Build.MODEL);
            json.put("release", Build.VERSION.RELEASE);
            json.put("sdkInt", Build.VERSION.SDK_INT);
            DisplayMetrics dm = sActivity.getResources().getDisplayMetrics();
            json.put("width", dm.widthPixels);
            json.put("height", dm.heightPixels);
            String versionName = "";
            try {
                PackageInfo info = sActivity.getPackageManager().getPackageInfo(sActivity.getPackageName(), 0);
                if (info.versionName != null) {
                    versionName = info.versionName;
                }
            } catch (Exception e) {
                LogHelper.w(TAG, "versionName unavailable: " + e);
            }
            json.put("versionName", versionName);
        } catch (JSONException e) {
            LogHelper.e(TAG, "getDeviceInfo: " + e);
        }
        sDeviceString = json.toString();
        return sDeviceString;
    }

    public static String getDeviceString() {
        return sDeviceString;
    }
}
