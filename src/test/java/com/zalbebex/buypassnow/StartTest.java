/*
 * Checks where the splash screen sends each kind of stored session: no login goes to the login
 * screen, a plain user to the home screen, and a society member to the society dashboard. The
 * backend is started once per class, because storeLogin logs in over HTTP.
 */
package com.zalbebex.buypassnow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.zalbebex.buypassnow.society.activities.SocietyDashboardActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start from its manifest: the splash screen routes by the stored login and role. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void backend() throws Exception {
        BackendStandIn.ensureRunning();
    }

    @Test
    public void aNewUserReachesTheLoginScreen() throws Exception {
        // Nothing is stored in prefBPN here, so the splash screen has no login to route by.
        Activity screen = Launcher.start(TestSupport.launcherIntent());
        assertEquals(LoginScreenActivity.class, screen.getClass());
    }

    @Test
    public void aStoredUserLoginReachesTheHomeScreen() throws Exception {
        // storeLogin writes the reply's role flags, and those flags decide which screen the splash
        // screen opens.
        TestSupport.storeLogin("user@mail.example", "secret1");
        assertEquals(HomeScreenActivity.class, Launcher.start(TestSupport.launcherIntent()).getClass());
    }

    @Test
    public void aStoredSocietyLoginReachesTheSocietyDashboard() throws Exception {
        TestSupport.storeLogin("member@mail.example", "secret1");
        assertEquals(SocietyDashboardActivity.class, Launcher.start(TestSupport.launcherIntent()).getClass());
    }
}
