/*
 * Checks what the app does at start: the version stored on a fresh install, and which screen the
 * splash opens for a stored scanner login, a stored chamber login, or a login flag with no user
 * id. Each routing test stores its state first, then splashRoute reads what the splash started.
 */
package com.zalbebex.buypassnow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.zalbebex.buypassnow.global.Settings;
import com.zalbebex.buypassnow.society.face_recognition.LivePreviewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The app's start: the application's version check, and the splash routes StartTest doesn't take. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Started once for the whole class, before any test runs.
        BackendStandIn.ensureRunning();
    }

    private static String splashRoute() {
        Robolectric.buildActivity(SplashScreen.class, TestSupport.launcherIntent()).setup();
        // Runs main-looper tasks posted up to three seconds ahead, so a delayed route from the
        // splash has fired; otherwise nothing may have started yet and the chained call below
        // fails.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aNewInstallStoresTheAppVersion() {
        assertEquals(73, Settings.getVersion(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void anOpenScannerLoginOpensTheQrReader() throws Exception {
        TestSupport.storeLogin("scanner@mail.example", "secret1");
        assertEquals(ActivityQrCodeReader.class.getName(), splashRoute());
    }

    @Test
    public void aChamberLoginOpensTheLivePreview() throws Exception {
        TestSupport.storeLogin("chamber@mail.example", "secret1");
        assertEquals(LivePreviewActivity.class.getName(), splashRoute());
    }

    @Test
    public void aLoginFlagWithoutUserIdOpensTheLoginScreen() {
        // Only the flag is set in prefBPN and no user id is stored, so the splash falls back to
        // the login screen.
        AccountTestSupport.prefs("prefBPN").edit().putBoolean("pref_isLogin", true).commit();
        assertEquals(LoginScreenActivity.class.getName(), splashRoute());
    }
}
