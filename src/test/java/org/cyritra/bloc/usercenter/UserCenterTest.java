/*
 * Robolectric tests drive the SDK through UserCenterHelper from a plain Activity acting as the
 * game, then check what UserCenterServer recorded: hit counts, last query parameters, received
 * bodies and stay uploads. Each test starts from Host.setUp with game id 7 and app key "key7". The
 * private helpers wrap the recurring sequence: a helper call, Host.runServices to run the service
 * it started, then Host.await until the result is visible. The tests cover module switches and
 * their cached copy, uploads of role attributes and fights, per-role token caching, message states
 * passed to the observer, and stay-time uploads.
 */
package org.cyritra.bloc.usercenter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.cyritra.bloc.UserCenter;
import org.cyritra.bloc.usercenter.pojo.UserExtImpl;
import org.cyritra.bloc.usercenter.util.ConfigUtil;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Host;
import ucserver.UserCenterServer;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    UserCenterServer server;
    Activity game;
    /**
     * Last value handed to the token callback. fetchToken sets it to "none" first, so "none" means
     * the callback has not run yet, while null means it ran with no token.
     */
    String token;

    @Before
    public void setUp() {
        server = Host.setUp();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Set after Host.setUp, because that call clears the SDK's statics. The init request is
        // later checked to carry exactly "7" and "key7".
        UserCenterHelper.setGameId(7);
        UserCenterHelper.setAppKey("key7");
    }

    @After
    public void tearDown() {
        Host.tearDown();
    }

    private void init() {
        UserCenterHelper.onInit(game);
        Host.runServices();
        // isEnabledSDK turning true is how the test knows the module reply has been applied.
        Host.await(() -> UserCenterImpl.getInstance().isEnabledSDK());
    }

    /** The process is gone: singletons dropped, preferences kept. */
    private void restart() {
        // recycle plus nulling both helper instances makes the next onInit build everything again.
        // The game's shared preferences are untouched, so a cached module config survives.
        UserCenterImpl.getInstance().recycle();
        ModuleEnabledHelper.instance = null;
        ModuleMessageHelper.instance = null;
        UserCenterHelper.onInit(game);
        Host.runServices();
    }

    private void role(int sid, long rid) {
        // For example, role(3, 42) sets server 3 named "S3" and role 42 named "hero42".
        UserCenter.userBase().setServer(sid, "S" + sid).setRole(rid, "hero" + rid);
    }

    private void uploadAttr(int attrs) {
        UserCenterHelper.onGameRoleAttr(game);
        Host.runServices();
        // attrs is the running total of role/attr hits over the whole test, not the number for
        // this call. The wait also requires the ext part's changed flag to be cleared after the
        // upload.
        Host.await(() -> server.hits("role/attr") == attrs && !((UserExtImpl) UserCenter.userExt()).hasChanged());
    }

    private void fetchToken() {
        token = "none";
        // When no request is needed, the tests expect the callback to have run by the time
        // runServices returns. They read token right after, without awaiting.
        UserCenterImpl.tryStartFetchToken(game, t -> token = t);
        Host.runServices();
    }

    @Test
    public void initAppliesAndKeepsModuleSwitches() throws Exception {
        // match and spread are off and tactic is on. The shop check below shows that tactic also
        // enables the shop.
        server.setModules("{\"base\":1,\"match\":0,\"tactic\":1,\"role\":1,\"fight\":1,\"spread\":0}");
        init();
        assertFalse(UserCenterHelper.isMatchActivate());
        assertFalse(UserCenterHelper.isSpreadActivate());
        assertTrue(UserCenterHelper.isTacticActivate() && UserCenterImpl.getInstance().isEnabledShop());
        assertEquals("7", server.lastParams("sys/mod/sdk").get("gameid"));
        assertEquals("key7", server.lastParams("sys/mod/sdk").get("appkey"));
        // readConfigFromSharedPreferences returns the readable JSON, while the raw preference
        // string under the same key differs from it, so the value is stored in some other form.
        String stored = ConfigUtil.readConfigFromSharedPreferences(game, "ucsdk.mod");
        assertEquals(0, new JSONObject(stored).getInt("match"));
        assertNotEquals(stored, ConfigUtil.getSharedPreferences(game).getString("ucsdk.mod", null));

        // The server now replies with base only. After restart, match stays off and tactic stays
        // on because the cached config is still used, which isNeedFetch being false confirms.
        server.setModules("{\"base\":1}");
        restart();
        assertFalse(UserCenterHelper.isMatchActivate());
        assertTrue(UserCenterHelper.isTacticActivate());
        assertFalse(ModuleEnabledHelper.instance.isNeedFetch());

        // t.last is in seconds; 601 s ago is ten minutes and one second. That makes the cache old
        // enough for restart to fetch again, after which match becomes active under the reply that
        // lacks a match key.
        JSONObject old = new JSONObject(stored).put("t.last", System.currentTimeMillis() / 1000 - 601);
        ConfigUtil.writeConfig2SharedPreferences(game, "ucsdk.mod", old.toString());
        restart();
        Host.await(() -> UserCenterHelper.isMatchActivate());
        // The first restart sent no request, so the total is the initial fetch plus this one.
        assertEquals(2, server.hits("sys/mod/sdk"));
    }

    @Test
    public void baseOffTurnsEveryModuleOff() {
        // base is 0 and every other switch is 1; the assertion expects all of them read as off.
        server.setModules("{\"base\":0,\"match\":1,\"tactic\":1,\"role\":1,\"fight\":1,\"spread\":1,\"shop\":1}");
        UserCenterHelper.onInit(game);
        Host.runServices();
        // isEnabledSDK never turns true here, so the test waits for the stored config instead.
        Host.await(() -> ConfigUtil.readConfigFromSharedPreferences(game, "ucsdk.mod") != null);
        UserCenterImpl uc = UserCenterImpl.getInstance();
        assertFalse(uc.isEnabledSDK() || uc.isEnabledFight() || uc.isEnabledShop() || UserCenterHelper.isMatchActivate()
                || UserCenterHelper.isSpreadActivate() || UserCenterHelper.isTacticActivate());
    }

    @Test
    public void roleAttrUploadsChangedPartsOnce() throws Exception {
        init();
        role(3, 42);
        UserCenter.userData().setLevel(10);
        UserCenter.userExt().setTeamName("red");
        // One attr call sends each changed part under its own name. Here "gr" carries role id 42,
        // "l" level 10 and "tn" team name "red".
        uploadAttr(1);
        assertEquals(42, server.received("base").get(0).getLong("gr"));
        assertEquals(10, server.received("data").get(0).getInt("l"));
        assertEquals("red", server.received("ext").get(0).getString("tn"));

        // Nothing has changed since the last upload. The total reaching only 2 after the next
        // change shows this call adds no extra role/attr hit.
        UserCenterHelper.onGameRoleAttr(game);
        Host.runServices();
        UserCenter.userData().setLevel(11);
        uploadAttr(2);
        assertEquals(11, server.received("data").get(1).getInt("l"));
        // Only data changed before the second upload, so base and ext were each received once.
        assertEquals(1, server.received("base").size());
        assertEquals(1, server.received("ext").size());
    }

    @Test
    public void fightWithTwoFightersIsSent() throws Exception {
        init();
        // Fighters are built with createFighter; the first records 3 kills.
        UserCenter.fight().setFightId("f1").setFighter(Arrays.asList(UserCenter.createFighter().setKill(3), UserCenter.createFighter()));
        UserCenterHelper.onGameRoleMatch(game);
        Host.runServices();
        Host.await(() -> server.received("fight").size() == 1);
        // f2 has one fighter. Only f1 and f3 arrive and role/fight is hit twice, so a fight with a
        // single fighter is not sent.
        UserCenter.fight().setFightId("f2").setFighter(Arrays.asList(UserCenter.createFighter()));
        UserCenterHelper.onGameRoleMatch(game);
        Host.runServices();
        UserCenter.fight().setFightId("f3").setFighter(Arrays.asList(UserCenter.createFighter(), UserCenter.createFighter()));
        UserCenterHelper.onGameRoleMatch(game);
        Host.runServices();
        Host.await(() -> server.received("fight").size() == 2);
        JSONObject f1 = server.received("fight").get(0);
        assertEquals("f1", f1.getString("fightId"));
        assertEquals(7, f1.getInt("gameId"));
        // The fighter list arrives as a JSON string inside the fight object and is parsed again
        // here.
        assertEquals(3, new JSONArray(f1.getString("fighter")).getJSONObject(0).getInt("kill"));
        assertEquals("f3", server.received("fight").get(1).getString("fightId"));
        assertEquals(2, server.hits("role/fight"));
    }

    @Test
    public void roleTokenIsFetchedOnceTheBaseIsUploaded() {
        init();
        role(3, 42);
        fetchToken();
        // No base has been uploaded yet, so the callback gets null without the token being
        // fetched.
        assertNull(token);
        uploadAttr(1);
        fetchToken();
        Host.await(() -> !"none".equals(token));
        String first = token;
        assertEquals(32, first.length());
        // The third fetch is answered from the cache with the same token, so role/token stays at
        // one hit.
        fetchToken();
        assertEquals(first, token);
        assertEquals(1, server.hits("role/token"));
    }

    @Test
    public void roleTokenCacheIsKeyedByServerAndRole() {
        init();
        role(3, 42);
        uploadAttr(1);
        fetchToken();
        Host.await(() -> !"none".equals(token));
        String first = token;
        // Same role id on server 4: this needs a second attr upload (total 2) and gives a
        // different token.
        role(4, 42);
        uploadAttr(2);
        fetchToken();
        Host.await(() -> !"none".equals(token));
        assertNotEquals(first, token);
        // Going back to server 3 returns the first token with no new request, so both server and
        // role entries stay cached.
        role(3, 42);
        fetchToken();
        assertEquals(first, token);
        assertEquals(2, server.hits("role/token"));
    }

    @Test
    public void messageStatesReachTheObserver() {
        server.setModules("{\"base\":1,\"match\":0}");
        // matchspot is 1 but the match module is off. Only five states are expected, and none of
        // them is a match entry.
        server.setPot("{\"pot\":0,\"gonglvspot\":1,\"matchspot\":1,\"bbsawardpot\":0,\"createzonepot\":1,\"creategonglvpot\":0}");
        init();
        role(3, 42);
        Map<Integer, Boolean> states = new HashMap<>();
        // Setting an observer starts the service that fetches these states, which runServices then
        // runs.
        UserCenterHelper.setEventObserver(states::put);
        Host.runServices();
        Host.await(() -> states.size() == 5);
        Map<Integer, Boolean> expected = new HashMap<>();
        expected.put(ISDKCallBack.TYPE_TACTIC, true);
        expected.put(ISDKCallBack.TYPE_SPREAD, false);
        expected.put(ISDKCallBack.TYPE_PRODUCE, false);
        expected.put(ISDKCallBack.TYPE_PRODUCE_ZONE, true);
        expected.put(ISDKCallBack.TYPE_PRODUCE_AWARD, false);
        assertEquals(expected, states);
        // The pot request carries the role and server ids of role(3, 42).
        assertEquals("42", server.lastParams("sdkapi/pot.html").get("roleid"));
        assertEquals("3", server.lastParams("sdkapi/pot.html").get("serverid"));
    }

    @Test
    public void messageCheckExpiresAfterHalfAnHour() {
        init();
        role(3, 42);
        Map<Integer, Boolean> states = new HashMap<>();
        Map<Integer, Boolean> again = new HashMap<>();
        UserCenterHelper.setEventObserver(states::put);
        Host.runServices();
        // With the default modules and pot, six states are reported.
        Host.await(() -> states.size() == 6);
        // A second observer gets the same states at once, from what is already held, and no
        // service is started.
        UserCenterHelper.setEventObserver(again::put);
        assertEquals(states, again);
        assertNull(shadowOf(Host.app()).getNextStartedService());

        // Moves the last fetch back by 1 801 000 ms (30 min plus 1 s), which is enough to make it
        // stale.
        ModuleMessageHelper.instance.lastFetchTime -= 30 * 60 * 1000 + 1000;
        UserCenterHelper.setEventObserver(null);
        // Even a null observer starts exactly one refetch once the check is stale.
        assertEquals(1, Host.runServices());
        // The fetch just ran, so a new observer starts nothing.
        UserCenterHelper.setEventObserver((t, n) -> { });
        assertNull(shadowOf(Host.app()).getNextStartedService());
    }

    @Test
    public void stayOfThreeSecondsIsUploaded() throws Exception {
        init();
        stay("short", 0);
        // The 0 ms stay is not uploaded and the 3000 ms one is. It arrives as seconds, "3", with
        // type "2" for TYPE_MATCH.
        stay("long", 3000);
        Host.await(() -> server.stays().size() == 1);
        Map<String, String> expected = new HashMap<>();
        expected.put("token", "long");
        expected.put("type", "2");
        expected.put("stay", "3");
        assertEquals(expected, server.stays().get(0));
        assertEquals(1, server.hits("log/mod/stay"));

        // 2 s, a pause and resume, 2 s more: both spans count
        ModuleStayHelper h = ModuleStayHelper.onStart(game, ModuleStayHelper.TYPE_MATCH, "paused");
        back(h, 2000);
        h.onPause();
        h.onResume();
        // The 2 s before the pause and the 2 s after the resume add up to "4".
        back(h, 2000);
        h.onDestroy();
        Host.await(() -> server.stays().size() == 2);
        assertEquals("4", server.stays().get(1).get("stay"));
    }

    private void stay(String token, long ms) throws Exception {
        ModuleStayHelper h = ModuleStayHelper.onStart(game, ModuleStayHelper.TYPE_MATCH, token);
        back(h, ms);
        h.onDestroy();
    }

    /**
     * Moves the recorded start time back by ms milliseconds, so the helper sees a longer stay
     * without the test sleeping.
     */
    private static void back(ModuleStayHelper h, long ms) throws Exception {
        Field start = ModuleStayHelper.class.getDeclaredField("startTime");
        start.setAccessible(true);
        start.setLong(h, start.getLong(h) - ms);
    }
}
