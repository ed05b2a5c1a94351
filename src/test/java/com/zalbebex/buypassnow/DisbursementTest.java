/*
 * Opens the profile of a business cashier, goes to disbursement for one location, and reads the
 * totals the fragment shows for a chosen pass type. open selects the location by its index in the
 * place picker. It then idles the main looper so the fragment change has run before it checks
 * which fragment fills the container. Each test then picks a pass type by index and waits for its
 * totals to load.
 */
package com.zalbebex.buypassnow;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.zalbebex.buypassnow.fragment.FragmentDisbursement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Disbursement of a cashier of business B14: the passes not yet collected at a location, and collecting their cash. */
@RunWith(RobolectricTestRunner.class)
public class DisbursementTest {

    static HomeScreenActivity open(int location) throws Exception {
        HomeScreenActivity home = ProfileTest.profile("cashier14@mail.example");
        home.findViewById(R.id.fragment_profile_rl_disbursement).performClick();
        ProfileTest.pick(home.getString(R.string.text_select_place), location);
        // Fragment changes are posted to the main looper; without idling it, findFragmentById
        // could still return the profile fragment.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(FragmentDisbursement.class, home.getSupportFragmentManager().findFragmentById(R.id.home_screen_rl_frag_container).getClass());
        return home;
    }

    static String text(HomeScreenActivity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    @Test
    public void dailyAndMonthlyPassesOfNorthGate() throws Exception {
        HomeScreenActivity home = open(0);
        ProfileTest.pick(home.getString(R.string.text_select_pass_type), 0);
        // bike 20 + 40, cars 50 + 100 + 50; exited: 3
        TestSupport.waitUntil(() -> text(home, R.id.fragment_disbursement_txt_tot_collection_value).equals("260"));
        assertEquals("3", text(home, R.id.fragment_disbursement_txt_tot_vehicle_ext_value));
        // The floating button reopens the pass-type picker, where index 1 is the monthly type.
        home.findViewById(R.id.fragment_disbursement_floating_recall_pass_type).performClick();
        ProfileTest.pick(home.getString(R.string.text_select_pass_type), 1);
        TestSupport.waitUntil(() -> text(home, R.id.fragment_disbursement_txt_tot_monthly_collection_value).equals("500"));
        assertEquals("1", text(home, R.id.fragment_disbursement_txt_monthly_pass_value));
    }

    @Test
    public void collectingTheCashOfSouthGate() throws Exception {
        HomeScreenActivity home = open(1);
        ProfileTest.pick(home.getString(R.string.text_select_pass_type), 0);
        // South gate holds 180 before any cash is collected.
        TestSupport.waitUntil(() -> text(home, R.id.fragment_disbursement_txt_tot_collection_value).equals("180"));
        home.findViewById(R.id.fragment_disbursement_button_cash_collected).performClick();
        TestSupport.waitUntil(() -> "Cash collected successfully".equals(ShadowToast.getTextOfLatestToast()));
        // After collection the total shows the N/A string rather than 0.
        TestSupport.waitUntil(() -> text(home, R.id.fragment_disbursement_txt_tot_collection_value).equals(home.getString(R.string.text_N_A)));
        // nothing left to collect
        home.findViewById(R.id.fragment_disbursement_button_cash_collected).performClick();
        // A second collect with nothing outstanding ends in the failure toast.
        TestSupport.waitUntil(() -> "Cash not collected".equals(ShadowToast.getTextOfLatestToast()));
    }
}
