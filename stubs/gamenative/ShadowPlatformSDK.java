/*
 * Stand-in for the game's C++ side, which receives the results PlatformSDK's natives carry (not
 * rebuilt). A Robolectric shadow listed in robolectric.properties (shadows=); com.mu77.aam is
 * instrumented, so the native calls land here and are recorded as "name|arg1|arg2...".
 */
package gamenative;

import com.mu77.aam.PlatformSDK;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

@Implements(PlatformSDK.class)
public class ShadowPlatformSDK {

    private static final List<String> CALLS = new ArrayList<String>();

    @Implementation
    public static void onSignInResult(int accountPlat, String userId, String token) {
        record("onSignInResult", accountPlat, userId, token);
    }

    @Implementation
    public static void onSignOutResult(int accountPlat) {
        record("onSignOutResult", accountPlat);
    }

    @Implementation
    public static void onPayResult(int payPlat, String result) {
        record("onPayResult", payPlat, result);
    }

    @Implementation
    public static void setSoundMute(boolean mute) {
        record("setSoundMute", mute);
    }

    @Implementation
    public static void sharePlatformResult(int result) {
        record("sharePlatformResult", result);
    }

    @Implementation
    public static void onExitResult() {
        record("onExitResult");
    }

    @Implementation
    public static void messageReceive() {
        record("messageReceive");
    }

    /**
     * Every recorded call, oldest first (a copy).
     */
    public static List<String> calls() {
        synchronized (CALLS) {
            return new ArrayList<String>(CALLS);
        }
    }

    /**
     * The last entry for name, for example "sharePlatformResult|2", or null if there is none.
     */
    public static String last(String name) {
        synchronized (CALLS) {
            for (int i = CALLS.size() - 1; i >= 0; i--) {
                String entry = CALLS.get(i);
                if (entry.equals(name) || entry.startsWith(name + "|")) {
                    return entry;
                }
            }
            return null;
        }
    }

    @Resetter
    public static void reset() {
        synchronized (CALLS) {
            CALLS.clear();
        }
    }

    /**
     * A null argument is written as "null".
     */
    private static void record(String name, Object... args) {
        StringBuilder sb = new StringBuilder(name);
        for (Object arg : args) {
            sb.append('|').append(arg);
        }
        synchronized (CALLS) {
            CALLS.add(sb.toString());
        }
    }
}
