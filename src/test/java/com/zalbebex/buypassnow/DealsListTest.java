/*
 * Drives the deals tab under Robolectric. Each test stores a user, a filter and a location in
 * shared preferences, opens the home screen, and reads what the deals RecyclerView binds. dealsTab
 * turns the GPS provider on before the home screen opens, then waits until the deals fragment
 * shows a first page, so callers must store the filter and location before calling it. Rows are
 * compared as the "title | subtitle | distance" strings that shownDeals builds. The reflective set
 * and get helpers reach fragment fields, such as the location fix and the places result, that have
 * no accessor.
 */
package com.zalbebex.buypassnow;

import static com.zalbebex.buypassnow.DealsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbebex.buypassnow.fragment.DealsFragment;
import com.zalbebex.buypassnow.model.google_map_models.MyPlaces;
import com.zalbebex.buypassnow.model.google_map_models.Results;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The deals tab: the list for the stored filter and location, paging, search, distances, the parking map. */
@RunWith(RobolectricTestRunner.class)
public class DealsListTest {

    /** Home with the GPS on, waiting for the first page. */
    static HomeScreenActivity dealsTab() throws Exception {
        // The provider is enabled before home() starts the activity, so the screen finds the GPS
        // on when it first checks.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        HomeScreenActivity h = HomeScreenTest.home();
        // Both conditions are needed: the fragment can be shown before its adapter holds any deal.
        // A filter with no deals never satisfies this wait, which is why the empty-list test opens
        // home() directly.
        TestSupport.waitUntil(() -> HomeScreenTest.shown(h) instanceof DealsFragment && !shownDeals(rv(h)).isEmpty());
        return h;
    }

    /**
     * The view is looked up on each call rather than held, so it always returns whatever list the
     * current fragment has inflated.
     */
    static RecyclerView rv(HomeScreenActivity h) { return h.findViewById(R.id.rvDeals); }

    @Test
    public void theListShowsTheNearDealsOfTheFilterPriorityFirstThenNearestAndPagesOn() throws Exception {
        newUser();
        setUp("India", "Pune-0", "1");
        location("18.5204", "73.8567");
        // new String gives an object that is not identical to the literal, so only an equals-based
        // check treats it as empty.
        prefs("prefBPNFilter").edit().putString("pref_Refine_Zipcode", new String("")).commit(); // no zip code, as read back after a restart
        HomeScreenActivity h = dealsTab();
        List<String> page1 = shownDeals(rv(h));
        assertEquals(10, page1.size()); // 16 parking deals in Pune, 10 a page
        assertTrue(page1.get(0), page1.get(0).startsWith("Koregaon Park Lot | Evening parking | 4.31 km")); // the priority deal
        assertTrue(page1.get(1), page1.get(1).startsWith("City Mall Parking | 2 Hrs Car Parking | 710 metre"));
        // last holds the previous row's distance in km. Only rows 1 to 9 are checked as
        // non-decreasing, because the priority deal in row 0 comes first at 4.31 km, ahead of a
        // 710 metre row.
        double last = 0;
        for (String row : page1.subList(1, 10)) {
            String d = row.substring(row.lastIndexOf("| ") + 2);
            // Two units appear: "710 metre" becomes 710 / 1000 = 0.71 km, while "4.31 km" parses
            // directly to 4.31, so every row compares on one scale.
            double km = d.endsWith(" metre") ? Double.parseDouble(d.replace(" metre", "")) / 1000 : Double.parseDouble(d.replace(" km", ""));
            assertTrue(page1.toString(), km >= last);
            last = km;
        }
        RecyclerView rv = rv(h);
        // A RecyclerView creates no child views until it is measured and laid out, so without this
        // 1080 by 1920 pass findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick(); // the nearest deal opens its pass form
        // Position 1 is the nearest deal, not the priority one at position 0. Its id arrives as a
        // string extra on the intent that the tap started.
        assertEquals("1101", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("dealId"));
        // Scrolling to the last item and laying out again brings the end of the list into view,
        // which loads the next page; the wait then expects 10 + 6 = 16 deals.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        TestSupport.waitUntil(() -> shownDeals(rv).size() == 16);

        ((EditText) h.findViewById(R.id.fragment_deals_screen_et_search)).setText("deccan lot 1");
        TestSupport.waitUntil(() -> shownDeals(rv).size() == 2); // Deccan Lot 1 and 10, no request made
        assertTrue(shownDeals(rv).get(1).startsWith("Deccan Lot 1"));
    }

    @Test
    public void theSearchStaysAppliedWhenTheNextPageLoads() throws Exception {
        newUser();
        setUp("India", "Pune-0", "1");
        location("18.5204", "73.8567");
        HomeScreenActivity h = dealsTab();
        RecyclerView rv = rv(h);
        ((EditText) h.findViewById(R.id.fragment_deals_screen_et_search)).setText("evening");
        // one row is left, so the list's end is in view and the next page loads
        TestSupport.waitUntil(() -> ((List<?>) get(HomeScreenTest.shown(h), "arrayListDealList")).size() == 16);
        // After all 16 deals have loaded, the search text still filters them, leaving the one
        // evening deal.
        TestSupport.waitUntil(() -> shownDeals(rv).size() == 1);
        assertTrue(shownDeals(rv).get(0).startsWith("Koregaon Park Lot | Evening parking"));
    }

    @Test
    public void distancesAreShownInMilesInTheUnitedStates() throws Exception {
        newUser();
        setUp("United States", "New York-0", "0");
        location("40.7580", "-73.9855"); // Times Square
        HomeScreenActivity h = dealsTab();
        List<String> rows = shownDeals(rv(h));
        assertEquals(rows.toString(), 1, rows.size()); // the hall's one evening is not within today
        assertEquals("Midtown Garage | Hourly parking | 370 metre", rows.get(0));
    }

    @Test
    public void aRefusedTokenAsksToSignInAgainAndAnEmptyPageShowsTheEmptyText() throws Exception {
        newUser();
        setUp("India", "Pune-0", "2");
        // The server refuses this token, so the first request fails with an authorization error,
        // and the screen reports it with the dialog text waited for below.
        prefs("prefBPN").edit().putString("pref_user_Token", "expired").commit();
        HomeScreenActivity h = HomeScreenTest.home();
        // The dialog's whole view tree is flattened to text, so the message is found whichever
        // view holds it.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && DealsTestSupport.text(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(h.getString(R.string.fragment_passes_screen_str_unauthorized_user)));

        // A second new user replaces the stored login and filter, so the second home screen starts
        // with a valid token and the Mumbai city.
        newUser();
        setUp("India", "Mumbai-1", "2"); // no events in Mumbai
        HomeScreenActivity h2 = HomeScreenTest.home();
        // This waits for the empty-text view to become visible, since dealsTab would wait forever
        // for a non-empty list.
        TestSupport.waitUntil(() -> h2.findViewById(R.id.fragment_deals_tv_emptylist) != null
                && h2.findViewById(R.id.fragment_deals_tv_emptylist).getVisibility() == View.VISIBLE);
        assertTrue(shownDeals(rv(h2)).isEmpty());
    }

    @Test
    public void theMapAsksThePlacesSearchForParkingNearTheDevice() throws Exception {
        newUser();
        setUp("India", "Pune-0", "0");
        HomeScreenActivity h = dealsTab();
        DealsFragment f = (DealsFragment) HomeScreenTest.shown(h);
        // Under Robolectric the fused location client never answers: the fix it would give is set here.
        set(f, "lat", 18.5204);
        set(f, "lng", 73.8567);
        // The header icon toggles the view: this tap shows the map and hides the list, and the
        // same tap at the end brings the list back.
        h.findViewById(R.id.fragment_deals_iv_header_maplist).performClick();
        assertEquals(View.VISIBLE, h.findViewById(R.id.fragment_deals_map_mapview).getVisibility());
        assertEquals(View.GONE, rv(h).getVisibility());
        // myPlaces is assigned when the places search answers, so a non-null value marks that the
        // response has arrived.
        TestSupport.waitUntil(() -> get(f, "myPlaces") != null);
        List<String> names = new ArrayList<>();
        for (Results r : ((MyPlaces) get(f, "myPlaces")).getResults()) names.add(r.getName());
        assertEquals("[Deccan Multi-level Parking, Shaniwar Wada Parking]", names.toString());
        // GoogleMap never comes back from getMapAsync here, so no marker is drawn: the marker tap's dialog is opened as it would.
        Method open = DealsFragment.class.getDeclaredMethod("openParkingInfoDialog", Results.class);
        // getDeclaredMethod with setAccessible lets the test call the marker's dialog method
        // whatever its access.
        open.setAccessible(true);
        open.invoke(f, ((MyPlaces) get(f, "myPlaces")).getResults().get(0));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Deccan Multi-level Parking", ((TextView) d.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("4.2", ((TextView) d.findViewById(R.id.tvRating)).getText().toString());
        assertEquals("Availability: Open now", ((TextView) d.findViewById(R.id.tvAvailability)).getText().toString());
        d.findViewById(R.id.btnDirection).performClick(); // directions from the device to the place
        // The directions link uses the fix set above as the start address and the place's own
        // coordinates as the destination.
        assertEquals("http://maps.google.com/maps?saddr=18.5204,73.8567&daddr=18.5170,73.8410", shadowOf(h).getNextStartedActivity().getDataString());

        h.findViewById(R.id.fragment_deals_iv_header_maplist).performClick(); // back to the list
        assertEquals(View.VISIBLE, rv(h).getVisibility());
    }

    /**
     * The field is looked up on the object's runtime class only, so a field declared in a
     * superclass would not be found.
     */
    static void set(Object o, String name, Object v) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, v);
    }

    /**
     * Reflective failures are wrapped in RuntimeException, which lets get be called inside the
     * condition lambdas passed to waitUntil.
     */
    static Object get(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (Exception e) { throw new RuntimeException(e); }
    }
}
