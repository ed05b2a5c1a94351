/*
 * Tests of the wallet coupon screen, DealDetailsScreenWallet, reached from the passes tab or built
 * directly from a Model_Passes in the "modelPassesuseNow" extra. balance() reads the backend
 * counter before and after a redeem, to show that one redeem lowers it by one. Other tests cover a
 * refused redeem, a past or empty validity date, and the result returned on back. A last test
 * opens the payment screen and checks the order id it makes.
 */
package com.zalbebex.buypassnow;

import static com.zalbebex.buypassnow.BuyTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.zalbebex.buypassnow.model.Model_Passes;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A wallet (coupon) pass opened from the passes list: shown, redeemed; and the Paytm payment screen. */
@RunWith(RobolectricTestRunner.class)
public class WalletPassTest {

    /** The balance the backend holds for the gifted pass 1260 of user12. */
    static int balance() throws Exception {
        // Reads the first entry of user 1202's coupon list and returns its BalanceCounter.
        return new JSONObject(TestSupport.call("GET", "https://backend.example/api/Passes/UserCoupon?userId=1202", null, token()))
                .getJSONArray("$values").getJSONObject(0).getInt("BalanceCounter");
    }

    @Test
    public void aGiftedPassOfThePassesTabIsShownAndRedeemed() throws Exception {
        HomeScreenActivity home = PassesTabTest.open("user12@mail.example");
        // The "all" filter must be selected first; the list then holds this user's single gifted
        // pass.
        home.findViewById(R.id.fragment_passes_rb_all).performClick();
        ListView list = home.findViewById(R.id.fragment_passes_lv_all);
        TestSupport.waitUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.main_ll).performClick();
        // The row tap starts the wallet screen through the application, so the intent is taken
        // from the application shadow and built by hand.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DealDetailsScreenWallet a = Robolectric.buildActivity(DealDetailsScreenWallet.class, i).setup().get();
        int before = balance();
        assertEquals("City Mall", text(a, R.id.deal_details_screen_wallet_tv_header_title));
        // The label shows the count the backend holds, read just before.
        assertEquals("Remaining Coupon Count - " + before, text(a, R.id.deal_details_screen_wallet_tv_label_eventdate));
        assertTrue(text(a, R.id.deal_details_screen_wallet_tv_remainingtime).endsWith(" Days Left"));

        assertTrue(shown(a.findViewById(R.id.deal_details_screen_wallet_textview_redeem)));
        click(a, R.id.deal_details_screen_wallet_textview_redeem);
        // The redeem tap opens a confirmation; its positive button sends the redeem.
        press(DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitUntil(() -> "Redeem done successfully".equals(dialogText()));
        assertEquals(before - 1, balance());
        // Confirming the success dialog finishes the screen.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aCouponTheServerRefusesIsNotShownAsRedeemed() throws Exception {
        newUser();
        Model_Passes m = new Model_Passes();
        // A far-future validity makes the redeem button shown, so the refusal comes from the
        // server, not the date check.
        m.setwValidateUpto("2030-12-31T00:00:00");
        m.setwIsRedeem(true);
        m.setwId("0"); // no such coupon
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DealDetailsScreenWallet.class).putExtra("modelPassesuseNow", m);
        DealDetailsScreenWallet a = Robolectric.buildActivity(DealDetailsScreenWallet.class, i).setup().get();
        click(a, R.id.deal_details_screen_wallet_textview_redeem);
        press(DialogInterface.BUTTON_POSITIVE);
        // A refused redeem shows the generic error toast and no success dialog.
        TestSupport.waitUntil(() -> a.getString(R.string.fragment_passes_screen_str_somthing_wrong).equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals("Redeem done successfully", dialogText());
    }

    @Test
    public void backFromTheWalletAsksThePassesToRefresh() throws Exception {
        newUser();
        Model_Passes m = new Model_Passes();
        m.setwValidateUpto("2020-01-01T00:00:00");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DealDetailsScreenWallet.class).putExtra("modelPassesuseNow", m);
        DealDetailsScreenWallet a = Robolectric.buildActivity(DealDetailsScreenWallet.class, i).setup().get();
        // A validity date in the past shows "0 Days Left", not a negative count, and hides the
        // redeem button.
        assertEquals("0 Days Left", text(a, R.id.deal_details_screen_wallet_tv_remainingtime));
        assertFalse(shown(a.findViewById(R.id.deal_details_screen_wallet_textview_redeem)));
        click(a, R.id.deal_details_screen_wallet_iv_header_back);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Back returns RESULT_OK with intent_isApplyFilter set, which tells the passes list to
        // reload.
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("intent_isApplyFilter", false));
    }

    @Test
    public void aGiftedPassWithoutAValidityDateOpensWithTheDaysLeftNotAvailable() throws Exception {
        newUser();
        Model_Passes m = new Model_Passes();
        // An empty validity date cannot be parsed into a day count, and the screen shows "NA" for
        // it.
        m.setwValidateUpto("");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DealDetailsScreenWallet.class).putExtra("modelPassesuseNow", m);
        DealDetailsScreenWallet a = Robolectric.buildActivity(DealDetailsScreenWallet.class, i).setup().get();
        assertEquals("NA", text(a, R.id.deal_details_screen_wallet_tv_remainingtime));
    }

    @Test
    public void thePaytmPaymentScreenMakesAnOrderIdAndGoesBack() throws Exception {
        PaytmPaymentActivity a = Robolectric.buildActivity(PaytmPaymentActivity.class).setup().get();
        click(a, R.id.start_transaction);
        // The order id is a run of 6 to 9 digits, read from the field named orderId.
        assertTrue(String.valueOf(PaymentsTest.field(a, "orderId")).matches("\\d{6,9}"));
        click(a, R.id.activity_paytm_iv_header_back);
        assertTrue(a.isFinishing());
    }
}
