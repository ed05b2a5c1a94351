package com.zalbebex.buypassnow;

import static com.zalbebex.buypassnow.ValidateTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The valet user's passes tab: exit a flat valet pass, look at a vehicle photo. */
@RunWith(RobolectricTestRunner.class)
public class ValetPassesTest {

    @BeforeClass
    public static void backend() throws Exception {
        BackendStandIn.ensureRunning();
    }

    static View row(RecyclerView rv, String vehicle) {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000); // a tall list, so every row is laid out
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.tvVehicleNo);
            if (t != null && t.getText().toString().endsWith(vehicle)) return rv.getChildAt(i);
        }
        return null;
    }

    @Test
    public void aValetExitsAFlatValetPassAndSeesTheVehiclePhoto() throws Exception {
        String token = login("valet@mail.example");
        HomeScreenActivity home = (HomeScreenActivity) Launcher.start(TestSupport.launcherIntent());
        home.findViewById(R.id.home_screen_iv_footer_passes).performClick();
        TestSupport.waitUntil(() -> home.findViewById(R.id.rvPasses) != null
                && row(home.findViewById(R.id.rvPasses), "KA01AB1309") != null);
        RecyclerView rv = home.findViewById(R.id.rvPasses);
        View flat = row(rv, "KA01AB1309");
        flat.findViewById(R.id.ivVehicleImage1).performClick();
        Dialog photo = latestDialog();
        assertTrue(photo.isShowing() && photo.findViewById(R.id.raw_dialog_iv_qr_code) != null);
        photo.findViewById(R.id.raw_dialog_qr_code_rl).performClick();
        ShadowLooper.idleMainLooper();

        flat.findViewById(R.id.tvExitValet).performClick();
        TestSupport.waitUntil(() -> row(rv, "KA01AB1309") == null);
        assertEquals(home.getString(R.string.deal_validate_str_pass_validated), ShadowToast.getTextOfLatestToast());
        assertTrue(pass(1309, token).getBoolean("IsValid"));
    }
}
