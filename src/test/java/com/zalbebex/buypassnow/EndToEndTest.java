/*
 * Takes one deal from the deals list to validation. A new user finds it in the deals tab, buys it
 * on the deal details screen and sees it on the passes tab; then the business's staff validate it
 * in DealValidate. Each step uses the id produced by the one before: the dealId extra from the row
 * tap, then the pass Id from the unvalidated-passes call. The counts of passes left, read before
 * and after the buy, confirm exactly one was sold. The class runs with the printer shadow from
 * ValidateTestSupport in its Robolectric config.
 */
package com.zalbebex.buypassnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbebex.buypassnow.visitor.AddVisitorActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** One deal from the list to the gate: a new user finds it, buys it, sees the pass; the business's staff validate it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ValidateTestSupport.PrinterShadow.class)
public class EndToEndTest {

    @Test
    public void aNewUserBuysAListedDealAndTheBusinessValidatesThePass() throws Exception {
        String email = BuyTestSupport.newUser();
        DealsTestSupport.setUp("India", "Pune-0", "1");
        DealsTestSupport.location("18.5204", "73.8567");
        HomeScreenActivity h = DealsListTest.dealsTab();
        RecyclerView rv = DealsListTest.rv(h);
        List<String> rows = DealsTestSupport.shownDeals(rv);
        int i = 0;
        while (!rows.get(i).startsWith("Shivaji Parking | Day parking")) i++;
        // The list must be measured and laid out before findViewHolderForAdapterPosition can
        // return the row's view holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(i).itemView.performClick();
        // a plain user's row tap opens the deal's pass form (DealsFragment.goToDetailsScreen)
        Intent form = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddVisitorActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("1000", form.getStringExtra("dealId"));

        // its details, opened as the list opens them for parking-flow users; a parking pass is bought now, paid at the exit
        int left = BuyTestSupport.passesLeft("1000");
        String vehicle = BuyDealTest.vehicle();
        DealDetailsScreenActivity a = BuyTestSupport.open(form.getStringExtra("dealId"));
        assertEquals("Shivaji Parking", BuyTestSupport.text(a, R.id.deal_details_screen_tv_header_title));
        BuyTestSupport.type(a, R.id.deal_details_screen_et_mobile_no, "9000010000");
        BuyTestSupport.type(a, R.id.deal_details_screen_et_vehicle_no, vehicle);
        BuyTestSupport.click(a, R.id.deal_details_screen_footer_btn_buy);
        // The details screen finishes once the purchase completes, so isFinishing marks the end of
        // the buy.
        TestSupport.waitUntil(a::isFinishing);
        assertEquals(left - 1, BuyTestSupport.passesLeft("1000"));

        // the pass on the user's passes tab (the screens the buy started left aside)
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        HomeScreenActivity home = PassesTabTest.open(email);
        RecyclerView passes = home.findViewById(R.id.rvPasses);
        // The counter shows one unvalidated pass, so row 0 is the pass just bought.
        PassesTabTest.waitCount(home, "Unvalidated Passes:1");
        passes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        passes.layout(0, 0, 1080, 1920);
        View row = passes.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(DealsTestSupport.text(row), DealsTestSupport.text(row).contains(vehicle));
        assertTrue(DealsTestSupport.text(row), DealsTestSupport.text(row).contains("Day parking"));
        // The same pass is fetched through the API with the buyer's token to learn its Id, which
        // the staff lookup and the receipt number below need.
        JSONObject mine = new JSONObject(TestSupport.call("GET", PassesTabTest.HOST + "/GetUnValidatedPasses?Offset=0&Limit=99&Type=", null, BuyTestSupport.token()))
                .getJSONArray("Table1").getJSONObject(0);

        // the business's staff validate it at the exit, paid by cash
        String staff = ValidateTestSupport.login("parking10@mail.example");
        // The pass as the staff user sees it builds the intent that DealValidate is started with.
        JSONObject listed = PassesTabTest.pass("parking10@mail.example", mine.getString("Id"), "GetUnValidatedPasses");
        DealValidate v = Robolectric.buildActivity(DealValidate.class, ValidateTestSupport.dealValidateIntent(listed)).setup().get();
        // The receipt reads "#R" followed by the pass Id; once it shows, the pass details have
        // loaded.
        TestSupport.waitUntil(() -> DealValidateTest.text(v, R.id.deal_validate_screen_tv_validate_receiptNo).equals("#R" + mine.optString("Id")));
        assertEquals("Shivaji Parking", DealValidateTest.text(v, R.id.deal_validate_screen_tv_header_title));
        assertEquals("Rs. 30.0", DealValidateTest.text(v, R.id.deal_validate_screen_tv_validate_deal_amount)); // what the buy charged
        v.findViewById(R.id.deal_validate_screen_btn_validate_pass).performClick();
        TestSupport.waitUntil(() -> ValidateTestSupport.latestDialog() != null
                && ValidateTestSupport.latestDialog().findViewById(R.id.raw_internet_charge_summary_popup_buttton_save) != null);
        // Saving the charge summary completes the validation, and the activity then finishes.
        ValidateTestSupport.click(ValidateTestSupport.latestDialog(), R.id.raw_internet_charge_summary_popup_buttton_save);
        TestSupport.waitUntil(v::isFinishing);
        // The pass is read again as the staff user to confirm IsValid is now true.
        assertTrue(ValidateTestSupport.pass(mine.getInt("Id"), staff).getBoolean("IsValid"));
    }
}
