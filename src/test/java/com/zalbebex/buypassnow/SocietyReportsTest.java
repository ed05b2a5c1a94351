/*
 * Drives the society report screens through Robolectric against the backend: the statistic report
 * fragment on the society dashboard, and the employee attendance activity. Each test seeds or
 * stores data over HTTP with backend(...), opens the screen, then polls with
 * TestSupport.waitUntil, because list contents arrive from background calls and only show once the
 * main looper runs. Exports are checked twice: by the success toast, and by reading the backend's
 * mailbox for the recipient. The tests share backend data, so counts are mostly asserted as lower
 * bounds.
 */
package com.zalbebex.buypassnow;

import static com.zalbebex.buypassnow.SocietyTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbebex.buypassnow.society.activities.EmployeeAttendanceActivity;
import com.zalbebex.buypassnow.society.activities.SocietyDashboardActivity;
import com.zalbebex.buypassnow.society.fragments.StatisticReportFragment;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The society reports: the statistics of gate entries and the employees' attendance, each exported by e-mail. */
@RunWith(RobolectricTestRunner.class)
public class SocietyReportsTest {

    @Test
    public void theSecretarySeesTodaysEntriesPagedFilteredInDetailAndMailed() throws Exception {
        // Eleven verifications of the same pin each add a gate entry for today. Eleven is more
        // than the ten rows the first wait accepts, so the later wait for more than eleven rows
        // needs rows beyond the first batch.
        for (int i = 0; i < 11; i++) backend("GET", "VerifyPin?PinNum=4510&UserId=1501", null, null);
        // start stores the login, binds the calling service and launches from the splash screen.
        // The cast fails if the stored role is routed anywhere other than the dashboard.
        SocietyDashboardActivity a = (SocietyDashboardActivity) start("society@mail.example");
        StatisticReportFragment report = fragment(a, StatisticReportFragment.class);
        View v = report.getView();
        RecyclerView rv = v.findViewById(R.id.rvReport);
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() >= 10);
        // parseInt throws NumberFormatException on a non-numeric label. Only a lower bound is
        // asserted, because other tests' data may raise the figure.
        int members = Integer.parseInt(((TextView) v.findViewById(R.id.tvMemberCount)).getText().toString());
        assertTrue(members >= 11);
        // Laying the list out by hand at 1080x600 gives it children to scroll. The very large
        // scrollBy then reaches the bottom, where the fragment is expected to fetch the next page.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 600);
        rv.scrollBy(0, 100000);
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() > 11);

        View first = null;   // other tests' gate entries of today may stand before Mia's
        // If no row names Mia Member, first stays null and the click below throws a
        // NullPointerException.
        for (int i = 0; first == null && i < rv.getAdapter().getItemCount(); i++) {
            View r = row(rv, i);
            // row() lays the list out at 1080x1920 before looking up the holder, so rows below the
            // first screen may not have a view yet.
            if (((TextView) r.findViewById(R.id.tvEmpName)).getText().toString().contains("Mia Member")) first = r;
        }
        // Tapping a member's summary row opens their detail list. At least eleven entries are
        // expected there because all eleven seeded entries use the same pin.
        first.performClick();
        RecyclerView details = v.findViewById(R.id.rvReportDetails);
        TestSupport.waitUntil(() -> details.getAdapter() != null && details.getAdapter().getItemCount() >= 11);
        assertEquals(View.VISIBLE, v.findViewById(R.id.ivBack).getVisibility());
        // Back from the detail list must return to the summary list rather than leave the
        // dashboard, which the visibility check on rvReport confirms.
        a.onBackPressed();
        assertEquals(View.VISIBLE, rv.getVisibility());

        // The name filter with a name that matches no one. The wait accepts one item rather than
        // zero.
        v.findViewById(R.id.ivFilter).performClick();
        android.app.Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.rbtnName).performClick();
        ((EditText) filter.findViewById(R.id.etName)).setText("nobody");
        filter.findViewById(R.id.btnDone).performClick();
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() <= 1);

        // The export runs while the "nobody" filter is still set. Item 0 of the chooser is picked,
        // and the mail is found by its "Summary Report" text.
        v.findViewById(R.id.ivExportToPDF).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestSupport.waitUntil(() -> "PDF exported successfully, you will get an email shortly.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend("GET", "mailbox?To=society@mail.example", null, null).contains("Summary Report"));
    }

    @Test
    public void theAttendanceReportShowsAPeriodDepartmentsDetailsAndIsMailed() throws Exception {
        // The activity is built directly with an empty intent rather than reached from the splash
        // screen, so only the stored login prefs set its context.
        login("corpadmin15@mail.example");
        EmployeeAttendanceActivity a = Robolectric.buildActivity(EmployeeAttendanceActivity.class, new Intent()).setup().get();
        RecyclerView rv = a.findViewById(R.id.rvReport);
        // Lets the first load settle, either showing the no-data label or leaving the list empty,
        // before a period is chosen.
        TestSupport.waitUntil(() -> a.findViewById(R.id.tvNoDataAvailable).getVisibility() == View.VISIBLE || rv.getAdapter().getItemCount() == 0);
        Calendar day = Calendar.getInstance();
        // Calendar.set changes only the date fields and keeps the current time of day.
        day.set(2024, Calendar.MAY, 7);
        SocietyFormsTest.pickDate(a.findViewById(R.id.tvFromDate), day);
        // click() re-arms ButterKnife's shared debounce flag first, so a click guarded by an
        // earlier test's screen still reaches btnDone.
        click(a.findViewById(R.id.btnDone));
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() >= 3);
        // The label is the emp_present string followed by "2/3", that is, two of the three
        // employees the backend holds for that day.
        assertEquals(a.getString(R.string.emp_present) + "2/3", ((TextView) a.findViewById(R.id.tvPresentEmp)).getText().toString());

        row(rv, 0).performClick();
        // The wait checks both the dialog and its list, because a dialog without rvEmpDetails
        // would make the lookup below return null.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rvEmpDetails) != null);
        RecyclerView entries = ShadowDialog.getLatestDialog().findViewById(R.id.rvEmpDetails);
        assertTrue(entries.getAdapter().getItemCount() >= 1);
        // The details dialog is dismissed so the export dialog opened next is the latest one.
        ShadowDialog.getLatestDialog().dismiss();

        click(a.findViewById(R.id.ivExportToPDF));
        android.app.Dialog mail = ShadowDialog.getLatestDialog();
        ((EditText) mail.findViewById(R.id.etEmail)).setText("boss15@mail.example");
        click(mail.findViewById(R.id.btnDone));
        TestSupport.waitUntil(() -> "PDF exported successfully, you will get an email shortly.".equals(ShadowToast.getTextOfLatestToast()));
        // The mail must carry the picked day formatted as 2024/05/07.
        assertTrue(backend("GET", "mailbox?To=boss15@mail.example", null, null).contains("2024/05/07"));
    }

    @Test
    public void aNameFilterHoldsForLaterPagesAndResetShowsEveryRowAgain() throws Exception {
        // Started before seeding, because backend() here only calls the server and does not start
        // it.
        BackendStandIn.ensureRunning();
        for (int i = 0; i < 10; i++) backend("GET", "VerifyPin?PinNum=4511&UserId=1501", null, null);
        // Entry times of the two batches must differ. Without the pause, the page order between
        // the two members would not be fixed.
        Thread.sleep(1100);   // Mia's entries are newer, so the first page is hers and Ravi's come later
        for (int i = 0; i < 10; i++) backend("GET", "VerifyPin?PinNum=4510&UserId=1501", null, null);
        SocietyDashboardActivity a = (SocietyDashboardActivity) start("society@mail.example");
        StatisticReportFragment report = fragment(a, StatisticReportFragment.class);
        View v = report.getView();
        RecyclerView rv = v.findViewById(R.id.rvReport);
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() >= 10);
        // Filtering by "Mia" must hold on every page fetched later, not just on rows already
        // shown.
        filterByName(v, "Mia");
        // Scrolls page by page until the fragment's isLastPage flag, read by reflection, turns
        // true, with at most twenty rounds. Waiting for isLoading to clear keeps a scroll from
        // landing during a fetch.
        for (int i = 0; i < 20 && !(Boolean) ValetTicketTest.field(report, "isLastPage"); i++) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 600);
            rv.scrollBy(0, 100000);
            TestSupport.waitUntil(() -> !(Boolean) ValetTicketTest.field(report, "isLoading"));
        }
        // Fails if twenty rounds ended without reaching the last page.
        assertTrue((Boolean) ValetTicketTest.field(report, "isLastPage"));
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (rv.getAdapter().getItemViewType(i) != 0) continue;   // the loading footer
            assertTrue(((TextView) row(rv, i).findViewById(R.id.tvEmpName)).getText().toString().contains("Mia"));
        }

        // After "nobody" empties the list, Reset in the same dialog must bring back at least the
        // first page of ten rows.
        filterByName(v, "nobody");
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 0);
        v.findViewById(R.id.ivFilter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnResetFilter).performClick();
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() >= 10);
    }

    @Test
    public void leavingTheAttendanceReportWhileItLoadsKeepsTheAppRunning() throws Exception {
        login("corpadmin15@mail.example");
        // create() only, without start or resume, then destroy(). The requests started on create
        // are still in flight.
        org.robolectric.android.controller.ActivityController<EmployeeAttendanceActivity> c =
                Robolectric.buildActivity(EmployeeAttendanceActivity.class, new Intent()).create();
        c.destroy();
        // About three seconds of idling lets the late replies run their callbacks on the destroyed
        // screen. The test passes if none of them throws.
        for (int i = 0; i < 30; i++) {   // the report and department answers arrive after the screen is gone
            Thread.sleep(100);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Sets the name filter through the dialog. A single looper idle dispatches the click's work,
     * and callers wait for the result themselves.
     */
    private static void filterByName(View report, String name) {
        report.findViewById(R.id.ivFilter).performClick();
        android.app.Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.rbtnName).performClick();
        ((EditText) filter.findViewById(R.id.etName)).setText(name);
        filter.findViewById(R.id.btnDone).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }
}
