/*
 * Opens DealDetailsScreenActivity with the extras the deals list uses and waits for its title and
 * date, then checks what the loaded deal shows and which intents its rows start. A business admin
 * sees deal 1101 as parking; a new user on deal 1104 gets a share chooser, a dial intent after
 * confirming, the website, a maps route and a calendar entry; an unknown id ends in a toast.
 */
package com.zalbebex.buypassnow;

import static com.zalbebex.buypassnow.BuyTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Deal details opened from the deals list: loading, vehicle types, the contact rows and share. */
@RunWith(RobolectricTestRunner.class)
public class DealDetailsTest {

    @Test
    public void aParkingDealLoads() throws Exception {
        admin();
        DealDetailsScreenActivity a = open("1101");
        assertEquals("City Mall Parking", text(a, R.id.deal_details_screen_tv_header_title));
        assertTrue(text(a, R.id.deal_details_screen_tv_subevent).contains("2 Hrs Car Parking : Parking"));
        assertEquals("Start Parking", ((android.widget.Button) a.findViewById(R.id.deal_details_screen_footer_btn_buy)).getText().toString());
    }

    @Test
    public void theContactRowsShareAndCalendarSendTheirIntents() throws Exception {
        newUser();
        DealDetailsScreenActivity a = open("1104");
        // This deal has no vehicle types, so their row is not visible.
        assertFalse(shown(a.findViewById(R.id.deal_details_screen_rl_vehicle_type)));

        click(a, R.id.deal_details_screen_tv_header_share);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // Share starts a chooser, so the ACTION_SEND intent is read from its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Website : www.citymall.example"));

        click(a, R.id.deal_details_screen_rl_call);
        // Calling asks first; the dial intent is only started after the positive button, and idle
        // lets the click's queued work run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("tel:9000011100", shadowOf(a).getNextStartedActivity().getDataString());

        click(a, R.id.deal_details_screen_rl_website);
        // The website row adds the http scheme in front of the stored address.
        assertEquals("http://www.citymall.example", shadowOf(a).getNextStartedActivity().getDataString());

        click(a, R.id.deal_details_screen_rl_address);
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("http://maps.google.com/maps?saddr=0.0,0.0&daddr=12%20Mall%20Road"));

        // Add to calendar starts an ACTION_EDIT intent whose title extra is the deal's name.
        click(a, R.id.deal_details_screen_footer_btn_add_to_calender);
        Intent cal = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, cal.getAction());
        assertEquals("City Mall Parking", cal.getStringExtra("title"));
    }

    @Test
    public void anUnknownDealSaysSo() throws Exception {
        newUser();
        // Built by hand instead of through open, which would wait for a title and date that never
        // appear for an unknown deal.
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DealDetailsScreenActivity.class)
                .putExtra("intent_DealID", "1199").putExtra("intent_DealMiles", "0");
        org.robolectric.Robolectric.buildActivity(DealDetailsScreenActivity.class, i).setup();
        // The only sign of a missing deal is the toast, so the test polls its text.
        TestSupport.waitUntil(() -> getString(R.string.deal_detail_screen_str_no_deal_details)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    static String getString(int id) { return org.robolectric.RuntimeEnvironment.getApplication().getString(id); }
}
