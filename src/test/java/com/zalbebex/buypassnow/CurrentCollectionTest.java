/*
 * Signs in the owner of business B14, builds CurrentCollectionActivity and polls its total views
 * until the amounts fetched for the business appear. Three cases are covered: the seeded passes
 * summed per vehicle type, an account id with no passes giving zero, and an activity destroyed
 * right after create while the looper keeps running for late answers.
 */
package com.zalbebex.buypassnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** This slot's and today's collections of business B14, counted up on screen. */
@RunWith(RobolectricTestRunner.class)
public class CurrentCollectionTest {

    static String text(CurrentCollectionActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThisSlotsAndTodaysTotals() throws Exception {
        ReportsTestSupport.login("boss14@mail.example");
        CurrentCollectionActivity a = Robolectric.buildActivity(CurrentCollectionActivity.class).setup().get();
        // Every amount is shown as the rupee symbol, a space and the number, so each expected
        // string is built from this prefix.
        String rs = a.getString(R.string.rupee_symbol) + " ";
        // The totals arrive asynchronously, so the grand total is polled until it reads 630 before
        // the other fields are checked.
        TestSupport.waitUntil(() -> text(a, R.id.tvGrandTotal).equals(rs + 630));
        // the seed passes of today (all bought in this slot): bike 20, cars 50 + 60, monthly pass 500
        assertEquals(rs + 630, text(a, R.id.tvTotal));
        assertEquals(rs + 20, text(a, R.id.tv2WTotal));
        assertEquals(rs + 20, text(a, R.id.tv2WTotal1));
        assertEquals(rs + 110, text(a, R.id.tv4WTotal));
        assertEquals(rs + 110, text(a, R.id.tv4WTotal1));
        assertEquals(rs + 500, text(a, R.id.tvMemberPassTotal));
        assertEquals(rs + 500, text(a, R.id.tvMemberPassTotal1));
        assertTrue(text(a, R.id.tvTitle).endsWith("Time Slot Collection"));
    }

    @Test
    public void aBusinessWithoutPassesShowsZero() throws Exception {
        ReportsTestSupport.login("boss14@mail.example");
        // Overwriting the stored business account id after login points the screen at an account
        // with no seeded passes.
        prefs("prefBPN").edit().putString("pref_business_account_id", "B14-none").commit();
        CurrentCollectionActivity a = Robolectric.buildActivity(CurrentCollectionActivity.class).setup().get();
        TestSupport.waitUntil(() -> text(a, R.id.tvTitle1).startsWith(a.getString(R.string.todays_collection)));
        assertTrue(text(a, R.id.tvTitle1), text(a, R.id.tvTitle1).matches("Today's Collection till \\d.*")); // a space before the time
        // Keeps only the digits and then drops every zero, so any formatting of zero, such as 0 or
        // 0.00, leaves an empty string, while any nonzero digit fails the check.
        assertEquals("", text(a, R.id.tvGrandTotal).replaceAll("[^0-9]", "").replace("0", ""));
    }

    @Test
    public void leavingBeforeTheTotalsArriveKeepsTheAppRunning() throws Exception {
        ReportsTestSupport.login("boss14@mail.example");
        // The request starts in create and the activity is destroyed at once; idle then runs the
        // looper for two seconds so a late answer reaches the destroyed screen, and the test
        // passes if nothing throws.
        Robolectric.buildActivity(CurrentCollectionActivity.class).create().destroy();
        DashboardTest.idle();
    }

    static android.content.SharedPreferences prefs(String name) {
        return org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
