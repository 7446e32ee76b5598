/*
 * Drives the game-facing PlatformSDK calls against a Host and an AppActivity that are set up
 * before each test. Each test then checks three things: the state left in the quicksdk singletons
 * (Sdk, User, Payment, Extend, QuickSDK), the callbacks the native half recorded through
 * ShadowPlatformSDK, and the JSON records the user-center server received. Callbacks are read only
 * after Host.idle, so work the calls queued has been delivered before a test looks at the latest
 * call of a name.
 */
package com.mu77.aam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import gamenative.ShadowPlatformSDK;

import java.util.Arrays;

import org.cyritra.bloc.usercenter.UserCenterImpl;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import host.Host;
import ucserver.UserCenterServer;

@RunWith(RobolectricTestRunner.class)
public class GameShellTest {
    private UserCenterServer server;
    private ActivityController<AppActivity> ctl;

    @Before
    public void setUp() {
        server = Host.setUp();
        ctl = Robolectric.buildActivity(AppActivity.class).setup();
    }

    @After
    public void tearDown() {
        Host.tearDown();
    }

    /**
     * Runs Host.idle before asking ShadowPlatformSDK for the latest call with this name, so
     * callbacks not yet delivered are counted; null means no such call was recorded, which the
     * dispose check relies on.
     */
    private static String last(String name) {
        Host.idle();
        return ShadowPlatformSDK.last(name);
    }

    @Test
    public void lifecycleReachesQuickSdkAndDisposeStopsResults() {
        PlatformSDK.startAnalytics("w|q|b");
        ctl.pause().stop().restart().resume();
        ctl.newIntent(new Intent("x"));
        ctl.get().startActivityForResult(new Intent("y"), 7);
        shadowOf(ctl.get()).receiveResult(new Intent("y"), 0, null);
        // The list is the exact order of forwarded events: the pause/stop/restart/resume chain
        // adds onPause, onStop, onRestart, onStart, onResume, and the result faked for request 7
        // arrives as onActivityResult after onNewIntent.
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart",
                "onStart", "onResume", "onNewIntent", "onActivityResult"),
                Sdk.getInstance().getEvents());
        ctl.pause().stop().destroy();
        assertTrue(Sdk.getInstance().getEvents().contains("onDestroy"));
        // After the activity is destroyed, signIn must leave no onSignInResult behind, so a
        // destroyed activity no longer delivers results to the native half.
        PlatformSDK.signIn(0);
        assertNull(last("onSignInResult"));
    }

    @Test
    public void signInAndOut() {
        // ANDROID_ID "a1" shows up in the sign-in result as "qk_a1" after the code 0; anything
        // after the following bar is not checked.
        Settings.Secure.putString(Host.app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        PlatformSDK.signIn(0);
        assertTrue(last("onSignInResult").startsWith("onSignInResult|0|qk_a1|"));
        PlatformSDK.signOut(0);
        assertEquals("onSignOutResult|0", last("onSignOutResult"));
    }

    @Test
    public void roleInfoHasCreateTimeOnlyWhenCreated() {
        // With isCreate=false the create time stays null and isCreateRole is false; the later
        // "TRUE" in capitals still counts as true.
        PlatformSDK.setUserInfo("roleId=7&roleName=hero&zoneId=1&zoneName=S1&balance=10&isCreate=false");
        GameRoleInfo role = User.getInstance().getGameRoleInfo();
        assertEquals("7|hero|1|S1|10", role.getGameRoleID() + "|" + role.getGameRoleName() + "|"
                + role.getServerID() + "|" + role.getServerName() + "|" + role.getGameBalance());
        assertNull(role.getRoleCreateTime());
        assertFalse(User.getInstance().isCreateRole());

        // The create time is Unix seconds, so it must lie between the clock read before and after
        // the call; for example, with before 1000 and after 1001, either 1000 or 1001 passes.
        long before = System.currentTimeMillis() / 1000;
        PlatformSDK.setUserInfo("roleId=7&roleName=hero&zoneId=1&zoneName=S1&balance=10&isCreate=TRUE");
        // role was fetched before the second setUserInfo, so this passes only if the same
        // GameRoleInfo object is updated in place.
        long created = Long.parseLong(role.getRoleCreateTime());
        assertTrue(created >= before && created <= System.currentTimeMillis() / 1000);
        assertTrue(User.getInstance().isCreateRole());
    }

    @Test
    public void payCarriesOrderAndLastRole() {
        PlatformSDK.setUserInfo("roleId=7&roleName=hero&zoneId=1&zoneName=S1&balance=10&isCreate=true");
        // extrasParams=a=b comes back as "a=b", so only the first '=' splits key from value; price
        // 6.5 shows price is kept as a decimal.
        PlatformSDK.pay(0, "goodsID=g1&amount=6&count=60&price=6.5&cpOrderID=o1&goodsName=gems&extrasParams=a=b");
        assertEquals("onPayResult|0|failed", last("onPayResult"));
        OrderInfo o = Payment.getInstance().getLastOrder();
        assertEquals("g1|6|60|6.5|o1|gems|a=b", o.getGoodsID() + "|" + o.getAmount() + "|" + o.getCount() + "|"
                + o.getPrice() + "|" + o.getCpOrderID() + "|" + o.getGoodsName() + "|" + o.getExtrasParams());
        // The order is paired with the role from the most recent setUserInfo, here id 7.
        assertEquals("7", Payment.getInstance().getLastRole().getGameRoleID());
    }

    @Test
    public void exitAnswersOnlyWhenAsked() {
        assertTrue(PlatformSDK.showExit(0));
        assertEquals("onExitResult", last("onExitResult"));
        QuickSDK.getInstance().setShowExitDialog(false);
        // With the exit dialog turned off, showExit returns false and sends nothing; exit(0) still
        // answers, which is why exactly two onExitResult calls are recorded.
        assertFalse(PlatformSDK.showExit(0));
        PlatformSDK.exit(0);
        Host.idle();
        assertEquals(Arrays.asList("onExitResult", "onExitResult"), ShadowPlatformSDK.calls());
    }

    @Test
    public void extrasFunctionsAndChannel() {
        Extend ext = Extend.getInstance();
        ext.setExtrasConfig("k", "v");
        ext.addSupportedFunction(3);
        assertEquals("v", PlatformSDK.getExtrasConfig("k"));
        // An unknown extras key reads as "" rather than null.
        assertEquals("", PlatformSDK.getExtrasConfig("none"));
        assertTrue(PlatformSDK.isFunctionSupported(0, 3));
        assertFalse(PlatformSDK.isFunctionSupported(0, 4));
        PlatformSDK.callFunction(0, 3);
        PlatformSDK.callFunction(0, 4);
        // callFunction only records ids that were added as supported, so 4 is dropped and only 3
        // remains.
        assertEquals(Arrays.asList(3), ext.getCalledFunctions());
        assertTrue(PlatformSDK.hasAccountPlatform(9) && PlatformSDK.hasPayPlatform(9));

        PlatformSDK.startAnalytics("w|q|b");
        // While the channel is "guopan_android", onNewIntent is not forwarded to Sdk; after
        // switching to "other", the next new intent gets through.
        PlatformSDK.setChannelInfo("key", "guopan_android");
        ctl.newIntent(new Intent("x"));
        assertFalse(Sdk.getInstance().getEvents().contains("onNewIntent"));
        PlatformSDK.setChannelInfo("key", "other");
        ctl.newIntent(new Intent("x"));
        assertTrue(Sdk.getInstance().getEvents().contains("onNewIntent"));
    }

    @Test
    public void uuidFromPhoneOrAndroidIdIsKept() {
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(Host.app().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // This ANDROID_ID value gives no UUID at all, while "aid" is returned as is.
        assertNull(PlatformSDK.getUUID());
        Settings.Secure.putString(Host.app().getContentResolver(), Settings.Secure.ANDROID_ID, "aid");
        assertEquals("aid", PlatformSDK.getUUID());
        TelephonyManager tm = (TelephonyManager) Host.app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("imei");
        // Once "aid" has been returned it is kept even after an IMEI appears; only clearing the
        // aam_device_id.xml preferences makes the next call pick the IMEI.
        assertEquals("aid", PlatformSDK.getUUID());
        ctl.get().getSharedPreferences("aam_device_id.xml", 0).edit().clear().commit();
        assertEquals("imei", PlatformSDK.getUUID());
    }

    @Test
    public void deviceTypeInfoAndClipboard() throws Exception {
        ShadowBuild.setManufacturer("maker");
        ShadowBuild.setModel("m2");
        // The device type is manufacturer:model:sdk level, for example "maker:m2:35" on the
        // runner's level 35.
        assertEquals("maker:m2:35", PlatformSDK.getDeviceType());
        JSONObject info = new JSONObject(PlatformSDK.getDeviceInfo());
        assertEquals(35, info.getInt("sdkInt"));
        assertEquals("1.0", info.getString("versionName"));
        assertTrue(info.getInt("width") > 0 && info.getInt("height") > 0);
        // The JSON from PlatformSDK must match Utils.getDeviceInfo in this package character for
        // character.
        assertEquals(info.toString(), Utils.getDeviceInfo());

        ClipboardManager cb = (ClipboardManager) Host.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // An empty clipboard and an HTML clip both read as ""; only plain text comes back.
        assertEquals("", PlatformSDK.getClipboardText());
        cb.setPrimaryClip(ClipData.newPlainText("l", "code42"));
        assertEquals("code42", PlatformSDK.getClipboardText());
        cb.setPrimaryClip(ClipData.newHtmlText("l", "t", "<b>t</b>"));
        assertEquals("", PlatformSDK.getClipboardText());
    }

    @Test
    public void playerReportsReachTheUserCenter() {
        // Runs queued services so UserCenterImpl exists, then waits for the SDK to be enabled
        // before any report is made.
        Host.runServices();
        Host.await(() -> UserCenterImpl.getInstance().isEnabledSDK());
        PlatformSDK.initBlockInfoYXHY("ch1");
        PlatformSDK.registerPlayerYXHY("hero|x");
        PlatformSDK.loginPlayerYXHY("cu1|gu1|3|S3");
        PlatformSDK.setUserInfoYXHY("120|45");
        // Idles and runs services again so the work left by the report calls happens before
        // waiting for the server's first data record.
        Host.idle();
        Host.runServices();
        Host.await(() -> server.received("data").size() == 1);
        JSONObject base = server.received("base").get(0);
        // The base record joins the channel from initBlockInfoYXHY, "hero" (only the part before
        // the bar in "hero|x"), and the four login fields in order.
        assertEquals("ch1|hero|cu1|gu1|3|S3", base.optString("cid") + "|" + base.optString("grn") + "|"
                + base.optString("cu") + "|" + base.optString("gu") + "|" + base.optString("gs") + "|"
                + base.optString("gsn"));
        JSONObject data = server.received("data").get(0);
        assertEquals("120|45", data.optString("g1") + "|" + data.optString("g2"));

        // "abc" cannot be read as a number, and both g1 and g2 then become "-1", even though 45 on
        // its own would parse.
        PlatformSDK.setUserInfoYXHY("abc|45");
        Host.idle();
        Host.runServices();
        Host.await(() -> server.received("data").size() == 2);
        data = server.received("data").get(1);
        assertEquals("-1|-1", data.optString("g1") + "|" + data.optString("g2"));
    }
}
