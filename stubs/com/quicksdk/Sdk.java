/* Stand-in for the QuickSDK sign-in and billing service (not rebuilt): exit and lifecycle entry points; lifecycle calls are recorded. */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Sdk {

    private static Sdk instance;

    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static synchronized Sdk getInstance() {
        if (instance == null) {
            instance = new Sdk();
        }
        return instance;
    }

    /**
     * Confirms the exit at once through callback.onExit.
     */
    public void exit(Activity activity) {
        SdkCallback cb = QuickSDK.getInstance().getCallback();
        if (cb != null) {
            cb.onExit();
        }
    }

    public void onCreate(Activity activity) {
        record("onCreate");
    }

    public void onStart(Activity activity) {
        record("onStart");
    }

    public void onRestart(Activity activity) {
        record("onRestart");
    }

    public void onPause(Activity activity) {
        record("onPause");
    }

    public void onResume(Activity activity) {
        record("onResume");
    }

    public void onStop(Activity activity) {
        record("onStop");
    }

    public void onDestroy(Activity activity) {
        record("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        record("onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        record("onActivityResult");
    }

    /**
     * Host hook: names of the lifecycle calls that reached the stand-in, oldest first. The live
     * list, so a run may clear it.
     */
    public List<String> getEvents() {
        return events;
    }

    private void record(String name) {
        events.add(name);
    }
}
