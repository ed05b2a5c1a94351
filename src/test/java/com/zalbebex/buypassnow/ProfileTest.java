/*
 * Robolectric tests of HomeScreenActivity's profile tab. profile() stores a login and its profile
 * fields through ReportsTestSupport.login, starts the launcher and opens the tab; the tests then
 * click its rows. The helpers pick a row in a list popup with a given header, read a dialog's
 * TextView, and name the next activity the application started. The report tests go from the place
 * popup to summary dialogs whose figures come from the backend. The last test shows what a user
 * who is not a super admin gets.
 */
package com.zalbebex.buypassnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The profile tab of a super admin of business B14 (home screen from the splash, then the profile icon). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    static HomeScreenActivity profile(String email) throws Exception {
        ReportsTestSupport.login(email);
        HomeScreenActivity home = (HomeScreenActivity) Launcher.start(TestSupport.launcherIntent());
        // Idling the main looper runs the work the tab switch posted, so the profile views exist
        // before the tests click them.
        home.findViewById(R.id.home_screen_iv_footer_profile).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return home;
    }

    static String next(Activity a) {
        // Reads the application's started-activity queue, not an activity's, so starts made from
        // fragments and dialogs are also seen.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An implicit intent such as a chooser has no component, so its action is returned
        // instead.
        return i.getComponent() != null ? i.getComponent().getClassName() : i.getAction();
    }

    static Dialog pick(String header, int position) throws Exception {
        // The header check makes sure the right popup is clicked: the place and shift popups reuse
        // the same layout, and an earlier one may still be the latest dialog.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.popup_country_lv_country) != null
                && header.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.popup_country_tv_header_title)).getText().toString()));
        Dialog d = ShadowDialog.getLatestDialog();
        ListView l = d.findViewById(R.id.popup_country_lv_country);
        // performItemClick needs a row view, which the adapter's getView builds; the position is
        // also passed as the row id.
        l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
        return d;
    }

    static String text(Dialog d, int id) { return ((TextView) d.findViewById(id)).getText().toString(); }

    @Test
    public void profileLinksAndTheParkingSummaryWithItsPrint() throws Exception {
        HomeScreenActivity home = profile("boss14@mail.example");
        home.mtvHeaderProfileInvite.performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The invite goes through a chooser, so the shared text is in the wrapped EXTRA_INTENT.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("Bela Boss has been using BPN"));
        home.findViewById(R.id.fragment_profile_rl_account).performClick();
        assertEquals(SignUpScreenActivity.class.getName(), next(home));
        home.findViewById(R.id.fragment_profile_rl_settings).performClick();
        assertEquals(SettingsScreen.class.getName(), next(home));
        home.findViewById(R.id.fragment_profile_rl_user_report).performClick();
        assertEquals(UserReportDashboardActivity.class.getName(), next(home));

        // parking summary of North Gate today: bike 1, car 1 (not exited), 3 passes, 2 exited, Rs. 570
        home.findViewById(R.id.fragment_profile_rl_report_summary).performClick();
        // Row 0 of the place list is the place whose figures are asserted below.
        pick(home.getString(R.string.text_select_place), 0);
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.report_summary_dialog_monthly_pass_collection_text) != null);
        Dialog summary = ShadowDialog.getLatestDialog();
        assertEquals("570", text(summary, R.id.report_summary_dialog_monthly_pass_collection_text));
        assertEquals("1", text(summary, R.id.report_summary_dialog_vehicle_tot_text));
        assertEquals("3", text(summary, R.id.report_summary_dialog_three_wheel_count_text));
        assertEquals("2", text(summary, R.id.report_summary_dialog_three_wheel_collec_text));
        // print: Bluetooth is off, so it is asked for; once on, with no known printer, the printer list opens
        summary.findViewById(R.id.report_summary_dialog_buttton_save).performClick();
        Intent enable = shadowOf(home).peekNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        // Answering RESULT_OK acts as the user turning Bluetooth on.
        shadowOf(home).receiveResult(enable, Activity.RESULT_OK, null);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        String last = null;
        // The loop empties the for-result queue but keeps only the first component's string, of
        // the form ComponentInfo{package/class}. That is why the assertion checks the ending.
        for (org.robolectric.shadows.ShadowActivity.IntentForResult r; (r = shadowOf(home).getNextStartedActivityForResult()) != null; )
            last = last == null ? String.valueOf(r.intent.getComponent()) : last;
        assertTrue(last, last.endsWith("DeviceListActivity}"));
    }

    @Test
    public void shiftWiseReportOfTodaysShift() throws Exception {
        HomeScreenActivity home = profile("boss14@mail.example");
        home.findViewById(R.id.fragment_profile_rl_schiftwise).performClick();
        pick(home.getString(R.string.text_select_place), 0);
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // For example, at 14:00 the division 14 / 8 gives 1: row 1 is picked and the header must
        // read "Shift - 2 Summary Report".
        int shift = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 8;   // Night 0-8, Day 8-16, Evening 16-24
        pick(home.getString(R.string.text_select_shift), shift);
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.report_summary_dialog_two_wheel_count_text) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Shift - " + (shift + 1) + " Summary Report", text(d, R.id.popup_confirmation_tv_header_title));
        assertEquals("570", text(d, R.id.report_summary_dialog_monthly_pass_collection_text));
    }

    @Test
    public void memberParkingAndPaytmTestPayment() throws Exception {
        HomeScreenActivity home = profile("boss14@mail.example");
        home.findViewById(R.id.fragment_profile_rl_member_parking).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.gifted_pass_amount_dialog_et_amount)).setText("KA01AB1234");
        d.findViewById(R.id.gifted_pass_amount_dialog_buttton_save).performClick();
        assertEquals(android.view.View.VISIBLE, d.findViewById(R.id.member_parking_tv_symbol).getVisibility());

        // the checksum comes from the fixed-IP server (through the proxy); the gateway stand-in answers unpaid
        home.findViewById(R.id.fragment_profile_rl_paytm).performClick();
        // The test waits for this exact toast, which is what the screen shows when the payment
        // status comes back unpaid.
        TestSupport.waitUntil(() -> "Payment not made.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void reportsAreRefusedToOthers() throws Exception {
        HomeScreenActivity home = profile("user@mail.example");
        // For this user the summary row is hidden, and Settings shows an alert dialog instead of
        // opening SettingsScreen.
        assertEquals(android.view.View.GONE, home.findViewById(R.id.fragment_profile_rl_report_summary).getVisibility());
        home.findViewById(R.id.fragment_profile_rl_settings).performClick();
        TestSupport.waitUntil(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
    }
}
