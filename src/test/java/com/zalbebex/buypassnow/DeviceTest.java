/*
 * Checks what the app receives from the device under Robolectric: Firebase data messages, location
 * fixes, and the how-it-works video. push runs a data message with a given action type through the
 * messaging service and returns every notification the shadow notification manager holds. opens
 * reads which activity a notification's pending intent would start. Whether a notification is
 * posted depends on the stored login state, and the dashboard test clears notifications before
 * each case so that get(0) is the new one.
 */
package com.zalbebex.buypassnow;

import static com.zalbebex.buypassnow.AccountTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.zalbebex.buypassnow.notifications.NotificationActivity;
import com.zalbebex.buypassnow.services.LocationBasedServices;
import com.zalbebex.buypassnow.society.activities.SocietyDashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.util.List;

/** What the device brings: push messages, the location, the how-it-works video. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    /**
     * Only ActionType varies between callers; title and body are fixed. The returned list also
     * holds notifications posted earlier in the same test.
     */
    private static List<Notification> push(String actionType) {
        MyFirebaseMessagingService fcm = Robolectric.setupService(MyFirebaseMessagingService.class);
        fcm.onMessageReceived(new RemoteMessage.Builder("sender").addData("ActionType", actionType).addData("Title", "Visitor")
                .addData("Body", "Ravi is at the gate").build());
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String opens(Notification n) {
        // The shadow of the PendingIntent keeps the intent it wraps, so the target class is read
        // without sending it.
        return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void aDataMessageOpensTheScreenOfItsActionType() throws Exception {
        TestSupport.storeLogin("member@mail.example", "secret1");
        List<Notification> shown = push("Meeting");
        assertEquals(1, shown.size());
        // The notification text joins Title and Body with a newline.
        assertEquals("Visitor\nRavi is at the gate", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(SocietyDashboardActivity.class.getName(), opens(shown.get(0)));
        assertTrue(prefs("prefBPN").getBoolean("pref_is_meeting_notification_received", false));
        // anyMatch is used because the list still holds the Meeting notification from the first
        // push.
        assertTrue(push("Pass Purchased").stream().anyMatch(n -> opens(n).equals(NotificationActivity.class.getName())));
    }

    @Test
    public void aTappedNotificationOpensTheDashboardOnItsPage() throws Exception {
        // Each case gives a login email, an action type, and the title of the dashboard tab
        // expected to be selected.
        String[][] cases = {{"emp15@mail.example", "Meeting", "Meeting Room Booking"},
                {"resident15@mail.example", "Delivery Registration", "DELIVERY"}, {"resident15@mail.example", "Staff Registration", "STAFF"}};
        for (String[] c : cases) {
            SocietyTestSupport.login(c[0]);
            SocietyTestSupport.bindSinch();
            ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            // Sending the content intent starts its activity just as a tap would, and next() picks
            // up the started dashboard.
            push(c[1]).get(0).contentIntent.send();
            TabLayout tabs = SocietyTestSupport.next(SocietyDashboardActivity.class).findViewById(R.id.tabLayout);
            assertEquals(c[1], c[2], tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        }
    }

    @Test
    public void noNotificationAfterLogoutOrWithoutActionType() {
        // No login is stored at this point, so the message posts nothing.
        assertTrue(push("Meeting").isEmpty());
        // With the login flag set, an empty action type still posts nothing.
        prefs("prefBPN").edit().putBoolean("pref_isLogin", true).commit();
        assertTrue(push("").isEmpty());
    }

    @Test
    public void theLocationIsStoredWhereTheScreensReadIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.52);
        here.setLongitude(73.85);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Starting the service reads the last known GPS fix and stores its latitude as the string
        // "18.52".
        Robolectric.buildService(LocationBasedServices.class).create().startCommand(0, 1);
        assertEquals("18.52", prefs("pref_latlang").getString("updatedLatitude", "0.00"));
        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(19.07);
        moved.setLongitude(72.87);
        shadowOf(lm).simulateLocation(moved);
        // The simulated fix reaches the registered listener through the main looper, so idling it
        // makes the new longitude stored before the assert.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("72.87", prefs("pref_latlang").getString("updatedLongitude", "0.00"));
    }

    @Test
    public void theHowItWorksPagePlaysItsVideo() throws Exception {
        AboutDetails a = open(AboutDetails.class, null);
        TextView link = a.findViewById(R.id.about_details_tv_link);
        // The link text is a Spanned, and its first URLSpan carries the target address.
        assertEquals("https://www.vendor.example/", ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class)[0].getURL());
        a.findViewById(R.id.about_details_btn_play).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.about_details_ll_main).getVisibility());
        VideoView video = a.findViewById(R.id.about_details_videoview_instruction);
        // The URI ends with the raw resource's id, so the check matches on that suffix.
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/raw/" + R.raw.video2));
        // Robolectric's VideoView opens no player, so the controller is joined to the view as the player would be
        java.lang.reflect.Field controller = AboutDetails.class.getDeclaredField("mediacontroller");
        controller.setAccessible(true);
        ((android.widget.MediaController) controller.get(a)).setMediaPlayer(video);
        // Calling the prepared listener starts playback, which the shadow records as the START
        // state.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }
}
