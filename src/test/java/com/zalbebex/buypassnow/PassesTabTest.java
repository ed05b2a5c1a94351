package com.zalbebex.buypassnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbebex.buypassnow.fragment.PassesFragment;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The passes tab: lists by role, search, refresh, paging, row actions, exit parking, re-print, expired session. */
@RunWith(RobolectricTestRunner.class)
public class PassesTabTest {

    static final String HOST = "https://service.example";

    @BeforeClass
    public static void backend() throws Exception {
        BackendStandIn.ensureRunning();
    }

    /** Starts the app from the splash screen with the stored login, as the login screen leaves it, and opens the passes tab. */
    static HomeScreenActivity open(String email) throws Exception {
        JSONObject login = TestSupport.storeLogin(email, "secret1");
        JSONObject profile = new JSONObject(TestSupport.call("PUT", HOST + "/api/user/GetProfile", "{}", login.getString("Token")));
        RuntimeEnvironment.getApplication().getSharedPreferences("prefBPN", Context.MODE_PRIVATE).edit()
                .putBoolean("Pref_ISUser", profile.getBoolean("ISUser")).putBoolean("Pref_ISBusinAdmin", profile.getBoolean("ISBusinAdmin"))
                .putBoolean("Pref_ISSuperAdmin", profile.getBoolean("ISSuperAdmin")).putBoolean("pref_isFirstTimePasses", true).commit();
        PassesFragment.isFromTab = "1";
        HomeScreenActivity home = (HomeScreenActivity) Launcher.start(TestSupport.launcherIntent());
        // the footer's passes tab (in the admin-user layout, the first footer button)
        home.findViewById(login.getJSONObject("User").getBoolean("IsParkingFlow") || !login.getJSONObject("User").getBoolean("IsUser")
                ? R.id.home_screen_iv_footer_passes : R.id.home_screen_iv_footer_deals).performClick();
        TestSupport.waitUntil(() -> fragment(home) != null && fragment(home).getView() != null);
        return home;
    }

    static PassesFragment fragment(HomeScreenActivity home) {
        androidx.fragment.app.Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.home_screen_rl_frag_container);
        return f instanceof PassesFragment ? (PassesFragment) f : null;
    }

    /** Waits until the count label reads the text; shows what it reads otherwise. */
    static void waitCount(HomeScreenActivity home, String text) throws InterruptedException {
        try {
            TestSupport.waitUntil(() -> count(home).equals(text));
        } catch (AssertionError e) {
            assertEquals(text, count(home));
        }
    }

    static String count(HomeScreenActivity home) {
        return ((TextView) home.findViewById(R.id.fragment_passes_tv_count)).getText().toString();
    }

    @Test
    public void adminSeesUnvalidatedAndValidatedPassesWithCounts() throws Exception {
        HomeScreenActivity home = open("admin12@mail.example");
        waitCount(home, "Unvalidated Passes:12");
        RecyclerView rv = home.findViewById(R.id.rvPasses);
        assertEquals(11, rv.getAdapter().getItemCount()); // a page of 10 and the loading row
        home.findViewById(R.id.fragment_passes_rb_validated).performClick();
        waitCount(home, "Validated Passes:2");
        assertEquals(View.GONE, home.findViewById(R.id.fragment_passes_rb_all).getVisibility());
    }
}
