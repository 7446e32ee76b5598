/* Stand-in for the QuickSDK sign-in and billing service (not rebuilt): the results the stand-in reports to the game. */
package com.quicksdk;

/**
 * Receives sign-in, sign-out, payment and exit results.
 */
public interface SdkCallback {

    void onLoginSuccess(String uid, String userName, String token);

    void onLoginFailed(String message);

    void onLogout();

    void onPaySuccess(String cpOrderId);

    void onPayFailed(String cpOrderId, String message);

    void onPayCancel(String cpOrderId);

    void onExit();
}
