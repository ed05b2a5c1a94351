/*
 * Drives the home screen under Robolectric against the local backend and checks what it stores in
 * shared preferences and which tab fragment it ends on. Each test seeds preferences first (login,
 * location, chosen country, city and category) through the DealsTestSupport helpers. It then
 * launches through home(), which follows the splash chain to the home screen. shown() reads the
 * fragment in the home container, and waitUntil polls it because tab swaps land later on the main
 * thread. Backend side effects are checked by searching the request log that log() reads, where a
 * served call shows as method, path and status.
 */
package com.zalbebex.buypassnow;

import static com.zalbebex.buypassnow.DealsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.play.core.install.model.ActivityResult;
import com.zalbebex.buypassnow.global.Constant;
import com.zalbebex.buypassnow.fragment.DealsFragment;
import com.zalbebex.buypassnow.fragment.Fragment_Profile;
import com.zalbebex.buypassnow.fragment.PassesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/** The home screen: setup chain, landing tab, footer and back, nearby-deal registration, update check. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Starts from the launcher intent instead of building HomeScreenActivity directly, so the
     * splash screen runs and its start of the home screen is followed; the cast throws if the
     * chain ends on another activity.
     */
    static HomeScreenActivity home() throws Exception {
        return (HomeScreenActivity) Launcher.start(TestSupport.launcherIntent());
    }

    /**
     * Returns null until a tab has been placed, so callers wrap it in waitUntil instead of
     * checking once.
     */
    static Fragment shown(HomeScreenActivity h) {
        return h.getSupportFragmentManager().findFragmentById(R.id.home_screen_rl_frag_container);
    }

    @Test
    public void setupChainStoresEachPickAndLandsOnTheDeals() throws Exception {
        newUser();
        // The location must be stored before launch, because the venue step later keeps only
        // venues within 15 km of it.
        location("18.5204", "73.8567"); // Pune
        HomeScreenActivity h = home();
        // The country dialog is found by its list id and its title string; pick() taps the row
        // with that text.
        pick(dialogList(R.id.popup_country_lv_country, h.getString(R.string.country)), "India");
        assertEquals("India", prefs("PREFERENCE").getString("pref_selcted_country_name", ""));
        assertEquals("+91", prefs("PREFERENCE").getString("pref_selcted_country_callingcode", ""));
        // the country was sent before the city picker came up
        TestSupport.waitUntil(() -> log().contains("POST /api/addcountry -> 200"));
        android.widget.ListView cities = dialogList(R.id.popup_country_lv_country, h.getString(R.string.city));
        // Only cities of the picked country are offered, so the earlier pick filters this list.
        assertEquals(Arrays.asList("Pune", "Mumbai"), rows(cities)); // the Indian cities only
        pick(cities, "Pune");
        // The city is kept with its "-0" suffix, not as the bare name.
        assertEquals("Pune-0", prefs("prefBPNFilter").getString("pref_Refine_City", ""));
        android.widget.ListView categories = dialogList(R.id.popup_category_lv_category, h.getString(R.string.category));
        // "All" is always the first category row, ahead of the backend's categories.
        assertEquals("All", rows(categories).get(0));
        pick(categories, "Parking");
        // The category is kept as its id, not its name: Parking is stored as "1".
        assertEquals("1", prefs("prefBPNFilter").getString("pref_Refine_CategoryID", ""));
        // venues of the category in the city within 15 km of the stored location
        android.widget.ListView venues = dialogList(R.id.popup_category_lv_category, null);
        assertEquals(Arrays.asList("FC Road Lot", "Koregaon Park Lot"), rows(venues));
        pick(venues, "Koregaon Park Lot");
        // Location and business name of the venue go into separate keys.
        assertEquals("Koregaon Park", prefs("prefBPNFilter").getString("pref_Refine_VenueLocation", ""));
        assertEquals("Koregaon Park Lot", prefs("prefBPNFilter").getString("pref_Refine_VenueBusiness", ""));
        TestSupport.waitUntil(() -> shown(h) instanceof DealsFragment);
    }

    @Test
    public void aCountryWithoutCitiesGoesOnToTheCategoryPicker() throws Exception {
        newUser();
        location("18.5204", "73.8567");
        // With a country already stored, the launch starts at the city step instead of the country
        // picker.
        prefs("PREFERENCE").edit().putString("pref_selcted_country_name", "Germany").commit();
        // the categories as an earlier launch cached them
        prefs("prefBPN").edit().putString("pref_deal_category", TestSupport.call("GET", "https://service.example/api/deals/categories", null, null)).commit();
        HomeScreenActivity h = home();
        // no city of Germany: the city picker is skipped, not left open without rows
        android.widget.ListView categories = dialogList(R.id.popup_category_lv_category, h.getString(R.string.category));
        assertEquals("All", rows(categories).get(0));
    }

    @Test
    public void aParkingAdminPicksAGateOfTheirBusiness() throws Exception {
        TestSupport.storeLogin("parking10@mail.example", "secret1");
        // Category "1" (Parking) together with a parking admin login makes the launch ask for a
        // gate instead of a venue.
        setUp("India", "Pune-0", "1");
        HomeScreenActivity h = home();
        android.widget.ListView gates = dialogList(R.id.popup_category_lv_category, "Gate");
        // Only gates of the admin's own business are listed, here one.
        assertEquals(Arrays.asList("G-1002"), rows(gates));
        pick(gates, "G-1002");
        assertEquals("G-1002", prefs("prefBPN").getString("pref_selected_gate_id", ""));
        TestSupport.waitUntil(() -> shown(h) instanceof DealsFragment);
    }

    @Test
    public void noVenueNearTheStoredLocationGoesStraightToTheLandingTab() throws Exception {
        // An admin user outside the parking flow lands on the passes.
        TestSupport.storeLogin("adminuser10@mail.example", "secret1");
        setUp("United States", "New York-0", "2");
        // Removing the venue id forces the venue step to run on launch.
        prefs("prefBPNFilter").edit().remove("pref_Refine_VenueID").commit();
        location("18.5204", "73.8567"); // Pune: no New York event venue within 15 km
        HomeScreenActivity h = home();
        TestSupport.waitUntil(() -> shown(h) instanceof PassesFragment);
        // When no venue qualifies, the venue id stays empty rather than being filled with some
        // other venue.
        assertEquals("", prefs("prefBPNFilter").getString("pref_Refine_VenueID", ""));
    }

    @Test
    public void footerSwitchesTabsAndBackNeedsTwoPressesToLeave() throws Exception {
        newUser();
        setUp("India", "Pune-0", "0");
        HomeScreenActivity h = home();
        TestSupport.waitUntil(() -> shown(h) instanceof DealsFragment);
        // The QR button is hidden for a plain user.
        assertEquals(View.GONE, h.mImageViewShowAbout.getVisibility()); // plain user: no QR button
        h.mImageViewShowPasses.performClick();
        TestSupport.waitUntil(() -> shown(h) instanceof PassesFragment);
        h.mImageViewShowProfile.performClick();
        TestSupport.waitUntil(() -> shown(h) instanceof Fragment_Profile);
        h.onBackPressed(); // a root tab other than the deals goes back to the deals
        TestSupport.waitUntil(() -> shown(h) instanceof DealsFragment);
        h.onBackPressed();
        // The first back on the deals tab shows a toast and keeps the activity open.
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(h.isFinishing());
        // Idling 4 s moves past the 3 s window, so the next press counts as a first press again.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        h.onBackPressed(); // more than 3 s later: the first press again
        assertFalse(h.isFinishing());
        // A second press inside the window finishes the activity.
        h.onBackPressed();
        assertTrue(h.isFinishing());
    }

    @Test
    public void nearbyDealRegistrationRunsAtOnceThenOnlyAfterTwoHours() throws Exception {
        newUser();
        setUp("India", "Pune-0", "0");
        // A device token is stored so that the nearby-deal registration has something to send.
        prefs("prefToken").edit().putString(Constant.PREF_DEVICE_TOKEN, "device-10").commit();
        home();
        // With no stored time, the first launch registers at once and writes the call time.
        TestSupport.waitUntil(() -> !prefs("pref_notify").getString("pref_lastWebServiceCallTime", "").isEmpty());
        assertTrue(log().contains("GET /api/deals/notification?SearchText=&UseMyCurrentLocation="));

        // This pattern is the one the stored call time is written in; another pattern would make
        // the stored value unreadable to the check.
        SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        // One hour ago is inside the two-hour gap, so the second launch must skip the call.
        String hourAgo = f.format(new Date(System.currentTimeMillis() - 3600_000L));
        prefs("pref_notify").edit().putString("pref_lastWebServiceCallTime", hourAgo).commit();
        HomeScreenActivity h2 = home();
        TestSupport.waitUntil(() -> shown(h2) instanceof DealsFragment);
        // The sleep and the looper idle give a registration that wrongly ran time to write before
        // the unchanged time is asserted.
        Thread.sleep(1000);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(hourAgo, prefs("pref_notify").getString("pref_lastWebServiceCallTime", ""));

        // Three hours ago is past the gap, so this launch must call and overwrite the time.
        String threeHoursAgo = f.format(new Date(System.currentTimeMillis() - 3 * 3600_000L));
        prefs("pref_notify").edit().putString("pref_lastWebServiceCallTime", threeHoursAgo).commit();
        home();
        TestSupport.waitUntil(() -> !prefs("pref_notify").getString("pref_lastWebServiceCallTime", "").equals(threeHoursAgo));
    }

    @Test
    public void aCancelledOrFailedUpdateAsksAgainAndAnAcceptedOneDoesNot() throws Exception {
        newUser();
        setUp("India", "Pune-0", "0");
        HomeScreenActivity h = home();
        // A cancelled update flow, reported under request code 531, shows an alert asking again.
        h.onActivityResult(531, Activity.RESULT_CANCELED, null);
        AlertDialog a = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(a.isShowing());
        a.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // restarts the check
        // A failed update also asks again, after the check restarted by the tap.
        h.onActivityResult(531, ActivityResult.RESULT_IN_APP_UPDATE_FAILED, null);
        AlertDialog b = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // A different dialog instance proves a second prompt was shown, not the first one left
        // open.
        assertNotEquals(a, b);
        h.onActivityResult(531, Activity.RESULT_OK, null);
        // After RESULT_OK no new dialog appears, so the latest is still b.
        assertEquals(b, org.robolectric.shadows.ShadowDialog.getLatestDialog());
        // The accepted update is reported to the backend as a log POST.
        TestSupport.waitUntil(() -> log().contains("POST /api/log"));
    }

    /**
     * Reads the file afresh on each call and returns "" while it is missing or unreadable, so
     * waitUntil predicates keep polling instead of throwing.
     */
    static String log() {
        try { return Files.readString(Path.of("target/backend.log")); } catch (Exception e) { return ""; }
    }
}
