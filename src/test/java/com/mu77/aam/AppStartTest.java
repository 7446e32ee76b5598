/*
 * Checks that the app starts through its own classes. Host.setUp yields a DemoApplication whose
 * global context is set. Setting up AppActivity asks for BaseService with the NORMAL action.
 * UserCenterImpl exists only once that service's start command has run by hand.
 */
package com.mu77.aam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.DemoApplication;

import org.cyritra.bloc.BaseService;
import org.cyritra.bloc.usercenter.CAction;
import org.cyritra.bloc.usercenter.UserCenterImpl;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        Host.setUp();
    }

    @After
    public void tearDown() {
        Host.tearDown();
    }

    @Test
    public void appStartsThroughItsOwnClasses() {
        assertTrue(Host.app() instanceof DemoApplication);
        assertNotNull(DemoApplication.sGlobalContext);

        Robolectric.buildActivity(AppActivity.class).setup();
        // PlatformMgr handed JNIHelper the activity: the clipboard read needs it
        assertEquals("", PlatformSDK.getClipboardText());

        Intent service = shadowOf(Host.app()).getNextStartedService();
        assertEquals(BaseService.class.getName(), service.getComponent().getClassName());
        assertEquals(CAction.NORMAL.id(), service.getIntExtra(UserCenterImpl.K_METHOD, 0));
        // Robolectric records started services without running them, so nothing has built the
        // instance yet; the create and startCommand below are what make it non-null.
        assertNull(UserCenterImpl.getInstance());
        Robolectric.buildService(BaseService.class, service).create().startCommand(0, 1);
        assertNotNull(UserCenterImpl.getInstance());
    }
}
