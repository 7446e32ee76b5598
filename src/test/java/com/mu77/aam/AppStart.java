package com.mu77.aam;

import com.mu77.aam.helper.JNIHelper;

import gamenative.ShadowPlatformSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Host;
import ucserver.UserCenterServer;

/**
 * The start: `mvn -q test -Dtest=AppStart`. Robolectric creates DemoApplication and launches
 * AppActivity against the stand-ins; the game's calls below go through PlatformSDK as the native
 * side makes them, and what came back is printed. Not a test (no assertions, not in the test run).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        UserCenterServer server = Host.setUp();
        try {
            Robolectric.buildActivity(AppActivity.class).setup();
            Host.runServices();
            Host.await(() -> org.cyritra.bloc.usercenter.UserCenterImpl.getInstance().isEnabledSDK());

            PlatformSDK.signIn(0);
            PlatformSDK.setUserInfo("roleId=7&roleName=hero&zoneId=1&zoneName=S1&balance=10&isCreate=true");
            PlatformSDK.pay(0, "goodsID=g1&amount=6&count=60&price=6.0&cpOrderID=o1&goodsName=gems");
            PlatformSDK.initBlockInfoYXHY("channel1");
            PlatformSDK.registerPlayerYXHY("hero");
            PlatformSDK.loginPlayerYXHY("cu1|gu1|1|S1");
            PlatformSDK.setUserInfoYXHY("120|45");
            PlatformSDK.exit(0);
            Host.idle();
            Host.runServices();
            Host.await(() -> server.received("data").size() > 0);

            System.out.println("device: " + PlatformSDK.getDeviceInfo());
            System.out.println("channel: \"" + JNIHelper.getInstance().getChannelName() + "\"");
            System.out.println("native half received:");
            for (String call : ShadowPlatformSDK.calls()) {
                System.out.println("  " + call);
            }
            System.out.println("user-center server received: base " + server.received("base")
                    + ", data " + server.received("data").size() + " record(s)");
        } finally {
            Host.tearDown();
        }
    }
}
