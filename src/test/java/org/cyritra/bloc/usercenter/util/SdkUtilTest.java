/*
 * Tests the user-center SDK's utility classes under Robolectric, against a local UserCenterServer
 * that Host starts before each test and stops after it. The areas covered are encrypted config in
 * preferences and on external storage, signed and unsigned HTTP requests with their log output and
 * parameter packing, network-state queries and the settings dialog, the dated log file with
 * uncaught-exception chaining, resource-id mapping, and discovery of companion packages through
 * intent resolution. Several tests change process-wide state: the "UCSDK" logger, the default
 * uncaught-exception handler, system properties and the game id. Each restores that state in a
 * finally block, so later tests start from the original values.
 */
package org.cyritra.bloc.usercenter.util;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;

import com.mu77.aam.skymoons.R;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.apache.http.message.BasicNameValuePair;
import org.cyritra.bloc.usercenter.UserCenterHelper;
import org.cyritra.bloc.usercenter.general.Constants;
import org.cyritra.bloc.usercenter.webkit.WebAgentAddress;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import host.Host;
import ucserver.UserCenterServer;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilTest {
    /**
     * The local server returned by Host.setUp; tests build URLs from its base() and read back what
     * it received through lastParams and hits.
     */
    private UserCenterServer server;
    private Application app;

    @Before
    public void setUp() {
        server = Host.setUp();
        app = Host.app();
    }

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so each test gets a fresh server and app from
        // setUp.
        Host.tearDown();
    }

    /**
     * Lowercase hex MD5 of the UTF-8 bytes. Signum 1 makes BigInteger read the digest as unsigned,
     * and %032x puts back leading zeros that BigInteger drops; a digest starting with byte 0x0f
     * would otherwise print only 31 digits.
     */
    private static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    @Test
    public void preferencesConfig() throws Exception {
        assertTrue(UserCenterHelper.writeConfig2SharedPreferences(app, "k", "v1"));
        assertEquals("v1", EncryptUtil.decrypt(EncryptUtil.encrypt("v1")));
        // The stored preference is the value encrypted with the key as second argument, not the
        // plain text, so the one-argument round trip above only shows that decrypt inverts
        // encrypt.
        assertEquals(EncryptUtil.encrypt("v1", "k"), ConfigUtil.getSharedPreferences(app).getString("k", null));
        assertEquals("v1", UserCenterHelper.readConfigFromSharedPreferences(app, "k"));
        // Writing null succeeds and clears the entry, so the read gives null; a null context gives
        // null or false instead of throwing.
        assertTrue(UserCenterHelper.writeConfig2SharedPreferences(app, "k", null));
        assertNull(UserCenterHelper.readConfigFromSharedPreferences(app, "k"));
        assertNull(UserCenterHelper.readConfigFromSharedPreferences(null, "k"));
        assertFalse(UserCenterHelper.writeConfig2SharedPreferences(null, "k", "v"));
    }

    @Test
    public void sdCardConfig() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(ConfigUtil.writeConfig2SDCard(app, "k", "v2"));
        // One write leaves a single file under ucsdk/data/config in the external storage
        // directory.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "ucsdk/data/config").list().length);
        assertEquals("v2", ConfigUtil.readConfigFromSDCard(app, "k"));
        // With the media removed the write returns false, yet the earlier "v2" is still read back,
        // so reading here does not depend on the media state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(ConfigUtil.writeConfig2SDCard(app, "k", "v3"));
        assertEquals("v2", ConfigUtil.readConfigFromSDCard(app, "k"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(ConfigUtil.writeConfig2SDCard(app, "k", null));
        assertNull(ConfigUtil.readConfigFromSDCard(app, "k"));
    }

    @Test
    public void requestsAndSigning() throws Exception {
        String url = server.base() + "a/role/attr";
        // The varargs after the count are key/value pairs; the server answers JSON with r_code 1
        // and records the parameters it received.
        assertEquals(1, NetUtil.doRequest(app, url, null, 1, "k", "v", "b", "2").getInt("r_code"));
        assertEquals("v", server.lastParams("a/role/attr").get("k"));
        // Pairs are given as b then a, yet the expected sign below is over "a=1&b=2&" plus the
        // secret, so parameters are sorted by name before the uppercase MD5 is taken.
        assertEquals(1, NetUtil.doRequestSign(app, server.base() + "s/role/attr", 1, "b", "2", "a", "1").getInt("r_code"));
        Map<String, String> got = server.lastParams("s/role/attr");
        assertEquals("1", got.get("a"));
        assertEquals(md5("a=1&b=2&APP_SECRET_PLACEHOLDER").toUpperCase(), got.get("sign"));
        // the log names a request's parameters, never their values
        StringBuilder logged = new StringBuilder();
        // Collects each record's message text so the test can search everything logged during the
        // two requests.
        Handler capture = new Handler() {
            @Override public void publish(LogRecord r) { logged.append(r.getMessage()).append('\n'); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        JARLog.init(app);
        // The handler is attached to the "UCSDK" logger after JARLog.init and removed in finally,
        // so it never outlives this test.
        Logger.getLogger("UCSDK").addHandler(capture);
        try {
            NetUtil.doRequestSign(app, server.base() + "s/role/attr", 1, "token", "t0ken42");
            NetUtil.doRequest(app, url, null, 1, "token", "t0ken42");
        } finally {
            Logger.getLogger("UCSDK").removeHandler(capture);
        }
        // Both the signed and unsigned paths must log the key as "name:token", and the value may
        // appear nowhere; on failure the whole log is the message.
        assertTrue(logged.toString(), logged.indexOf("name:token") >= 0 && logged.indexOf("t0ken42") < 0);
        // without the stand-in, the API and the web pages are reached over HTTPS
        String api = System.clearProperty("ucsdk.api.base");
        // clearProperty returns the previous value, which the finally block puts back.
        String web = System.clearProperty("ucsdk.web.base");
        try {
            Constants.setGameId(7);
            assertTrue(Constants.URL.AUTH_LOGIN.url().startsWith("https://"));
            assertTrue(WebAgentAddress.AgentAddress.MENUADDRESS.url().startsWith("https://"));
        } finally {
            System.setProperty("ucsdk.api.base", api);
            System.setProperty("ucsdk.web.base", web);
            Constants.setGameId(7);
        }

        Map<String, String> p = new HashMap<>();
        p.put("b", "2");
        p.put("a", "1");
        p.put("c", "");
        p.put("sign", "x");
        // Only values are signed here: sorted by key (a, b), joined with "&", with the empty "c"
        // and the "sign" entry left out. The key is appended with no separator, giving "1&2KEY",
        // and the result is lowercase.
        assertEquals(md5("1&2KEY"), NetUtil.signAuthReqParams(p, "KEY"));
        // This variant keeps name=value pairs, including "sign", drops only the empty "c" and adds
        // "&KEY", giving "a=1&b=2&sign=x&KEY"; the result is uppercase.
        assertEquals(md5("a=1&b=2&sign=x&KEY").toUpperCase(), NetUtil.signAuthReqParams2(p, "KEY"));

        // Packing folds the whole map into one name/value pair, and unpacking it gives JSON whose
        // map equals p, empty "c" and "sign" included.
        BasicNameValuePair packed = NetUtil.packReqParams(p);
        JSONObject back = NetUtil.unpackRespParams(packed.getName(), packed.getValue());
        assertEquals(p, NetUtil.json2map(back));
        // A value that is not a packed payload makes unpack return null instead of throwing.
        assertNull(NetUtil.unpackRespParams(packed.getName(), md5("")));
    }

    /**
     * Available is true and subtype 0; mTypeName is set by reflection because it is the name the
     * WIFI case expects back.
     */
    private static NetworkInfo network(int type, String name, NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, state);
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    @Test
    public void networkState() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo mobile = network(ConnectivityManager.TYPE_MOBILE, "mobile", NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(mobile);
        assertTrue(NetUtil.isConnected(app));
        // A mobile network with no extra info reports a fixed fallback name; once extra info is
        // set, that text is returned instead.
        assertEquals("ChinaTelecom", NetUtil.getCurrentNetworkTypeName(app));
        mobile.setExtraInfo("internet");
        assertEquals("internet", NetUtil.getCurrentNetworkTypeName(app));
        // A disconnected network still reports its type name, but isConnected turns false.
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.State.DISCONNECTED));
        assertEquals("WIFI", NetUtil.getCurrentNetworkTypeName(app));
        assertFalse(NetUtil.isConnected(app));
        // With no active network the name is null, and doRequest returns null without reaching the
        // server, as the zero hit count shows.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(NetUtil.getCurrentNetworkTypeName(app));
        assertNull(NetUtil.doRequest(app, server.base() + "role/attr", null, 1, "k", "v"));
        assertEquals(0, server.hits("role/attr"));
    }

    @Test
    public void networkDialog() {
        NetUtil.setNetworkMethod(app);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work so the click's effects are done before the assertions.
        Host.idle();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(d.isShowing());
        // A second class shows the same dialog; its negative button only dismisses it and starts
        // no activity.
        NetworkUtil.setNetworkMethod(app);
        d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        d.getButton(BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertFalse(d.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void logsToDatedFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "ucsdk/data/log/" + app.getPackageName());
        Logger logger = Logger.getLogger("UCSDK");
        Thread.UncaughtExceptionHandler jvm = Thread.getDefaultUncaughtExceptionHandler();
        UserCenterHelper.setDebug(false);
        try {
            // The storage is mounted but the log directory does not exist yet, and init attaches
            // no handler.
            JARLog.init(app);
            assertEquals(0, logger.getHandlers().length);
            // JARLog.logger is cleared before the second init; once the directory exists, init
            // attaches a handler that writes into it.
            JARLog.logger = null;
            assertTrue(dir.mkdirs());
            JARLog.init(app);
            JARLog.i("tag", "hello");
            Throwable[] handed = new Throwable[1];
            // A recording handler is installed first, so the test can check that JARLog's handler
            // passes the same throwable on to the one it replaced and also logs it as "UCSDK
            // boom".
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> handed[0] = e);
            JARLog.initDefaultExceptionHandler();
            Throwable boom = new IllegalStateException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
            assertSame(boom, handed[0]);
            // The file is named after today's date as yyyy-MM-dd with ".log", inside the package's
            // directory.
            File log = new File(dir, new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".log");
            String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
            assertTrue(text, text.contains("tag hello") && text.contains("UCSDK boom"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(jvm);
            // Handlers are closed as well as removed, so the log file is released; parent
            // forwarding is then set back to true, its default.
            for (Handler h : logger.getHandlers()) {
                logger.removeHandler(h);
                h.close();
            }
            logger.setUseParentHandlers(true);
        }
    }

    @Test
    public void resourceIds() {
        // Maps ids from the given R class to the app's own R entry of the same type and name. An
        // id with no counterpart, as bloc_img_back_nor, gives 0, and a number not in the class, as
        // 12345, comes back unchanged.
        JResUtil res = JResUtil.instance(app, R.class);
        assertEquals(com.aam.guopan.R.id.uc_sdk_webview, res.ID(R.id.uc_sdk_webview));
        assertEquals(com.aam.guopan.R.drawable.ic_launcher, res.ID(R.drawable.ic_launcher));
        assertEquals(0, res.ID(R.drawable.bloc_img_back_nor));
        assertEquals(12345, res.ID(12345));

        View root = LayoutInflater.from(app).inflate(res.ID(R.layout.usercenter_sdk_main), null);
        View share = root.findViewById(com.aam.guopan.R.id.uc_sdk_webviewtool_share);
        View back = root.findViewById(com.aam.guopan.R.id.uc_sdk_webviewtool_back);
        // The kit helpers take ids from the mapped R class and act only on the listed views; the
        // back view stays visible.
        res.kit_viewGone(root, R.id.uc_sdk_webviewtool_share);
        assertEquals(View.GONE, share.getVisibility());
        assertEquals(View.VISIBLE, back.getVisibility());
        View[] clicked = new View[1];
        res.kit_setOnClickListener(root, v -> clicked[0] = v, R.id.uc_sdk_webviewtool_back);
        back.performClick();
        assertSame(back, clicked[0]);
    }

    @Test
    public void packageDiscovery() {
        // findAidePkgName reads the package from activityInfo and findGamePkgName from
        // serviceInfo, so each ResolveInfo fills only the field its lookup reads.
        ResolveInfo aide = new ResolveInfo();
        aide.activityInfo = new ActivityInfo();
        aide.activityInfo.packageName = "aide.pkg";
        ResolveInfo game = new ResolveInfo();
        game.serviceInfo = new ServiceInfo();
        game.serviceInfo.packageName = "game.pkg";
        // With nothing registered the result is an empty list, not null, while a null context
        // gives null.
        assertEquals(List.of(), UserCenterHelper.findAidePkgName(app));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("org.cyritra.league.aide.touch"), aide);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("org.cyritra.league.uc.game.ca"), game);
        assertEquals(List.of("aide.pkg"), UserCenterHelper.findAidePkgName(app));
        assertEquals(List.of("game.pkg"), UserCenterHelper.findGamePkgName(app));
        assertNull(UserCenterHelper.findGamePkgName(null));
    }
}
