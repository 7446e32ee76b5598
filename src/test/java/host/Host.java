/*
 * Gives each test its own state and drives the app as the platform would. setUp stops any server
 * left over, clears the static state of the listed classes, resets the ShadowPlatformSDK record
 * and starts a new UserCenterServer, which it keeps in server. tearDown stops that server. Between
 * the two, tests call runServices to run the service intents the app has queued, and await to poll
 * a condition while main-looper messages are delivered.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import org.cyritra.bloc.BaseService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import gamenative.ShadowPlatformSDK;
import ucserver.UserCenterServer;

/**
 * The host's side of a test: a fresh user-center server stand-in, fresh singletons and an empty
 * native-call record per test (Robolectric keeps the app's static state between tests), running
 * the services the app starts and delivering background results to the main looper.
 */
public final class Host {
    /**
     * Classes, by fully qualified name, whose static, non-final, non-primitive fields resetStatics
     * nulls. Class.forName loads and initializes each one, so a name that does not resolve fails
     * every test's setUp with an AssertionError.
     */
    private static final String[] SINGLETONS = {
            "org.cyritra.bloc.usercenter.UserCenterImpl",
            "org.cyritra.bloc.usercenter.ModuleEnabledHelper",
            "org.cyritra.bloc.usercenter.ModuleMessageHelper",
            "org.cyritra.bloc.usercenter.pojo.UserBaseImpl",
            "org.cyritra.bloc.usercenter.pojo.UserDataImpl",
            "org.cyritra.bloc.usercenter.pojo.UserExtImpl",
            "org.cyritra.bloc.usercenter.pojo.FightImpl",
            "org.cyritra.bloc.usercenter.util.ResContainer",
            "org.cyritra.bloc.usercenter.util.JARLog",
            "org.cyritra.bloc.usercenter.util.Utils",
            "com.mu77.aam.helper.JNIHelper",
            "com.mu77.aam.helper.PlatformMgr",
            "com.mu77.aam.Utils",
            "com.mu77.block.BlockSDKDelegate",
            "com.mu77.qq.QQDelegate",
            "com.mu77.weibo.WeiboDelegate",
            "com.mu77.wechat.WechatDelegate",
            "com.quicksdk.QuickSDK",
            "com.quicksdk.Sdk",
            "com.quicksdk.User",
            "com.quicksdk.Payment",
            "com.quicksdk.Extend",
    };

    /**
     * Server for the current test; null between tearDown and the next setUp.
     */
    public static UserCenterServer server;

    private Host() {
    }

    /**
     * The order matters: the old server is stopped first, and statics and the native-call record
     * are cleared before the new server starts. The return value is the same object as
     * Host.server.
     */
    public static UserCenterServer setUp() {
        tearDown();
        resetStatics();
        ShadowPlatformSDK.reset();
        server = UserCenterServer.start();
        return server;
    }

    /**
     * Safe to call twice and before any setUp, because it does nothing while server is null.
     */
    public static void tearDown() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Clears every static reference field (and puts the user-center ids back to unset). */
    private static void resetStatics() {
        try {
            for (String name : SINGLETONS) {
                for (Field f : Class.forName(name).getDeclaredFields()) {
                    int m = f.getModifiers();
                    // Primitive fields are skipped because Field.set(null, null) on them throws
                    // IllegalArgumentException. Final fields are skipped because they cannot be
                    // reassigned this way, so the fields the loop passes over are handled one by
                    // one below.
                    if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()
                            && !f.isEnumConstant()) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
            // These run after the loop on purpose: they give primitives and selected reference
            // fields a definite value instead of leaving them at null or at their old value.
            Class<?> impl = Class.forName("org.cyritra.bloc.usercenter.UserCenterImpl");
            set(impl, "gameId", Integer.MIN_VALUE);
            set(impl, "serverId", Integer.MIN_VALUE);
            set(impl, "roleId", Long.MIN_VALUE);
            set(Class.forName("com.mu77.aam.helper.JNIHelper"), "ChannelName", "");
            set(Class.forName("com.mu77.aam.Utils"), "sDeviceString", "");
            set(Class.forName("org.cyritra.bloc.usercenter.util.Utils"), "lastClickTime", 0L);
            set(Class.forName("org.cyritra.bloc.usercenter.util.JResUtil"), "instances", new java.util.HashMap());
            // Turns the debug-URL switch back off, so it does not carry over from a test that
            // turned it on.
            org.cyritra.bloc.usercenter.general.Constants.setDebugUrl(false);
        } catch (ReflectiveOperationException e) {
            // Any reflective failure, such as a renamed field or class, fails the test instead of
            // leaving stale state behind.
            throw new AssertionError(e);
        }
    }

    /**
     * For a final field, value is ignored and the current value is cast to Map and emptied. That
     * requires every final field passed in to hold a Map, or a ClassCastException is thrown.
     */
    private static void set(Class<?> c, String field, Object value) throws ReflectiveOperationException {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        if (Modifier.isFinal(f.getModifiers())) {
            ((java.util.Map) f.get(null)).clear();
        } else {
            f.set(null, value);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the tasks queued on the main looper that are due now. It does not wait for work on
     * other threads.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs, as the host does, each service intent the app has started; returns how many. */
    public static int runServices() {
        int n = 0;
        Intent intent;
        // getNextStartedService removes each intent it returns, so the loop drains the queue.
        // Services started while an earlier intent runs are also picked up before the loop ends.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            // A new BaseService is created for each intent and receives one onStartCommand with
            // flags 0 and startId 1, whatever component the intent names.
            Robolectric.buildService(BaseService.class, intent).create().startCommand(0, 1);
            n++;
        }
        return n;
    }

    /** Waits for background work, delivering main-looper messages, until cond holds (10 s at most). */
    public static void await(BooleanSupplier cond) {
        // The deadline is fixed once, 10 000 ms after the call. With the 20 ms sleep, that allows
        // roughly 500 polls.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            // The condition is checked before the deadline, so a condition that first holds at the
            // last poll still passes.
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The sleep leaves time for background threads to finish and post their results,
                // which the next idle() then delivers.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
