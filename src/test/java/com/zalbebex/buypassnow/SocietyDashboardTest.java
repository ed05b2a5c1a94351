/*
 * Robolectric tests of SocietyDashboardActivity and the screens it opens. They use
 * SocietyTestSupport to log in a role, start the dashboard, bind the calling service and find
 * fragments and rows. Each test checks what one role gets: ViewPager tab titles and icons, the
 * resident's PIN, member search by text or voice, dialling, video calls and long-press actions.
 * Some checks read private state by reflection. The last test destroys the dashboard while its
 * requests are still pending, then idles so the late answers arrive after the screen is gone; it
 * passes if nothing throws.
 */
package com.zalbebex.buypassnow;

import static com.zalbebex.buypassnow.SocietyTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.sinch.android.rtc.calling.Call;
import com.zalbebex.buypassnow.society.activities.AddGuestActivity;
import com.zalbebex.buypassnow.society.activities.EnterPinActivity;
import com.zalbebex.buypassnow.society.activities.MemberProfileActivity;
import com.zalbebex.buypassnow.society.activities.SocietyDashboardActivity;
import com.zalbebex.buypassnow.society.fragments.GuestFragment;
import com.zalbebex.buypassnow.society.fragments.MemberFragment;
import com.zalbebex.buypassnow.society.fragments.StatisticReportFragment;
import com.zalbebex.buypassnow.society.sinchvideo.CallScreenActivity;
import com.zalbebex.buypassnow.society.sinchvideo.SinchService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The society dashboard: its tabs by role, logout, profile and password, the calling client, the members tab. */
@RunWith(RobolectricTestRunner.class)
public class SocietyDashboardTest {

    static List<String> titles(SocietyDashboardActivity a) {
        ViewPager vp = a.findViewById(R.id.viewPager);
        List<String> t = new ArrayList<>();
        // String.valueOf turns a null page title into "null" instead of throwing, so a missing
        // title shows up as a failed list comparison.
        for (int i = 0; i < vp.getAdapter().getCount(); i++) t.add(String.valueOf(vp.getAdapter().getPageTitle(i)));
        return t;
    }

    @Test
    public void theDashboardFollowsTheRole() throws Exception {
        SocietyDashboardActivity guard = (SocietyDashboardActivity) start("guard15@mail.example");
        assertEquals(Arrays.asList("DELIVERY", "STAFF", "MEMBER", "GUEST"), titles(guard));
        assertEquals(View.VISIBLE, guard.findViewById(R.id.ivAddAdv).getVisibility());
        assertEquals(View.VISIBLE, guard.findViewById(R.id.ivQrScan).getVisibility());
        assertEquals(View.GONE, guard.findViewById(R.id.ivOtp).getVisibility());

        SocietyDashboardActivity resident = (SocietyDashboardActivity) start("resident15@mail.example");
        assertEquals(Arrays.asList("GUEST", "DELIVERY", "STAFF"), titles(resident));
        TextView pin = resident.findViewById(R.id.tvPin);
        // The PIN comes from a request, so the test waits for 4511 before checking that the field
        // is visible.
        TestSupport.waitUntil(() -> "4511".contentEquals(pin.getText()));
        assertEquals(View.VISIBLE, pin.getVisibility());
        assertEquals("ravi", ((TextView) resident.findViewById(R.id.tvUser)).getText().toString());

        SocietyDashboardActivity secretary = (SocietyDashboardActivity) start("society@mail.example");
        // A secretary gets only the statistics tab, and the bottom bar is hidden.
        assertEquals(Arrays.asList("StatisticReport"), titles(secretary));
        assertNotNull(fragment(secretary, StatisticReportFragment.class));
        assertEquals(View.GONE, secretary.findViewById(R.id.llBottomView).getVisibility());
    }

    @Test
    public void logoutClearsTheLoginAndStopsTheCallingClient() throws Exception {
        SocietyDashboardActivity a = (SocietyDashboardActivity) start("guard15@mail.example");
        // sinch is the calling-service interface shared through SocietyTestSupport; for the guard
        // its client must already be running.
        assertTrue(sinch.isStarted());
        a.onBackPressed();
        // Back asks for confirmation, and button1 is the dialog's positive button, which logs out.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginScreenActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(prefs().getBoolean("pref_isLogin", false));
        assertTrue(a.isFinishing());
        assertFalse(sinch.isStarted());
    }

    @Test
    public void theCallingClientSignsInWithTheMobileNumberAndAgainAfterAProfileChange() throws Exception {
        login("profile15@mail.example");
        // The service is bound before the launcher starts the dashboard, so this interface shows
        // the sign-in the dashboard triggers.
        SinchService.SinchServiceInterface sinch = bindSinch();
        SocietyDashboardActivity a = (SocietyDashboardActivity) Launcher.start(TestSupport.launcherIntent());
        assertTrue(sinch.isStarted());
        assertEquals("9876500514", sinch.getUsername());

        a.findViewById(R.id.ivProfile).performClick();
        MemberProfileActivity profile = next(MemberProfileActivity.class);
        EditText mobile = profile.findViewById(R.id.etMobileNo);
        TestSupport.waitUntil(() -> "9876500514".contentEquals(mobile.getText()));
        mobile.setText("9876500599");
        profile.findViewById(R.id.btnUpdate).performClick();
        TestSupport.waitUntil(profile::isFinishing);
        // Resuming the dashboard by hand is what makes it pick up the changed mobile number. The
        // username and the client's actual local user id must both switch to the new number while
        // the client stays started.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        assertEquals("9876500599", sinch.getUsername());
        assertTrue(sinch.isStarted());
        assertEquals("9876500599", localUser(sinch));
    }

    static String localUser(SinchService.SinchServiceInterface sinch) throws Exception {
        // The interface is an inner class of SinchService, so its synthetic this$0 field leads to
        // the service. The service's private sinchClient gives the id the client actually signed
        // in with.
        java.lang.reflect.Field outer = sinch.getClass().getDeclaredField("this$0"), client = SinchService.class.getDeclaredField("sinchClient");
        outer.setAccessible(true);
        client.setAccessible(true);
        return ((com.sinch.android.rtc.SinchClient) client.get(outer.get(sinch))).getLocalUserId();
    }

    @Test
    public void thePasswordIsChangedFromTheProfile() throws Exception {
        SocietyDashboardActivity a = (SocietyDashboardActivity) start("pw15@mail.example");
        a.findViewById(R.id.ivProfile).performClick();
        MemberProfileActivity profile = next(MemberProfileActivity.class);
        profile.findViewById(R.id.btnChangePassword).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        EditText password = d.findViewById(R.id.etPassword);
        // "short" is refused on the field itself with an error and no request; the longer password
        // is then sent.
        password.setText("short");
        d.findViewById(R.id.btnDone).performClick();
        assertNotNull(password.getError());
        password.setText("newsecret15");
        d.findViewById(R.id.btnDone).performClick();
        TestSupport.waitUntil(() -> "Password changed successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Logging in through the API with the new password proves the change took effect; 1506 is
        // this account's user id.
        JSONObject reply = new JSONObject(TestSupport.call("POST", "https://service.example/api/login",
                new JSONObject().put("Email", "pw15@mail.example").put("Password", "newsecret15").toString(), null));
        assertEquals("1506", reply.getJSONObject("User").getString("UserId"));
    }

    @Test
    public void theGuardFindsAMemberByTextOrVoiceAndCallsOrActsForThem() throws Exception {
        SocietyDashboardActivity a = (SocietyDashboardActivity) start("guard15@mail.example");
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(2);
        MemberFragment members = fragment(a, MemberFragment.class);
        RecyclerView rv = members.getView().findViewById(R.id.rvSociety);
        TestSupport.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4);
        // All four members are loaded, but the list stays hidden until a search is typed.
        assertEquals(View.GONE, rv.getVisibility());

        EditText search = members.getView().findViewById(R.id.actvSearchMember);
        search.setText("pran");
        // Typing "pran" narrows the list to one row and makes it visible.
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, rv.getVisibility());
        members.getView().findViewById(R.id.ivMic).performClick();
        Intent speech = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        shadowOf(a).receiveResult(speech, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("Ravi"))));
        // The spoken result "Ravi" lands in the search box in lower case and filters the list
        // again.
        assertEquals("ravi", search.getText().toString());
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        View row = row(rv, 0);
        assertEquals("Ravi Resident", ((TextView) row.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("B-202", ((TextView) row.findViewById(R.id.tvAddress)).getText().toString());

        row.findViewById(R.id.ivQrCode).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ivQrCode on a member row dials the member's number rather than showing a code.
        assertEquals("tel:9876500511", dial.getDataString());

        row.findViewById(R.id.ivVideoCall).performClick();
        // Item 1 of the call-type dialog is the video call.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent callScreen = shadowOf(a).getNextStartedActivity();
        assertEquals(CallScreenActivity.class.getName(), callScreen.getComponent().getClassName());
        // The call is found by the CALL_ID extra; it offers video, targets the member's number and
        // is still PROGRESSING.
        Call call = sinch.getCall(callScreen.getStringExtra("CALL_ID"));
        assertTrue(call.isVideoOffered());
        assertEquals("9876500511", call.getRemoteUserId());
        assertEquals(Call.State.PROGRESSING, call.getState());

        // The three long-press options map in order to AddGuestActivity, ActivityQrCodeReader and
        // EnterPinActivity. AddGuestActivity must carry memberId 1511, and EnterPinActivity must
        // have showOTPLayout false; the default of true makes a missing extra fail.
        int[] options = {R.id.tvTitle, R.id.tvTitle1, R.id.tvTitle2};
        Class<?>[] screens = {AddGuestActivity.class, ActivityQrCodeReader.class, EnterPinActivity.class};
        for (int i = 0; i < 3; i++) {
            row.performLongClick();
            ShadowDialog.getLatestDialog().findViewById(options[i]).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (i == 0) assertEquals("1511", next.getStringExtra("memberId"));
            if (i == 2) assertFalse(next.getBooleanExtra("showOTPLayout", true));
        }
    }

    @Test
    public void theMemberSearchStaysAppliedWhenTheListReloads() throws Exception {
        SocietyDashboardActivity a = (SocietyDashboardActivity) start("guard15@mail.example");
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(2);
        MemberFragment members = fragment(a, MemberFragment.class);
        RecyclerView rv = members.getView().findViewById(R.id.rvSociety);
        TestSupport.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4);
        ((EditText) members.getView().findViewById(R.id.actvSearchMember)).setText("pran");
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        // The adapter from before the reload is kept so the wait can detect when onResume installs
        // a new one. Only then is the filtered count checked, which shows that the search is
        // applied again.
        RecyclerView.Adapter<?> before = rv.getAdapter();
        String found = ((TextView) row(rv, 0).findViewById(R.id.tvUserName)).getText().toString();
        // Calling onResume directly reloads the member list, as returning to the fragment would.
        members.onResume();
        TestSupport.waitUntil(() -> rv.getAdapter() != before);
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(found, ((TextView) row(rv, 0).findViewById(R.id.tvUserName)).getText().toString());
    }

    @Test
    public void leavingTheGateWhileItsRequestsRunKeepsTheAppRunning() throws Exception {
        login("otpguard15@mail.example");
        bindSinch();
        // the tabs ask for their lists as the dashboard opens; the guard leaves before the answers
        Robolectric.buildActivity(SocietyDashboardActivity.class).setup().pause().stop().destroy();
        DashboardTest.idle();
        // the guard asks for a guest's OTP and leaves before the answer
        ActivityController<SocietyDashboardActivity> c = Robolectric.buildActivity(SocietyDashboardActivity.class).setup();
        ((ViewPager) c.get().findViewById(R.id.viewPager)).setCurrentItem(3);
        GuestFragment guests = fragment(c.get(), GuestFragment.class);
        RecyclerView rv = guests.getView().findViewById(R.id.rvSociety);
        TestSupport.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        row(rv, 0).performLongClick();
        TextView send = ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle);
        assertEquals("Send OTP", send.getText().toString());
        send.performClick();
        // The dashboard is destroyed before the OTP answer arrives, and the idle that follows
        // delivers the answer to the destroyed screen.
        c.pause().stop().destroy();
        DashboardTest.idle();
    }
}
