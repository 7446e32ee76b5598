/* Stand-in for the QuickSDK sign-in and billing service (not rebuilt): holds the result callback and the exit-dialog flag. */
package com.quicksdk;

public class QuickSDK {

    private static QuickSDK instance;

    private SdkCallback callback;
    private boolean showExitDialog = true;

    public static synchronized QuickSDK getInstance() {
        if (instance == null) {
            instance = new QuickSDK();
        }
        return instance;
    }

    public void setCallback(SdkCallback callback) {
        this.callback = callback;
    }

    /**
     * Null when no callback is registered; results are then dropped.
     */
    public SdkCallback getCallback() {
        return callback;
    }

    public boolean isShowExitDialog() {
        return showExitDialog;
    }

    /**
     * Host hook: whether the service claims to show its own exit dialog (default true).
     */
    public void setShowExitDialog(boolean show) {
        this.showExitDialog = show;
    }
}
