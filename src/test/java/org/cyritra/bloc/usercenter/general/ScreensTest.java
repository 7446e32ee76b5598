/*
 * Robolectric tests of the screens that UserCenterHelper opens for the game. start initializes the
 * SDK with game id 77 and, when asked, uploads a role so the server can issue a token. open and
 * spread take the intent the helper started, build the matching activity, run its token service
 * and wait until a page is loaded or the screen is finishing. The tests check page URLs, closing
 * of message states, toolbar and file-chooser handling, the spread screen's menu, share, save and
 * copy, stay uploads on close, behaviour with no token or with modules off, and two standalone web
 * views.
 */
package org.cyritra.bloc.usercenter.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.aam.guopan.R;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cyritra.bloc.UserCenter;
import org.cyritra.bloc.usercenter.ModuleMessageHelper;
import org.cyritra.bloc.usercenter.ModuleStayHelper;
import org.cyritra.bloc.usercenter.UserCenterHelper;
import org.cyritra.bloc.usercenter.UserCenterImpl;
import org.cyritra.bloc.usercenter.pojo.UserBaseImpl;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import ucserver.UserCenterServer;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Toast text expected when the spread screen closes on a failure.
     */
    private static final String ERROR = "°(°ˊДˋ°)°额！要不您稍后再试试";
    private UserCenterServer server;
    private Activity game;

    @Before
    public void setUp() {
        server = Host.setUp();
    }

    @After
    public void tearDown() {
        Host.tearDown();
    }

    /** The game starts the SDK and, with a role, reports it so the server will hand out its token. */
    private void start(boolean role) {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        UserCenterHelper.setGameId(77);
        UserCenterHelper.onInit(game);
        Host.runServices();
        Host.await(() -> UserCenterImpl.getInstance().isEnabledSDK());
        if (role) {
            UserCenter.userBase().setServer(3, "S3").setRole(1001, "hero").setGameUserId("u1");
            UserCenterHelper.onGameRoleAttr(game);
            Host.runServices();
            // Both the server receiving the base and the user base being cached are needed before
            // a screen can obtain a token.
            Host.await(() -> !server.received("base").isEmpty() && ((UserBaseImpl) UserCenter.userBase()).hasCached());
        }
    }

    /** The host launches the screen the helper started and runs its token fetch. */
    private ActivityController<UserCenterActivity> open(Runnable show) {
        show.run();
        // Removes the intent the helper just started. The helper's own startActivity only queues
        // it, and this activity is never resumed by itself.
        Intent it = shadowOf(game).getNextStartedActivity();
        ActivityController<UserCenterActivity> c = Robolectric.buildActivity(UserCenterActivity.class, it).setup();
        Host.runServices();
        // Ends either when the screen has given up and is finishing, or when its web view has
        // loaded a URL.
        Host.await(() -> c.get().isFinishing() || url(c) != null);
        return c;
    }

    private ActivityController<SpreadActivity> spread() {
        UserCenterHelper.showSpread(game);
        Intent it = shadowOf(game).getNextStartedActivity();
        ActivityController<SpreadActivity> c = Robolectric.buildActivity(SpreadActivity.class, it).setup();
        Host.runServices();
        Host.await(() -> c.get().isFinishing() || shadowOf(sweb(c.get())).getLastLoadedUrl() != null);
        return c;
    }

    private static WebView sweb(SpreadActivity a) {
        return a.findViewById(R.id.bloc_webview_pull_new_main_view);
    }

    /** The page calls the screen's local_obj bridge. */
    private static void call(WebView wv, String method, String arg) throws Exception {
        // The bridge object is looked up by the name the screen registered. It is called
        // reflectively with one String argument, and setAccessible allows a non-public class.
        Object js = shadowOf(wv).getJavascriptInterface("local_obj");
        Method m = js.getClass().getMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(js, arg);
    }

    /** Past the double-click window. */
    private static void later() {
        // Advances the looper's clock by 3 s and runs everything that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static WebView web(ActivityController<UserCenterActivity> c) {
        return c.get().findViewById(R.id.uc_sdk_webview);
    }

    private static String url(ActivityController<UserCenterActivity> c) {
        return shadowOf(web(c)).getLastLoadedUrl();
    }

    /** Moves the screen's stay start 5 s back (stay time is wall-clock). */
    private static void age(Activity screen) throws Exception {
        // Both screen classes are aged through a field named stayHelper, so each of them must
        // declare one.
        Field f = screen.getClass().getDeclaredField("stayHelper");
        f.setAccessible(true);
        Object h = f.get(screen);
        Field t = ModuleStayHelper.class.getDeclaredField("startTime");
        t.setAccessible(true);
        t.setLong(h, t.getLong(h) - 5000);
    }

    @Test
    public void sixScreensLoadTheirPagesWithTokenAndCloseTheirMessageState() {
        start(true);
        List<Integer> closed = new ArrayList<>();
        // A state closed as not new is stored as its positive type, and a new one as a negative
        // type. The expected list therefore also asserts that no screen marks a state new.
        ModuleMessageHelper.getInstance(Host.app()).setCallBack((type, isNew) -> closed.add(isNew ? -type : type));
        Runnable[] shows = {
                () -> UserCenterHelper.showTactic(game),
                () -> UserCenterHelper.showMatch(game),
                () -> UserCenterHelper.showForum(game, "bbs/t1.html", "x1"),
                () -> UserCenterHelper.showProduceForum(game, "t2"),
                () -> UserCenterHelper.showProduceZone(game),
                () -> UserCenterHelper.showProduceAward(game)};
        // Paths are relative to server.base(). The tactic page is the base itself.
        String[] pages = {"", "match/index.html", "bbs/t1.html", "sdk/bbs.html", "sdk/createzone.html", "sdk/bbsaward.html"};
        String[] data = {"", "", "&data=x1", "&data=t2", "", ""};
        for (int i = 0; i < shows.length; i++) {
            String u = url(open(shows[i]));
            // For i = 2 the URL must be base + "bbs/t1.html?token=<word
            // characters>&gameid=77&data=x1". Pattern.quote keeps the dots and other symbols in
            // base literal.
            assertTrue(u, u.matches(Pattern.quote(server.base() + pages[i]) + "\\?token=\\w+&gameid=77" + Pattern.quote(data[i])));
        }
        assertEquals(Arrays.asList(1, 2, 4, 5, 6), closed);
    }

    @Test
    public void toolbarActsOnThePageAndClosingUploadsTheStay() throws Exception {
        start(true);
        ActivityController<UserCenterActivity> c = open(() -> UserCenterHelper.showTactic(game));
        UserCenterActivity a = c.get();
        WebView wv = web(c);
        // Two history entries give both back and forward something to act on.
        shadowOf(wv).pushEntryToHistory("a");
        shadowOf(wv).pushEntryToHistory("b");
        a.findViewById(R.id.uc_sdk_webviewtool_back).performClick();
        a.findViewById(R.id.uc_sdk_webviewtool_forward).performClick();
        a.findViewById(R.id.uc_sdk_webviewtool_refresh).performClick();
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        assertEquals(1, shadowOf(wv).getGoForwardInvocations());
        assertEquals(1, shadowOf(wv).getReloadInvocations());

        a.findViewById(R.id.uc_sdk_webviewtool_share).performClick();
        shadowOf(wv).getLastEvaluatedJavascriptCallback().onReceiveValue("{\"u\":\"http://g/s\",\"t\":\"Guide\",\"d\":\"\"}");
        // The reply is handled through the main looper, so it is advanced before the chooser is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Guide  http://g/s", send.getStringExtra(Intent.EXTRA_TEXT));

        // With the start 5 s back, the uploaded stay must be at least 5.
        age(a);
        a.findViewById(R.id.uc_sdk_webviewtool_close).performClick();
        assertTrue(a.isFinishing());
        // Driving the lifecycle to destroy is what sends the stay. This screen reports type "1".
        c.pause().stop().destroy();
        Host.await(() -> !server.stays().isEmpty());
        Map<String, String> stay = server.stays().get(0);
        assertEquals("1", stay.get("type"));
        assertTrue(Integer.parseInt(stay.get("stay")) >= 5);
        Matcher m = Pattern.compile("token=(\\w+)").matcher(shadowOf(wv).getLastLoadedUrl());
        assertTrue(m.find());
        // The stay is uploaded with the same token that appears in the page URL.
        assertEquals(m.group(1), stay.get("token"));
    }

    @Test
    public void fileChooserHandsBackAlbumOrCameraFileAndNullOnMissingFileOrCancel() throws Exception {
        start(true);
        ActivityController<UserCenterActivity> c = open(() -> UserCenterHelper.showTactic(game));
        UserCenterActivity a = c.get();
        WebView wv = web(c);
        List<Uri[]> got = new ArrayList<>();
        File picked = File.createTempFile("album", ".png");

        // The file-chooser params are null. The dialog offers album (item 0) and camera (item 1).
        shadowOf(wv).getWebChromeClient().onShowFileChooser(wv, got::add, null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("相册", "拍照"), Arrays.asList(shadowOf(d).getItems()));
        shadowOf(d).clickOnItem(0);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, r.intent.getAction());
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(Uri.fromFile(picked), got.get(0)[0]);

        shadowOf(wv).getWebChromeClient().onShowFileChooser(wv, got::add, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
        // The camera intent names its output file. The test creates that file before returning
        // RESULT_OK with no data, and the screen hands back that file's Uri.
        File shot = new File(((Uri) r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertTrue(shot.createNewFile());
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
        assertEquals(Uri.fromFile(shot), got.get(1)[0]);

        shadowOf(wv).getWebChromeClient().onShowFileChooser(wv, got::add, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        r = shadowOf(a).getNextStartedActivityForResult();
        // A picked file that does not exist is handed back as null, but a result is still
        // delivered, which keeps the count at 3.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picked + ".gone"))));
        assertEquals(3, got.size());
        assertNull(got.get(2));

        shadowOf(wv).getWebChromeClient().onShowFileChooser(wv, got::add, null);
        // Cancelling the dialog also delivers null, once the looper has run.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        Host.idle();
        assertEquals(4, got.size());
        assertNull(got.get(3));
    }

    @Test
    public void withoutTokenScreensSayItAndClose() {
        start(false);
        // start(false) uploads no role, so there is no token. The tactic screen closes with its
        // own toast, and spread closes with ERROR.
        UserCenterActivity a = open(() -> UserCenterHelper.showTactic(game)).get();
        assertTrue(a.isFinishing());
        assertEquals("请稍候重试!", ShadowToast.getTextOfLatestToast());
        assertTrue(spread().get().isFinishing());
        assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void spreadShowsTheMenuSharesSavesAndCopies() throws Exception {
        start(true);
        ActivityController<SpreadActivity> c = spread();
        SpreadActivity a = c.get();
        WebView wv = sweb(a);
        // The spread screen's token is read from its menu.html request, to be compared later with
        // the image and stay uploads.
        String token = server.lastParams("menu.html").get("token");
        assertEquals("77", server.lastParams("menu.html").get("gameid"));
        // With the default menu, the first tab's page is loaded and the tab titles come from the
        // menu. Only the first tab shows its red dot.
        assertEquals(server.base() + "page/invite.html", shadowOf(wv).getLastLoadedUrl());
        assertEquals("Invite", ((TextView) a.findViewById(R.id.bloc_radiobutton_pull_new_tab_one_tv)).getText().toString());
        assertEquals("Rewards", ((TextView) a.findViewById(R.id.bloc_radiobutton_pull_new_tab_two_tv)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.bloc_tab_one_pull_new_red_dot_view).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.bloc_tab_two_pull_new_red_dot_view).getVisibility());
        a.findViewById(R.id.bloc_radiobutton_pull_new_tab_two_root).performClick();
        assertEquals(server.base() + "page/rewards.html", shadowOf(wv).getLastLoadedUrl());

        a.findViewById(R.id.bloc_iv_pull_new_share).performClick();
        Intent[] started = new Intent[1];
        // Sharing is asynchronous, so the test polls for the started chooser and keeps it in the
        // array for use after the lambda.
        Host.await(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).isFile());
        // The shared image file exists on disk, and it was requested with the screen's token.
        assertEquals(token, server.lastParams("image.html").get("token"));

        // Spaces this bridge call from the previous click by more than the double-click window.
        later();
        call(wv, "onResponseSavePic", server.base() + "sdkapi/image.html");
        Host.await(() -> "O(∩_∩)O~已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        later();
        call(wv, "onResponseCopyLink", "http://g/i?c=1");
        Host.await(() -> "已复制到粘贴板".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("http://g/i?c=1", a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());

        age(a);
        a.findViewById(R.id.bloc_iv_pull_new_close).performClick();
        c.pause().stop().destroy();
        Host.await(() -> !server.stays().isEmpty());
        assertEquals("3", server.stays().get(0).get("type"));
        assertEquals(token, server.stays().get(0).get("token"));
    }

    @Test
    public void spreadLinkShareAsksThePageAndSharesItsLink() throws Exception {
        // With sharetype 1, share asks the page for its link through javascript:getLink(). The
        // page's onResponseShareLink answer becomes the shared text.
        server.setMenu("{\"r_code\":0,\"data\":{\"sharetype\":1,\"list\":[{\"title\":\"A\",\"link\":\"" + server.base() + "page/a.html\"}]}}");
        start(true);
        SpreadActivity a = spread().get();
        a.findViewById(R.id.bloc_iv_pull_new_share).performClick();
        assertEquals("javascript:getLink()", shadowOf(sweb(a)).getLastLoadedUrl());
        call(sweb(a), "onResponseShareLink", "http://g/l");
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://g/l", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void emptyOrMalformedMenuClosesSpreadWithTheErrorTip() {
        start(true);
        // An empty list and unparsable JSON each close the screen with exactly one new toast,
        // ERROR.
        for (String menu : new String[]{"{\"r_code\":0,\"data\":{\"sharetype\":0,\"list\":[]}}", "{oops"}) {
            server.setMenu(menu);
            int toasts = ShadowToast.shownToastCount();
            assertTrue(menu, spread().get().isFinishing());
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void switchedOffModulesOpenNoScreen() {
        // Every screen's module is off and no role is set. None of the seven calls starts an
        // activity.
        server.setModules("{\"base\":1,\"role\":1,\"match\":0,\"tactic\":0,\"spread\":0,\"shop\":0}");
        start(false);
        UserCenterHelper.showTactic(game);
        UserCenterHelper.showMatch(game);
        UserCenterHelper.showForum(game, "t", "x");
        UserCenterHelper.showProduceForum(game, "t");
        UserCenterHelper.showProduceZone(game);
        UserCenterHelper.showProduceAward(game);
        UserCenterHelper.showSpread(game);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void webDialogShowsThePageUnderItsTitle() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        String url = server.base() + "page/d.html";
        WebDialog d = new WebDialog(a, url);
        d.show();
        // The dialog's layout is a container with the title at index 0 and the web view at index
        // 1.
        ViewGroup box = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        TextView title = (TextView) box.getChildAt(0);
        WebView wv = (WebView) box.getChildAt(1);
        assertTrue(d.isShowing());
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());
        // Once the page finishes, the title view shows the web view's title.
        shadowOf(wv).getWebViewClient().onPageFinished(wv, url);
        assertEquals(wv.getTitle(), title.getText().toString());
    }

    @Test
    public void webTouchHelperLoadsTheUrlInAWebViewShownWhenLoaded() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        String url = server.base() + "page/t.html";
        WebTouchHelper h = new WebTouchHelper(a, url);
        // Bind2WEB loads the URL into a web view that stays hidden until onPageFinished makes it
        // visible.
        h.Bind2WEB();
        Field f = WebTouchHelper.class.getDeclaredField("mWebView");
        f.setAccessible(true);
        WebView wv = (WebView) f.get(h);
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());
        assertEquals(View.GONE, wv.getVisibility());
        shadowOf(wv).getWebViewClient().onPageFinished(wv, url);
        assertEquals(View.VISIBLE, wv.getVisibility());
    }
}
