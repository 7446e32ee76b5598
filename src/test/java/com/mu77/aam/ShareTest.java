/*
 * Checks PlatformSDK.startShare for each platform id against which client packages are installed.
 * The share helper starts a share, idles, and returns the latest sharePlatformResult the native
 * half saw. Results come back in one of three ways: at once, through an activity result, or
 * through a new intent, depending on the platform.
 */
package com.mu77.aam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import gamenative.ShadowPlatformSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private ActivityController<AppActivity> ctl;
    private ShadowActivity act;

    @Before
    public void setUp() {
        Host.setUp();
        ctl = Robolectric.buildActivity(AppActivity.class).setup();
        act = shadowOf(ctl.get());
        // Sets the per-platform app ids from this bar-separated string; the QQ share intent later
        // carries "qq1" as its appid.
        PlatformSDK.startAnalytics("wx1|qq1|wb1");
    }

    @After
    public void tearDown() {
        Host.tearDown();
    }

    private static void install(String pkg) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        shadowOf(Host.app().getPackageManager()).installPackage(pi);
    }

    private static String share(int platform) {
        PlatformSDK.startShare(platform, "T", "D", "http://u", "http://i", null);
        Host.idle();
        return ShadowPlatformSDK.last("sharePlatformResult");
    }

    @Test
    public void wechatNeedsItsClient() {
        // Platforms 1 and 2 both depend on com.tencent.mm: before it is installed, sharing gives
        // 2; after, both report available and shares give 0.
        assertFalse(PlatformSDK.hasSharePlatform(1));
        assertEquals("sharePlatformResult|2", share(1));
        install("com.tencent.mm");
        assertTrue(PlatformSDK.hasSharePlatform(1) && PlatformSDK.hasSharePlatform(2));
        assertEquals("sharePlatformResult|0", share(2));
        assertEquals("sharePlatformResult|0", share(1));
    }

    @Test
    public void qqAndQzoneReportThroughActivityResult() {
        assertEquals("sharePlatformResult|2", share(4));
        assertEquals("sharePlatformResult|2", share(3));
        install("com.tencent.mobileqq");
        // Platforms 3 and 4 give 2 until com.tencent.mobileqq is installed, but
        // hasSharePlatform(4) stays false even afterwards.
        assertFalse(PlatformSDK.hasSharePlatform(4));

        assertEquals("sharePlatformResult|0", share(4));
        // Sharing to 4 starts an activity for result whose intent carries the target, the title
        // and the app id set in setUp.
        Intent qq = act.getNextStartedActivityForResult().intent;
        assertEquals("qq|T|qq1", qq.getStringExtra("share_target") + "|" + qq.getStringExtra("title") + "|"
                + qq.getStringExtra("appid"));
        act.receiveResult(qq, Activity.RESULT_OK, null);
        // The first three calls (two 2s and a 0) already make three, so the RESULT_OK for platform
        // 4 adds no further callback.
        assertEquals(3, ShadowPlatformSDK.calls().size());

        share(3);
        Intent qzone = act.getNextStartedActivityForResult().intent;
        assertEquals("qzone", qzone.getStringExtra("share_target"));
        // For platform 3, a cancelled result is reported as 1 and a later OK result as 0.
        act.receiveResult(qzone, Activity.RESULT_CANCELED, null);
        assertEquals("sharePlatformResult|1", ShadowPlatformSDK.last("sharePlatformResult"));
        share(3);
        act.receiveResult(qzone, Activity.RESULT_OK, null);
        assertEquals("sharePlatformResult|0", ShadowPlatformSDK.last("sharePlatformResult"));
    }

    @Test
    public void weiboReportsThroughNewIntent() {
        assertEquals("sharePlatformResult|2", share(5));
        install("com.sina.weibo");
        assertFalse(PlatformSDK.hasSharePlatform(5));
        share(5);
        // The text handed to the share activity is the description followed directly by the URL.
        assertEquals("Dhttp://u", act.getNextStartedActivity().getStringExtra("_weibo_text"));
        int[] codes = {0, 2, 1, 7};
        for (int code : codes) {
            // Each code arrives as the EXTRA_RESP_ERRCODE extra of a new intent. The post-install
            // share and these four codes add only three callbacks after the first 2, so one of
            // those steps reports nothing.
            ctl.newIntent(new Intent().putExtra(WeiboShareSDK.EXTRA_RESP_ERRCODE, code));
        }
        assertEquals("[sharePlatformResult|2, sharePlatformResult|0, sharePlatformResult|1, sharePlatformResult|1]",
                ShadowPlatformSDK.calls().toString());
    }
}
