/* Stand-in for the QuickSDK sign-in and billing service (not rebuilt): signs in a local device user and keeps the reported role. */
package com.quicksdk;

import android.app.Activity;
import android.provider.Settings;

import com.quicksdk.entity.GameRoleInfo;

import java.util.UUID;

public class User {

    private static User instance;

    /**
     * Created on first use when the device has no ANDROID_ID, then kept.
     */
    private String fallbackId;
    private GameRoleInfo gameRoleInfo;
    private boolean createRole;

    public static synchronized User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    /**
     * Answers a signed-in user at once: uid "qk_" + the device's ANDROID_ID (or a kept UUID) and a
     * fresh random token on every call.
     */
    public void login(Activity activity) {
        String uid = "qk_" + deviceId(activity);
        String token = UUID.randomUUID().toString();
        SdkCallback cb = QuickSDK.getInstance().getCallback();
        if (cb != null) {
            cb.onLoginSuccess(uid, uid, token);
        }
    }

    public void logout(Activity activity) {
        SdkCallback cb = QuickSDK.getInstance().getCallback();
        if (cb != null) {
            cb.onLogout();
        }
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        this.gameRoleInfo = roleInfo;
        this.createRole = isCreate;
    }

    /**
     * The role from the last setGameRoleInfo, or null.
     */
    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }

    public boolean isCreateRole() {
        return createRole;
    }

    private synchronized String deviceId(Activity activity) {
        String id = null;
        if (activity != null) {
            id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (id == null || id.isEmpty()) {
            if (fallbackId == null) {
                fallbackId = UUID.randomUUID().toString();
            }
            id = fallbackId;
        }
        return id;
    }
}
