/* Stand-in for the QuickSDK sign-in and billing service (not rebuilt): extra config values and extended functions the host declares. */
package com.quicksdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Extend {

    private static Extend instance;

    private final Map<String, String> extras = new HashMap<String, String>();
    private final Set<Integer> supported = new HashSet<Integer>();
    private final List<Integer> called = Collections.synchronizedList(new ArrayList<Integer>());

    public static synchronized Extend getInstance() {
        if (instance == null) {
            instance = new Extend();
        }
        return instance;
    }

    /**
     * The value given with setExtrasConfig, or null for an unknown key.
     */
    public synchronized String getExtrasConfig(String key) {
        return extras.get(key);
    }

    /**
     * Host hook: declares a config value.
     */
    public synchronized void setExtrasConfig(String key, String value) {
        extras.put(key, value);
    }

    public synchronized boolean isFunctionSupported(int functionId) {
        return supported.contains(functionId);
    }

    /**
     * Host hook: declares a function id as supported.
     */
    public synchronized void addSupportedFunction(int functionId) {
        supported.add(functionId);
    }

    /**
     * Records the id when it is supported; unsupported ids are ignored.
     */
    public void callFunction(Activity activity, int functionId) {
        if (isFunctionSupported(functionId)) {
            called.add(functionId);
        }
    }

    /**
     * Host hook: ids that callFunction accepted, oldest first (the live list).
     */
    public List<Integer> getCalledFunctions() {
        return called;
    }
}
