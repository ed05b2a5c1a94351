/*
 * Runs the deal filter as the home screen launches it: open clicks the filter icon on the deals
 * tab and takes the captured startActivityForResult request, the test builds
 * DealFilterScreenActivity from that intent, and after Done the result is handed back with
 * receiveResult so the deals tab reloads. The chosen category and zipcode are checked in the
 * prefBPNFilter preferences and in the rows shown. Other cases cover a country with an empty
 * distance list, a zipcode under five digits being refused, and reset clearing the stored filter.
 */
package com.zalbebex.buypassnow;

import static com.zalbebex.buypassnow.DealsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

/** The deal filter, opened from the deals tab's filter button; Done reloads the list with it. */
@RunWith(RobolectricTestRunner.class)
public class DealFilterTest {

    static ShadowActivity.IntentForResult open(HomeScreenActivity h) throws Exception {
        h.mImageViewFiletr.performClick();
        // The request may be queued only after the click's work runs, so it is polled with peek,
        // which leaves it in the queue, before get takes it.
        TestSupport.waitUntil(() -> shadowOf(h).peekNextStartedActivityForResult() != null);
        return shadowOf(h).getNextStartedActivityForResult();
    }

    @Test
    public void doneReloadsTheListWithTheChosenCategoryAndZipcode() throws Exception {
        newUser();
        setUp("India", "Pune-0", "0");
        location("18.5204", "73.8567");
        HomeScreenActivity h = DealsListTest.dealsTab();
        ShadowActivity.IntentForResult req = open(h);
        assertEquals(DealFilterScreenActivity.class.getName(), req.intent.getComponent().getClassName());
        // Robolectric records the launch but starts nothing, so the filter screen is built from
        // the captured intent.
        DealFilterScreenActivity f = Robolectric.buildActivity(DealFilterScreenActivity.class, req.intent).setup().get();
        f.findViewById(R.id.filter_deal_rl_category).performClick();
        ListView categories = f.findViewById(R.id.filter_deal_lv_category);
        // The categories load asynchronously; the list is ready once its adapter holds all four
        // seeded entries.
        TestSupport.waitUntil(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 4);
        pick(categories, "Valet");
        f.findViewById(R.id.filter_deal_tv_header_category_done).performClick();
        assertEquals("Valet", ((TextView) f.findViewById(R.id.filter_deal_tv_categoryAll)).getText().toString());
        ((EditText) f.findViewById(R.id.filter_deal_et_zipcode)).setText("411057");
        f.findViewById(R.id.filter_deal_tv_header_done).performClick();
        TestSupport.waitUntil(f::isFinishing);
        // The stored filter holds the category's id, 3 for Valet in the seeded data, not its name.
        assertEquals("3", prefs("prefBPNFilter").getString("pref_Refine_CategoryID", ""));
        assertEquals("411057", prefs("prefBPNFilter").getString("pref_Refine_Zipcode", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());

        // Hands the filter's result code and intent to the home screen's onActivityResult, as the
        // system would after finish.
        shadowOf(h).receiveResult(req.intent, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
        // Only one seeded deal matches both Valet and zipcode 411057.
        TestSupport.waitUntil(() -> shownDeals(DealsListTest.rv(h)).size() == 1);
        assertTrue(shownDeals(DealsListTest.rv(h)).get(0).startsWith("Hinjewadi Valet | Valet service"));
    }

    @Test
    public void aFilterWithoutDealsTakesTheShownRowsAway() throws Exception {
        newUser();
        setUp("India", "Pune-0", "0");
        location("18.5204", "73.8567");
        HomeScreenActivity h = DealsListTest.dealsTab();
        RecyclerView rv = DealsListTest.rv(h);
        // The RecyclerView gets no size in a test, so it is measured and laid out by hand at 1080
        // x 1920 to create its rows; checking that rows exist makes the later zero count
        // meaningful.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        assertTrue(rv.getChildCount() > 0);
        ShadowActivity.IntentForResult req = open(h);
        DealFilterScreenActivity f = Robolectric.buildActivity(DealFilterScreenActivity.class, req.intent).setup().get();
        ((EditText) f.findViewById(R.id.filter_deal_et_zipcode)).setText("99999"); // no deal there
        f.findViewById(R.id.filter_deal_tv_header_done).performClick();
        TestSupport.waitUntil(f::isFinishing);
        shadowOf(h).receiveResult(req.intent, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
        TestSupport.waitUntil(() -> h.findViewById(R.id.fragment_deals_tv_emptylist).getVisibility() == View.VISIBLE);
        // The empty-list text can show before the RecyclerView has removed its rows, so the looper
        // runs 100 ms more before they are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, rv.getChildCount());
    }

    @Test
    public void theDistanceScreenOfACountryWithoutDistancesOpensAndCloses() throws Exception {
        newUser();
        setUp("Germany", "", "0");
        // An empty intent is enough here, as no launch request from the home screen is needed.
        DealFilterScreenActivity f = Robolectric.buildActivity(DealFilterScreenActivity.class, new Intent()).setup().get();
        f.findViewById(R.id.filter_deal_rl_maxdistance).performClick();
        ListView distances = f.findViewById(R.id.filter_deal_lv_maxdistance);
        assertEquals(View.VISIBLE, f.findViewById(R.id.filter_deal_ll_max_distance).getVisibility());
        // For this country the distance list is empty, yet the distance panel still opens.
        assertEquals(0, distances.getAdapter().getCount());
        f.findViewById(R.id.filter_deal_tv_header_maxdistance_done).performClick();
        assertEquals(View.VISIBLE, f.findViewById(R.id.filter_deal_ll_refine).getVisibility());
        // executeDone is called directly, as the header's Done button would.
        f.executeDone();
        assertTrue(f.isFinishing());
    }

    @Test
    public void aShortZipcodeKeepsTheScreenAndResetClearsTheFilter() throws Exception {
        newUser();
        setUp("India", "Pune-0", "1");
        prefs("prefBPNFilter").edit().putString("pref_Refine_Zipcode", "411004").commit();
        DealFilterScreenActivity f = Robolectric.buildActivity(DealFilterScreenActivity.class, new Intent()).setup().get();
        EditText zip = f.findViewById(R.id.filter_deal_et_zipcode);
        assertEquals("411004", zip.getText().toString());
        zip.setText("411");
        f.executeDone();
        // A zipcode under five digits sets an error on the field and keeps the screen open.
        assertEquals("Please enter at least 5 digit zipcode", zip.getError().toString());
        assertFalse(f.isFinishing());

        f.findViewById(R.id.filter_deal_rl_reset).performClick();
        assertEquals("", zip.getText().toString());
        assertEquals("All", ((TextView) f.findViewById(R.id.filter_deal_tv_categoryAll)).getText().toString());
        f.executeDone();
        assertTrue(f.isFinishing());
        // Defaults of "x" make a missing key fail; after reset the zipcode is empty and the
        // category id may be stored as "0" or "".
        assertEquals("", prefs("prefBPNFilter").getString("pref_Refine_Zipcode", "x"));
        assertTrue(Arrays.asList("0", "").contains(prefs("prefBPNFilter").getString("pref_Refine_CategoryID", "x")));
    }
}
