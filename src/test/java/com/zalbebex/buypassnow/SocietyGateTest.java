/*
 * Exercises the gate side of the society dashboard under Robolectric for a member, guards, a
 * company admin and a missed call. Several tests first create a person through the backend with
 * register and a fresh number from mobile(), then type that number into a tab's search box and act
 * on the single matching row through its long-click menu. Changes are confirmed in the reloaded
 * list, where a replaced adapter marks the reload, or by reading records back through
 * backend(...). The QR, PIN and push tests drive the scanner permission, the PIN screen and the
 * messaging service directly.
 */
package com.zalbebex.buypassnow;

import static com.zalbebex.buypassnow.SocietyTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;
import com.zalbebex.buypassnow.society.activities.AddGuestActivity;
import com.zalbebex.buypassnow.society.activities.EnterPinActivity;
import com.zalbebex.buypassnow.society.activities.SocietyDashboardActivity;
import com.zalbebex.buypassnow.society.fragments.DeliveryFragment;
import com.zalbebex.buypassnow.society.fragments.GuestFragment;
import com.zalbebex.buypassnow.society.fragments.StaffFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The gate: guests, delivery and staff tabs, their OTP, PIN and exit actions, the ads strip, a missed call. */
@RunWith(RobolectricTestRunner.class)
public class SocietyGateTest {

    /**
     * Each tab fragment used here shows its list in rvSociety, so this one lookup serves the
     * guest, delivery and staff tabs.
     */
    static RecyclerView list(Fragment f) { return f.getView().findViewById(R.id.rvSociety); }

    /** A visitor registered through the backend as the app's form would, by user userId; returns its record. */
    static JSONObject register(String path, JSONObject body, String token) throws Exception {
        // The body is sent as JSON text with the token, and the reply is parsed as a JSON array
        // whose first record is returned; an empty array makes getJSONObject(0) throw
        // JSONException.
        return new JSONArray(backend("POST", path, body.toString(), token)).getJSONObject(0);
    }

    /**
     * Uses the same scheme as the forms test with the prefix 98: nanoTime 123456789012 gives
     * 56789012 and so 9856789012, ten digits.
     */
    static String mobile() { return "98" + (System.nanoTime() % 100000000 + 100000000 + "").substring(1); }

    @Test
    public void aMemberSeesOwnGuestsAndTheirHelpersWithTheAdsStrip() throws Exception {
        SocietyDashboardActivity a = (SocietyDashboardActivity) start("member@mail.example");
        GuestFragment guests = fragment(a, GuestFragment.class);
        TestSupport.waitUntil(() -> list(guests).getAdapter() != null && list(guests).getAdapter().getItemCount() > 0);
        View row = row(list(guests), 0);
        assertEquals("Gita Guest", ((TextView) row.findViewById(R.id.tvUserName)).getText().toString());
        // The row's second line holds the visit date and time, then a second value after a
        // newline.
        assertEquals("07 May 2024 10:30 AM\nKA01AB1520", ((TextView) row.findViewById(R.id.tvAddress)).getText().toString());
        assertEquals(View.VISIBLE, guests.getView().findViewById(R.id.ivAddGuest).getVisibility());

        ViewPager ads = guests.getView().findViewById(R.id.vp_demo_app);
        TestSupport.waitUntil(() -> ads.getAdapter() != null);
        assertEquals(View.VISIBLE, guests.getView().findViewById(R.id.clAdView).getVisibility());
        View ad = (View) ads.getAdapter().instantiateItem(new FrameLayout(a), 0);
        assertEquals("Fresh bread", ((TextView) ad.findViewById(R.id.tvTitle)).getText().toString());
        // Closing the strip sets it to GONE, not just INVISIBLE.
        guests.getView().findViewById(R.id.ivCloseAd).performClick();
        assertEquals(View.GONE, guests.getView().findViewById(R.id.clAdView).getVisibility());

        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(2);
        StaffFragment staff = fragment(a, StaffFragment.class);
        TestSupport.waitUntil(() -> list(staff).getAdapter() != null && list(staff).getAdapter().getItemCount() > 0);
        View helper = row(list(staff), 0);
        assertEquals("Sita Staff", ((TextView) helper.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("IN", ((TextView) helper.findViewById(R.id.tvEntryExitStatusIndicator)).getText().toString());
        // The call icon on a helper row starts an intent with the helper's number as a tel: URI.
        helper.findViewById(R.id.ivVideoCall).performClick();
        assertEquals("tel:9876500531", shadowOf(a).getNextStartedActivity().getDataString());
        DeliveryFragment delivery = fragment(a, DeliveryFragment.class);
        TestSupport.waitUntil(() -> list(delivery).getAdapter() != null && list(delivery).getAdapter().getItemCount() == 1);
        EditText search = delivery.getView().findViewById(R.id.actvSearchMember);
        // The search filters the single delivery row: "cab" matches nothing and "cour" matches it
        // again.
        search.setText("cab");
        TestSupport.waitUntil(() -> list(delivery).getAdapter().getItemCount() == 0);
        search.setText("cour");
        TestSupport.waitUntil(() -> list(delivery).getAdapter().getItemCount() == 1);
    }

    @Test
    public void theGuardSendsTheOtpAndTheGuestGetsInWithIt() throws Exception {
        String memberToken = login("member@mail.example"), phone = mobile();
        // The guest is created as the member, so the guard can find it only by its fresh number.
        register("InsertSocietyGuestMemberDetails?IsBusinessAdmin=false&UserId=5&DeviceId=d",
                new JSONObject().put("Name", "Otto Guest").put("MobileNo", phone).put("Id", 5), memberToken);
        SocietyDashboardActivity a = (SocietyDashboardActivity) start("otpguard15@mail.example");
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(3);
        GuestFragment guests = fragment(a, GuestFragment.class);
        EditText search = guests.getView().findViewById(R.id.actvSearchMember);
        TestSupport.waitUntil(() -> list(guests).getAdapter() != null);
        search.setText(phone);
        TestSupport.waitUntil(() -> list(guests).getAdapter().getItemCount() == 1);
        row(list(guests), 0).performLongClick();
        TextView send = ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle);
        assertEquals("Send OTP", send.getText().toString());
        // Sending the OTP toasts success and opens the PIN screen.
        send.performClick();
        TestSupport.waitUntil(() -> "OTP sent successfully".equals(ShadowToast.getTextOfLatestToast()));
        EnterPinActivity pin = next(EnterPinActivity.class);
        EditText code = pin.findViewById(R.id.etPin);
        // A wrong code of "0" is rejected and the screen stays open.
        code.setText("0");
        pin.findViewById(R.id.btnVerify).performClick();
        TestSupport.waitUntil(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pin.isFinishing());
        // The correct code is read from the backend's sms record for this number.
        code.setText(backend("GET", "sms?MobileNo=" + phone, null, null));
        pin.findViewById(R.id.btnVerify).performClick();
        TestSupport.waitUntil(pin::isFinishing);
        assertEquals("Verified successfully", ShadowToast.getTextOfLatestToast());
        // Read under guard user 1502, the guest's status is now Enter.
        JSONArray held = new JSONArray(backend("GET", "GetMemberDetailsByMobNo?UserType=Guest&UserId=1502&MobileNo=" + phone, null, null));
        assertEquals("Enter", held.getJSONObject(0).getString("EntryExitStatus"));
    }

    @Test
    public void theGuardLetsStaffOutAndAnExitedHelperCannotExitAgain() throws Exception {
        String token = login("guard15@mail.example"), phone = mobile();
        // The plumber is registered as staff for B-202 under guard user 1501 and starts as IN.
        register("InsertSocietyCommunityMemberDetails?DeviceId=d&UserType=Staff", new JSONObject().put("Name", "Pat Plumber")
                .put("MobileNo", phone).put("Type", "Plumber").put("TowerName", "B-202").put("Id", 1501), token);
        SocietyDashboardActivity a = (SocietyDashboardActivity) start("guard15@mail.example");
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(1);
        StaffFragment staff = fragment(a, StaffFragment.class);
        EditText search = staff.getView().findViewById(R.id.actvSearchMember);
        TestSupport.waitUntil(() -> list(staff).getAdapter() != null);
        search.setText(phone);
        TestSupport.waitUntil(() -> list(staff).getAdapter().getItemCount() == 1);
        View row = row(list(staff), 0);
        assertEquals("IN", ((TextView) row.findViewById(R.id.tvEntryExitStatusIndicator)).getText().toString());
        row.performLongClick();
        // tvTitle2 in the long-click menu records the exit, after which the list reloads with a
        // new adapter.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle2).performClick();
        RecyclerView.Adapter<?> before = list(staff).getAdapter();
        TestSupport.waitUntil(() -> list(staff).getAdapter() != before);
        // The number is typed again so that the reloaded list is filtered to the same person.
        search.setText(phone);
        TestSupport.waitUntil(() -> list(staff).getAdapter().getItemCount() == 1);
        row = row(list(staff), 0);
        assertEquals("OUT", ((TextView) row.findViewById(R.id.tvEntryExitStatusIndicator)).getText().toString());
        // A long click on an OUT row only toasts and does not open the menu.
        row.performLongClick();
        assertEquals("This user is already exited from society", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCompanyRegistersAVisitorForAnEmployeeAndLetsThemOut() throws Exception {
        // For the company admin the visitors tab is index 1, and DeliveryFragment is the fragment
        // behind it.
        SocietyDashboardActivity a = (SocietyDashboardActivity) start("corpadmin15@mail.example");
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(1);
        DeliveryFragment visitors = fragment(a, DeliveryFragment.class);
        visitors.getView().findViewById(R.id.ivAddDelivery).performClick();
        AddGuestActivity form = next(AddGuestActivity.class);
        String phone = mobile();
        ((EditText) form.findViewById(R.id.etGMobNumber)).setText(phone);
        ((EditText) form.findViewById(R.id.etGName)).setText("Vera Visitor");
        Spinner type = form.findViewById(R.id.spCommHelperType);
        TestSupport.waitUntil(() -> type.getAdapter() != null && type.getAdapter().getCount() == 5);
        // Index 2 sets a visitor type, and the same field that takes a flat for deliveries then
        // takes the employee Esha.
        type.setSelection(2);
        AutoCompleteTextView employee = form.findViewById(R.id.actvFlatDetail);
        TestSupport.waitUntil(() -> employee.getAdapter() != null);
        pick(employee, "Esha");
        form.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitUntil(form::isFinishing);
        assertEquals("Visitor registered successfully", ShadowToast.getTextOfLatestToast());

        RecyclerView.Adapter<?> before = list(visitors).getAdapter();
        visitors.onResume(); // the tab reloads when the dashboard is back in front
        TestSupport.waitUntil(() -> list(visitors).getAdapter() != before);
        EditText search = visitors.getView().findViewById(R.id.actvSearchMember);
        search.setText(phone);
        TestSupport.waitUntil(() -> list(visitors).getAdapter().getItemCount() == 1);
        View row = row(list(visitors), 0);
        assertEquals("IN", ((TextView) row.findViewById(R.id.tvEntryExitStatusIndicator)).getText().toString());
        row.performLongClick();
        // The exit goes the same way as in the staff test: the menu's tvTitle2, then a wait for
        // the replaced adapter.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle2).performClick();
        RecyclerView.Adapter<?> shown = list(visitors).getAdapter();
        TestSupport.waitUntil(() -> list(visitors).getAdapter() != shown);
        search.setText(phone);
        TestSupport.waitUntil(() -> list(visitors).getAdapter().getItemCount() == 1);
        assertEquals("OUT", ((TextView) row(list(visitors), 0).findViewById(R.id.tvEntryExitStatusIndicator)).getText().toString());
    }

    @Test
    public void theGuardScansQrCodesOnceTheCameraIsAllowedAndChecksAMembersPin() throws Exception {
        SocietyDashboardActivity a = (SocietyDashboardActivity) start("guard15@mail.example");
        a.findViewById(R.id.ivQrScan).performClick();
        // Without the permission the first tap requests CAMERA.
        assertEquals(android.Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // Anything started by the first tap is drained, so the next read shows only the activity
        // started by the second tap.
        shadowOf(a).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        a.findViewById(R.id.ivQrScan).performClick();
        assertEquals(ActivityQrCodeReader.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Entry records for member 1511 under user 1501 with empty enter and exit times; counting
        // them before and after shows whether the PIN added one.
        String entries = "GetMemberReportData?Category=Member&MemberId=1511&UserId=1501&EnterTime=&ExitTime=";
        int before = new JSONArray(backend("GET", entries, null, null)).length();
        // With showOTPLayout false the screen checks a member PIN instead of a visitor OTP.
        EnterPinActivity pin = Robolectric.buildActivity(EnterPinActivity.class,
                new Intent(a, EnterPinActivity.class).putExtra("showOTPLayout", false)).setup().get();
        EditText code = pin.findViewById(R.id.etPin);
        pin.findViewById(R.id.btnVerify).performClick();
        // An empty PIN leaves an error on the field.
        assertEquals("Enter the member's PIN", code.getError().toString());
        code.setText("1");
        pin.findViewById(R.id.btnVerify).performClick();
        TestSupport.waitUntil(() -> "Invalid QR code or PIN".equals(ShadowToast.getTextOfLatestToast()));
        // PIN 4511 is accepted, closes the screen and adds exactly one entry record.
        code.setText("4511");
        pin.findViewById(R.id.btnVerify).performClick();
        TestSupport.waitUntil(pin::isFinishing);
        assertEquals(before + 1, new JSONArray(backend("GET", entries, null, null)).length());
    }

    @Test
    public void aCancelledCallShowsAMissedCallNotification() throws Exception {
        login("member@mail.example");
        // The login and bindSinch run before the push arrives, which the service handles next.
        bindSinch();
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The call payload is JSON text under the data key "sinch", with cancelled set to true.
        String push = new JSONObject().put("callId", "c15").put("userId", "9000001501").put("displayName", "Gate 1").put("cancelled", true).toString();
        fcm.onMessageReceived(new RemoteMessage.Builder("app@fcm").setData(Collections.singletonMap("sinch", push)).build());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must appear, titled as a missed call and carrying the caller's
        // display name.
        TestSupport.waitUntil(() -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Missed call from:", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Gate 1", n.extras.getString(Notification.EXTRA_TEXT));
    }
}
