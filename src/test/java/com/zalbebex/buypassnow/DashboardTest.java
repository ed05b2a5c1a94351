/*
 * Drives UserReportDashboardActivity for business B14: open signs in, builds the activity and
 * polls until the pie holds seven slices, one per day. Tests read the chart data back through
 * slices and sum, toggle the vehicle-type filter icons, fire a pull-to-refresh through the
 * listener read by reflection, export by e-mail, and check that a destroyed or refused report
 * leaves the charts empty. Answers arrive off the test thread, so each expectation after an action
 * is polled with TestSupport.waitUntil or preceded by idle.
 */
package com.zalbebex.buypassnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.zalbebex.buypassnow.notifications.NotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The sales dashboard: the week's sales by day (pie) and the picked day's slots (bars) from the stored passes of business B14. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * The pie has no data until the report arrives; returning an empty list then lets callers poll
     * the size without a null check.
     */
    static List<PieEntry> slices(UserReportDashboardActivity a) {
        PieData d = ((PieChart) a.findViewById(R.id.chart_master)).getData();
        return d == null ? java.util.Collections.emptyList() : d.getDataSet().getEntries();
    }

    /**
     * With every vehicle type on, the seeded week sums to 890: today's 630 plus yesterday's 260.
     */
    static float sum(UserReportDashboardActivity a) {
        float t = 0;
        for (PieEntry e : slices(a)) t += e.getY();
        return t;
    }

    static UserReportDashboardActivity open() throws Exception {
        ReportsTestSupport.login("boss14@mail.example");
        UserReportDashboardActivity a = Robolectric.buildActivity(UserReportDashboardActivity.class).setup().get();
        TestSupport.waitUntil(() -> slices(a).size() == 7);
        return a;
    }

    @Test
    public void showsTheWeeksSalesAndThePickedDaysSlots() throws Exception {
        UserReportDashboardActivity a = open();
        // today 20 + 50 + 500 + 60, yesterday 40 + 100 + 120
        assertEquals(630f, slices(a).get(0).getY(), 0);
        assertEquals(260f, slices(a).get(1).getY(), 0);
        assertEquals(890f, sum(a), 0);
        String bars = ((TextView) a.findViewById(R.id.tvBarChart)).getText().toString();
        // The bar caption is the selected day's slice label followed by the slot width; at first
        // it follows the first slice, today.
        assertEquals(slices(a).get(0).getLabel() + ", Every 6 hrs.", bars);
        BarChart bar = a.findViewById(R.id.chart_detail);
        float today = 0;
        // The data set at index 1 holds the picked day's slot amounts, so its sum must equal that
        // day's slice, 630.
        for (BarEntry e : bar.getData().getDataSets().get(1).getEntries()) today += e.getY();
        assertEquals(630f, today, 0);

        // tap the second slice (yesterday): the bars show its slots
        PieChart pie = a.findViewById(R.id.chart_master);
        float cx = pie.getWidth() / 2f, cy = pie.getHeight() / 2f;
        // A single ACTION_UP 5 px right of and 15 px above the centre is where this test expects a
        // tap to hit the second slice.
        pie.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, cx + 5, cy - 15, 0));
        assertEquals(slices(a).get(1).getLabel() + ", Every 6 hrs.", ((TextView) a.findViewById(R.id.tvBarChart)).getText().toString());

        // the 2-wheeler filter off: only cars and monthly passes are summed; pull to refresh: all types again
        ReportsTestSupport.click(a.findViewById(R.id.iv2Wheeler));
        // Turning two-wheelers off drops today's 20 and yesterday's 40: 890 - 60 = 830.
        TestSupport.waitUntil(() -> sum(a) == 830f);
        refresh(a.findViewById(R.id.srlReport));
        TestSupport.waitUntil(() -> sum(a) == 890f);
    }

    static void refresh(androidx.swiperefreshlayout.widget.SwipeRefreshLayout l) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener; reading it by
        // reflection lets the test call onRefresh without a swipe gesture.
        java.lang.reflect.Field f = l.getClass().getDeclaredField("mListener");
        f.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) f.get(l)).onRefresh();
    }

    @Test
    public void filtersRefreshesAndLinks() throws Exception {
        UserReportDashboardActivity a = open();
        ReportsTestSupport.click(a.findViewById(R.id.iv2Wheeler));           // 4,5
        TestSupport.waitUntil(() -> sum(a) == 830f);
        ReportsTestSupport.click(a.findViewById(R.id.ivDailyPass));          // 4 alone: single-select from now on
        // Four-wheelers alone: today's 50 + 60 plus yesterday's 100 + 120 gives 330.
        TestSupport.waitUntil(() -> sum(a) == 330f);
        ReportsTestSupport.click(a.findViewById(R.id.ivDailyPass));          // single-select: monthly passes alone
        TestSupport.waitUntil(() -> sum(a) == 500f);
        ReportsTestSupport.click(a.findViewById(R.id.iv3Wheeler)); // hidden type, single-select: none sold
        // The closing of the latest dialog marks the request as answered; only then is the empty
        // pie checked.
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(slices(a).isEmpty());
        a.findViewById(R.id.iv2Wheeler).performLongClick();       // long press: multi-select with 2 only, no request
        ReportsTestSupport.click(a.findViewById(R.id.iv4Wheeler));            // 2,4
        // Bikes 20 + 40 plus cars 330 give 390.
        TestSupport.waitUntil(() -> sum(a) == 390f);

        ReportsTestSupport.click(a.findViewById(R.id.tvCurrCollection));
        // getNextStartedActivity takes the intent off the queue, so the next check sees only the
        // alerts screen.
        assertEquals(CurrentCollectionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        ReportsTestSupport.click(a.findViewById(R.id.tvAlerts));
        assertEquals(NotificationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exportsTheDashboardByEmail() throws Exception {
        UserReportDashboardActivity a = open();
        ReportsTestSupport.click(a.findViewById(R.id.ivExport));
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.etEmail)).setText("not-an-email");
        ReportsTestSupport.click(d.findViewById(R.id.btnDone));
        // An address that fails validation keeps the dialog open and sends nothing.
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.etEmail)).setText("boss14@mail.example");
        ReportsTestSupport.click(d.findViewById(R.id.btnDone));
        TestSupport.waitUntil(() -> "Data exported successfully, you will get an email shortly.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingWhileTheReportLoadsDoesNotCrash() throws Exception {
        ReportsTestSupport.login("boss14@mail.example");
        // the report request goes out in onCreate; the user leaves before its answer arrives
        UserReportDashboardActivity a = Robolectric.buildActivity(UserReportDashboardActivity.class).create().destroy().get();
        // The main looper is run for two seconds so the report's answer can arrive after destroy;
        // the pie must stay empty.
        idle();
        assertTrue(slices(a).isEmpty());
    }

    /** Runs the main looper for two seconds, as the answers of requests still running arrive. */
    static void idle() throws InterruptedException {
        // Forty rounds of 50 ms make the two seconds; the sleep gives background threads time to
        // post their answers between idles.
        for (int i = 0; i < 40; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void aRefusedReportShowsNoData() throws Exception {
        ReportsTestSupport.login("boss14@mail.example");
        // Replacing the stored token after login makes the backend refuse the report request.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefBPN", Context.MODE_PRIVATE).edit().putString("pref_user_Token", "wrong").commit();
        UserReportDashboardActivity a = Robolectric.buildActivity(UserReportDashboardActivity.class).setup().get();
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(slices(a).isEmpty());
        // With no data the export icon is hidden and the pie caption stays empty.
        assertEquals(android.view.View.GONE, a.findViewById(R.id.ivExport).getVisibility());
        assertEquals("", ((TextView) a.findViewById(R.id.tvPieChart)).getText().toString());
    }
}
