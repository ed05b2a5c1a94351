/*
 * Walks the society forms end to end under Robolectric. Each test signs in as a role, opens a form
 * from a dashboard tab and submits it with missing or bad input so that each validation message
 * appears in turn. It then fills the form and waits for the activity to finish. Results are
 * checked against the success toast and against the record read back through backend(...), and in
 * some tests against the tab list after its onResume reload. Dates and times go through the real
 * picker dialogs, so the forms' own formatting and range checks run on them.
 */
package com.zalbebex.buypassnow;

import static com.zalbebex.buypassnow.SocietyTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalbebex.buypassnow.society.activities.AdConfigurationActivity;
import com.zalbebex.buypassnow.society.activities.AddGuestActivity;
import com.zalbebex.buypassnow.society.activities.CreateMeetingActivity;
import com.zalbebex.buypassnow.society.activities.SocietyDashboardActivity;
import com.zalbebex.buypassnow.society.fragments.DeliveryFragment;
import com.zalbebex.buypassnow.society.fragments.GuestFragment;
import com.zalbebex.buypassnow.society.fragments.StaffFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The society forms: a guest or a delivery registered, a meeting created and updated, an ad configured. */
@RunWith(RobolectricTestRunner.class)
public class SocietyFormsTest {

    /**
     * Gives 10 digits: the last 8 digits of nanoTime, zero-padded, after the prefix 97. For
     * example, nanoTime 123456789012 gives 56789012, adding 100000000 gives 156789012, and
     * dropping the leading 1 yields 9756789012, so each call gives a fresh number for a new
     * record.
     */
    static String mobile() { return "97" + (System.nanoTime() % 100000000 + 100000000 + "").substring(1); }

    /**
     * The dialog is taken as the latest one shown, so the click on opener must open a
     * DatePickerDialog, or the cast fails; the year, month and day of c are set and then
     * confirmed.
     */
    static void pickDate(View opener, Calendar c) throws Exception {
        click(opener);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Works like pickDate but sets the given hour with minute 0; for example, hour 17 later shows
     * in the guest list as 05:00 PM.
     */
    static void pickTime(View opener, int hour) throws Exception {
        click(opener);
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(hour, 0);
        d.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Returns today moved n days ahead, keeping the current time of day; Calendar rolls over the
     * month and year, so inDays(2) on the 31st gives the 2nd of the next month.
     */
    static Calendar inDays(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, n);
        return c;
    }

    @Test
    public void aMemberRegistersAGuestWithTheGuestCount() throws Exception {
        // The checks below fire in order: an empty mobile, then a short mobile, then a missing
        // name, each leaving its message as the error on its own field.
        SocietyDashboardActivity a = (SocietyDashboardActivity) start("member@mail.example");
        fragment(a, GuestFragment.class).getView().findViewById(R.id.ivAddGuest).performClick();
        AddGuestActivity form = next(AddGuestActivity.class);
        EditText mob = form.findViewById(R.id.etGMobNumber), name = form.findViewById(R.id.etGName);
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter mobile number", mob.getError().toString());
        // Five digits are rejected as a mobile number, while the 10-digit value from mobile()
        // passes this check.
        mob.setText("98765");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter valid mobile number", mob.getError().toString());
        String phone = mobile();
        mob.setText(phone);
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter guest name", name.getError().toString());
        name.setText("Neha Newguest");
        form.findViewById(R.id.tvNoOfGuest).performClick();
        RecyclerView counts = ShadowDialog.getLatestDialog().findViewById(R.id.rvGuestCount);
        // The count list starts at one, so the row at index 2 sets 3 guests.
        row(counts, 2).performClick();
        assertEquals("3", ((TextView) form.findViewById(R.id.tvNoOfGuest)).getText().toString());
        // The chosen date is kept so that the expected row text can be built from it at the end.
        Calendar day = inDays(2);
        pickDate(form.findViewById(R.id.tvDate), day);
        pickTime(form.findViewById(R.id.tvTime), 17);
        form.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitUntil(form::isFinishing);
        assertEquals("Guest registered successfully", ShadowToast.getTextOfLatestToast());
        // The new guest is found by its fresh phone number under user 5, and the stored name,
        // count 3 and MemberId 1510 are asserted.
        JSONObject guest = new JSONArray(backend("GET", "GetMemberDetailsByMobNo?UserType=Guest&UserId=5&MobileNo=" + phone, null, null)).getJSONObject(0);
        assertEquals("Neha Newguest", guest.getString("Name"));
        assertEquals(3, guest.getInt("NoOfGuest"));
        assertEquals("1510", guest.getString("MemberId"));

        GuestFragment guests = fragment(a, GuestFragment.class);
        RecyclerView rv = guests.getView().findViewById(R.id.rvSociety);
        RecyclerView.Adapter<?> before = rv.getAdapter();
        guests.onResume(); // the tab reloads when the dashboard is back in front
        // A finished reload is detected by the adapter being replaced, not by its item count, so a
        // reload that kept the same adapter would never satisfy this wait.
        TestSupport.waitUntil(() -> rv.getAdapter() != before);
        ((EditText) guests.getView().findViewById(R.id.actvSearchMember)).setText(phone);
        // The unique phone number narrows the list to the new guest alone.
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(day.getTime()) + " 05:00 PM",
                ((TextView) row(rv, 0).findViewById(R.id.tvAddress)).getText().toString());
    }

    @Test
    public void theGuardRegistersADeliveryForAFlatAndItIsIn() throws Exception {
        SocietyDashboardActivity a = (SocietyDashboardActivity) start("guard15@mail.example");
        fragment(a, DeliveryFragment.class).getView().findViewById(R.id.ivAddDelivery).performClick();
        AddGuestActivity form = next(AddGuestActivity.class);
        String phone = mobile();
        ((EditText) form.findViewById(R.id.etGMobNumber)).setText(phone);
        ((EditText) form.findViewById(R.id.etGName)).setText("Dina Delivery");
        Spinner type = form.findViewById(R.id.spCommHelperType);
        // The type list fills in later, so the test waits for all 5 entries before submitting, so
        // that the selection below does not land on an empty adapter.
        TestSupport.waitUntil(() -> type.getAdapter() != null && type.getAdapter().getCount() == 5);
        form.findViewById(R.id.btnSubmit).performClick();
        // With the spinner left at index 0 the form reports that no type is chosen; index 1 is
        // stored as Food Delivery, as the check below shows.
        assertEquals("Please select delivery type", ShadowToast.getTextOfLatestToast());
        type.setSelection(1);
        form.findViewById(R.id.btnSubmit).performClick();
        // The flat is checked only after a type is chosen.
        assertEquals("Please enter flat details", ShadowToast.getTextOfLatestToast());
        AutoCompleteTextView flat = form.findViewById(R.id.actvFlatDetail);
        TestSupport.waitUntil(() -> flat.getAdapter() != null);
        // The flat entry picked for "B" is confirmed by the stored tower B-202.
        pick(flat, "B");
        form.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitUntil(form::isFinishing);
        assertEquals("Delivery registered successfully", ShadowToast.getTextOfLatestToast());
        // The space in the user type is URL-encoded as %20, and the record is read under the
        // guard's user id 1501.
        JSONObject d = new JSONArray(backend("GET", "GetMemberDetailsByMobNo?UserType=Community%20Member&UserId=1501&MobileNo=" + phone, null, null)).getJSONObject(0);
        assertEquals("Food Delivery", d.getString("Type"));
        assertEquals("B-202", d.getString("TowerName"));
        // A delivery registered by the guard is stored with the status Enter.
        assertEquals("Enter", d.getString("EntryExitStatus"));
    }

    @Test
    public void anEmployeeBooksAMeetingRoomSeesParticipantsAndUpdatesOwnMeetingsOnly() throws Exception {
        SocietyDashboardActivity a = (SocietyDashboardActivity) start("corporate@mail.example");
        ViewPager vp = a.findViewById(R.id.viewPager);
        // For this account the third page, index 2, is meeting room booking, and StaffFragment is
        // the fragment behind it.
        assertEquals("Meeting Room Booking", vp.getAdapter().getPageTitle(2).toString());
        vp.setCurrentItem(2);
        StaffFragment meetings = fragment(a, StaffFragment.class);
        RecyclerView rv = meetings.getView().findViewById(R.id.rvSociety);
        // Before anything is created the list holds one meeting, Town hall, organised by someone
        // else.
        TestSupport.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        View townHall = row(rv, 0);
        assertEquals("Town hall", ((TextView) townHall.findViewById(R.id.tvUserName)).getText().toString());
        // The video-call icon on a meeting row opens the participant list, which holds three
        // people here; the wait covers the dialog and its list being built.
        townHall.findViewById(R.id.ivVideoCall).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rvParticipants) != null);
        RecyclerView people = ShadowDialog.getLatestDialog().findViewById(R.id.rvParticipants);
        assertEquals(3, people.getAdapter().getItemCount());
        // A long click on another organiser's meeting shows an alert instead of the edit menu.
        townHall.performLongClick();
        assertEquals("Only organiser has access to update this meeting", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        meetings.getView().findViewById(R.id.ivAddStaff).performClick();
        CreateMeetingActivity create = next(CreateMeetingActivity.class);
        ((EditText) create.findViewById(R.id.etMeetingTitle)).setText("Budget talk");
        ((EditText) create.findViewById(R.id.etMeetingAgenda)).setText("Numbers");
        ((EditText) create.findViewById(R.id.etMeetingLocation)).setText("Room 2");
        pickDate(create.findViewById(R.id.tvStartDate), inDays(1));
        pickDate(create.findViewById(R.id.tvEndDate), inDays(1));
        pickTime(create.findViewById(R.id.tvStartTime), 10);
        pickTime(create.findViewById(R.id.tvEndTime), 11);
        click(create.findViewById(R.id.btnSubmit));
        // Every other field is valid at this point, so the missing attendee is the first check
        // that fails.
        assertEquals("Please select at least one attendee", ShadowToast.getTextOfLatestToast());
        AutoCompleteTextView attendee = create.findViewById(R.id.actvAttendee);
        TestSupport.waitUntil(() -> attendee.getAdapter() != null);
        pick(attendee, "Esha");
        click(create.findViewById(R.id.btnSubmit));
        TestSupport.waitUntil(create::isFinishing);
        assertEquals("Meeting created successfully", ShadowToast.getTextOfLatestToast());

        RecyclerView.Adapter<?> before = rv.getAdapter();
        meetings.onResume(); // the tab reloads when the dashboard is back in front
        // After the reload both meetings are listed, with the new one in second place.
        TestSupport.waitUntil(() -> rv.getAdapter() != before && rv.getAdapter().getItemCount() == 2);
        View mine = row(rv, 1);
        assertEquals("Budget talk", ((TextView) mine.findViewById(R.id.tvUserName)).getText().toString());
        mine.performLongClick();
        // For an own meeting the long-click menu shows tvTitle, which opens the update form filled
        // with the stored values.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle).performClick();
        CreateMeetingActivity update = next(CreateMeetingActivity.class);
        RecyclerView chosen = update.findViewById(R.id.rvAttendee);
        // The update form shows the one attendee chosen when the meeting was created.
        TestSupport.waitUntil(() -> chosen.getAdapter().getItemCount() == 1);
        EditText title = update.findViewById(R.id.etMeetingTitle);
        assertEquals("Budget talk", title.getText().toString());
        title.setText("Budget review");
        click(update.findViewById(R.id.btnSubmit));
        TestSupport.waitUntil(update::isFinishing);
        assertEquals("Meeting updated successfully", ShadowToast.getTextOfLatestToast());
        // The meeting list for user 1503 holds the new title and not the old one, so the update
        // changed the meeting instead of adding a second one.
        String list = backend("GET", "GetMeetingList?UserId=1503", null, null);
        assertTrue(list.contains("Budget review") && !list.contains("Budget talk"));
    }

    @Test
    public void aMeetingMayEndOnALaterDayAtAnEarlierHour() throws Exception {
        login("corporate@mail.example");
        // The form is built directly with action "create" instead of being opened from the
        // dashboard.
        CreateMeetingActivity create = org.robolectric.Robolectric.buildActivity(CreateMeetingActivity.class,
                new Intent().putExtra("action", "create")).setup().get();
        ((EditText) create.findViewById(R.id.etMeetingTitle)).setText("Night shift");
        ((EditText) create.findViewById(R.id.etMeetingAgenda)).setText("Handover");
        ((EditText) create.findViewById(R.id.etMeetingLocation)).setText("Room 3");
        pickDate(create.findViewById(R.id.tvStartDate), inDays(1));
        pickDate(create.findViewById(R.id.tvEndDate), inDays(1));
        pickTime(create.findViewById(R.id.tvStartTime), 23);
        pickTime(create.findViewById(R.id.tvEndTime), 1);
        click(create.findViewById(R.id.btnSubmit));
        // A start of 23:00 and an end of 01:00 on the same day are rejected.
        assertEquals("Start time must be less than or equals to end time", ShadowToast.getTextOfLatestToast());
        // Moving the end date one day later passes the time check, and the form goes on to the
        // attendee check, so the comparison takes date and time together.
        pickDate(create.findViewById(R.id.tvEndDate), inDays(2));
        click(create.findViewById(R.id.btnSubmit));
        assertEquals("Please select at least one attendee", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSuperAdminConfiguresAnAdThatTheStripThenShows() throws Exception {
        SocietyDashboardActivity guard = (SocietyDashboardActivity) start("guard15@mail.example");
        guard.findViewById(R.id.ivAddAdv).performClick();
        // A guard is refused with an alert and no form opens.
        assertEquals("You don't have access to configure advertisement.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        SocietyDashboardActivity admin = (SocietyDashboardActivity) start("corpadmin15@mail.example");
        click(admin.findViewById(R.id.ivAddAdv));
        AdConfigurationActivity ad = next(AdConfigurationActivity.class);
        // The two arrays are parallel: fields[i] receives values[i], so both must keep the same
        // length and order.
        int[] fields = {R.id.etBusinessName, R.id.etAdTitle, R.id.etAdDesc, R.id.etAdDuration, R.id.etAdLimitCount, R.id.etLocation, R.id.etWebsite};
        String[] values = {"Cafe 15", "Lunch deal", "Two for one", "10", "50", "Lobby", "https://cafe.example"};
        for (int i = 0; i < fields.length; i++) ((EditText) ad.findViewById(fields[i])).setText(values[i]);
        pickTime(ad.findViewById(R.id.tvStartTime), 9);
        // With no dates picked, a start at 9:00 and an end at 8:00 fail the combined date and time
        // check.
        pickTime(ad.findViewById(R.id.tvEndTime), 8);
        click(ad.findViewById(R.id.btnSubmit));
        assertEquals("Start date and time must be less than or equals to end date and time", ShadowToast.getTextOfLatestToast());
        // An end date three days later makes the range valid, and the photo is the next check that
        // fails.
        pickDate(ad.findViewById(R.id.tvEndDate), inDays(3));
        click(ad.findViewById(R.id.btnSubmit));
        assertEquals("Please take a photo", ShadowToast.getTextOfLatestToast());
        // CAMERA is granted before the tap, so the tap goes straight to the capture intent.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        click(ad.findViewById(R.id.ivPhotoCamera));
        Intent camera = shadowOf(ad).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // An 8x8 bitmap in the "data" extra is delivered as the camera's result.
        shadowOf(ad).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // Submitting is held back until the photo result has set imageUrl.
        TestSupport.waitUntil(() -> !"".equals(org.robolectric.util.ReflectionHelpers.getField(ad, "imageUrl")));
        click(ad.findViewById(R.id.btnSubmit));
        TestSupport.waitUntil(ad::isFinishing);
        assertEquals("Advertisement configured successfully", ShadowToast.getTextOfLatestToast());

        // An employee account then sees the new ad as the first page of the ads strip on the guest
        // tab.
        SocietyDashboardActivity employee = (SocietyDashboardActivity) start("emp15@mail.example");
        GuestFragment guests = fragment(employee, GuestFragment.class);
        ViewPager strip = guests.getView().findViewById(R.id.vp_demo_app);
        TestSupport.waitUntil(() -> strip.getAdapter() != null);
        // instantiateItem with a throwaway FrameLayout builds page 0 without laying out the pager.
        View page = (View) strip.getAdapter().instantiateItem(new android.widget.FrameLayout(employee), 0);
        assertEquals("Lunch deal", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
    }
}
