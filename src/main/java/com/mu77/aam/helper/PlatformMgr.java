/*
 * Keeps one lazily created instance that holds the game activity between initialize and dispose.
 * The on* methods forward activity lifecycle events to Sdk with that activity, so they need
 * initialize to have run first; before it or after dispose they pass null. QuickSDK outcomes
 * arrive on the callback field, which turns each into a PlatformSDK native call tagged
 * PLATFORM_QUICKSDK.
 */
package com.mu77.aam.helper;

import android.app.Activity;
import android.content.Intent;

import com.mu77.aam.PlatformSDK;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.SdkCallback;

/**
 * Singleton that wires the game activity to QuickSDK: it forwards lifecycle events to Sdk and
 * reports QuickSDK results to the PlatformSDK natives.
 */
public class PlatformMgr {

    private static final String TAG = PlatformMgr.class.getSimpleName();

    /**
     * Platform number reported with every result; JNIHelper does not keep the game's number.
     */
    public static final int PLATFORM_QUICKSDK = 0;

    private static PlatformMgr instance;

    private Activity mActivity;

    private PlatformMgr() {
    }

    /**
     * Synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized PlatformMgr getInstance() {
        if (instance == null) {
            instance = new PlatformMgr();
        }
        return instance;
    }

    /**
     * Keeps the activity, hands it to JNIHelper and registers the result callback with QuickSDK.
     */
    public void initialize(Activity activity) {
        mActivity = activity;
        JNIHelper.getInstance().setContext(activity);
        // The same callback object is registered on every initialize call.
        QuickSDK.getInstance().setCallback(callback);
    }

    /**
     * Undoes initialize: QuickSDK results are no longer reported and the activity is dropped.
     */
    public void dispose(Activity activity) {
        // Clearing the callback stops QuickSDK results from reaching the natives; the activity
        // argument is not used.
        QuickSDK.getInstance().setCallback(null);
        mActivity = null;
    }

    public void onCreate() {
        Sdk.getInstance().onCreate(mActivity);
    }

    public void onStart() {
        Sdk.getInstance().onStart(mActivity);
    }

    public void onRestart() {
        Sdk.getInstance().onRestart(mActivity);
    }

    public void onPause() {
        Sdk.getInstance().onPause(mActivity);
    }

    public void onResume() {
        Sdk.getInstance().onResume(mActivity);
    }

    public void onStop() {
        Sdk.getInstance().onStop(mActivity);
    }

    public void onDestroy() {
        Sdk.getInstance().onDestroy(mActivity);
    }

    /**
     * Unlike the other forwarders, this one passes only the intent, not the kept activity.
     */
    public void onNewIntent(Intent intent) {
        Sdk.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Sdk.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
    }

    private final SdkCallback callback = new SdkCallback() {
        @Override
        public void onLoginSuccess(String uid, String userName, String token) {
            // Only the uid is logged; the token is passed on but kept out of the log.
            LogHelper.d(TAG, "onLoginSuccess uid: " + uid);
            PlatformSDK.onSignInResult(PLATFORM_QUICKSDK, uid, token);
        }

        @Override
        public void onLoginFailed(String message) {
            LogHelper.w(TAG, "onLoginFailed: " + message);
            // A failure goes through the same sign-in call as success, with null uid and token in
            // place of values.
            PlatformSDK.onSignInResult(PLATFORM_QUICKSDK, null, null);
        }

        @Override
        public void onLogout() {
            PlatformSDK.onSignOutResult(PLATFORM_QUICKSDK);
        }

        @Override
        public void onPaySuccess(String cpOrderId) {
            // Pay outcomes are passed as the strings "success", "failed" or "cancel"; cpOrderId is
            // only logged, on failure.
            PlatformSDK.onPayResult(PLATFORM_QUICKSDK, "success");
        }

        @Override
        public void onPayFailed(String cpOrderId, String message) {
            LogHelper.w(TAG, "onPayFailed " + cpOrderId + ": " + message);
            PlatformSDK.onPayResult(PLATFORM_QUICKSDK, "failed");
        }

        @Override
        public void onPayCancel(String cpOrderId) {
            PlatformSDK.onPayResult(PLATFORM_QUICKSDK, "cancel");
        }

        @Override
        public void onExit() {
            PlatformSDK.onExitResult();
        }
    };
}
