/*
 * Checks valet exits end to end from two sides. A parking admin exits a pass from the valet radio
 * tab of the passes ListView, and a valet user exits a flat valet pass from the passes
 * RecyclerView after viewing its vehicle photo. Rows are found by the suffix of their vehicle
 * number, after the list is laid out tall enough to hold every row. Each exit is confirmed on
 * screen and by reading the pass back from the backend with the user's token.
 */
package com.zalbebex.buypassnow;

import static com.zalbebex.buypassnow.ValidateTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The valet user's passes tab: exit a flat valet pass, look at a vehicle photo; the parking admin's valet tab: exit valet. */
@RunWith(RobolectricTestRunner.class)
public class ValetPassesTest {

    @BeforeClass
    public static void backend() throws Exception {
        BackendStandIn.ensureRunning();
    }

    static View row(RecyclerView rv, String vehicle) {
        // Idling 20 ms of looper time applies pending adapter updates first.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000); // a tall list, so every row is laid out
        // Returns null when no laid-out row ends with the vehicle number, which is what the wait
        // after an exit depends on.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.tvVehicleNo);
            if (t != null && t.getText().toString().endsWith(vehicle)) return rv.getChildAt(i);
        }
        return null;
    }

    /** The valet tab's row for the vehicle ("Vehicle No. :- ..."), its button, once the list is laid out. */
    static TextView valetButton(ListView list, String vehicle) {
        // The same approach for a ListView, but it returns the row's validate button rather than
        // the row.
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.custom_passes_list_item_tv_event_title);
            if (t != null && t.getText().toString().endsWith(vehicle)) return list.getChildAt(i).findViewById(R.id.custom_passes_list_item_iv_event_isvalidated);
        }
        return null;
    }

    @Test
    public void theValetTabsExitValetClosesThePass() throws Exception {
        HomeScreenActivity home = PassesTabTest.open("parking@mail.example");
        home.findViewById(R.id.fragment_passes_rb_valet_passes).performClick();
        ListView list = home.findViewById(R.id.fragment_passes_lv_all);
        // The tab's list comes from the backend, so the wait repeats the layout until the row
        // appears.
        TestSupport.waitUntil(() -> valetButton(list, "KA01AB1310") != null);
        assertEquals("Exit Valet", valetButton(list, "KA01AB1310").getText().toString());
        valetButton(list, "KA01AB1310").performClick();
        // the list comes again from the backend, the pass in it validated
        TestSupport.waitUntil(() -> "Validated".equals(valetButton(list, "KA01AB1310").getText().toString()));
        // The token the stored login saved, used to read the pass directly from the backend.
        String token = home.getSharedPreferences("prefBPN", Context.MODE_PRIVATE).getString("pref_user_Token", "");
        assertTrue(pass(1310, token).getBoolean("IsValid"));
    }

    @Test
    public void aValetExitsAFlatValetPassAndSeesTheVehiclePhoto() throws Exception {
        String token = login("valet@mail.example");
        HomeScreenActivity home = (HomeScreenActivity) Launcher.start(TestSupport.launcherIntent());
        home.findViewById(R.id.home_screen_iv_footer_passes).performClick();
        // rvPasses is checked for null first, because the passes list exists only after the footer
        // tap opens it.
        TestSupport.waitUntil(() -> home.findViewById(R.id.rvPasses) != null
                && row(home.findViewById(R.id.rvPasses), "KA01AB1309") != null);
        RecyclerView rv = home.findViewById(R.id.rvPasses);
        View flat = row(rv, "KA01AB1309");
        flat.findViewById(R.id.ivVehicleImage1).performClick();
        Dialog photo = latestDialog();
        // The vehicle photo shows in a dialog that holds the raw_dialog_iv_qr_code image view.
        assertTrue(photo.isShowing() && photo.findViewById(R.id.raw_dialog_iv_qr_code) != null);
        photo.findViewById(R.id.raw_dialog_qr_code_rl).performClick();
        // Tapping the dialog's layout, then idling, lets its handler run before the exit button is
        // tapped.
        ShadowLooper.idleMainLooper();

        flat.findViewById(R.id.tvExitValet).performClick();
        // After the exit the pass drops out of the valet's list, so the wait is for row(...) to
        // return null.
        TestSupport.waitUntil(() -> row(rv, "KA01AB1309") == null);
        assertEquals(home.getString(R.string.deal_validate_str_pass_validated), ShadowToast.getTextOfLatestToast());
        assertTrue(pass(1309, token).getBoolean("IsValid"));
    }
}
