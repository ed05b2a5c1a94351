/*
 * Robolectric tests drive the deal-details screen to the tax summary popup, press save, and check
 * each payment path: which activity starts and with what extras, and how the passes-left count for
 * a deal moves after failure and success answers. toTaxSummary and save are the shared steps, and
 * field reads private state through reflection. Screen work finishes asynchronously, so each check
 * polls with TestSupport.waitUntil before asserting.
 */
package com.zalbebex.buypassnow;

import static com.zalbebex.buypassnow.BuyTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;

import com.paytm.pgsdk.PaytmPGService;
import com.payu.payuui.Activity.PayUBaseActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying for a deal: Razorpay checkout and payment link, Paytm and PayU, against the payment stand-ins (all unpaid). */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    /** Opens the deal, presses Buy and Pay with the given option; returns the screen at the tax summary. */
    static DealDetailsScreenActivity toTaxSummary(String deal, int radio, String vehicle) throws Exception {
        DealDetailsScreenActivity a = open(deal);
        type(a, R.id.deal_details_screen_et_mobile_no, "9000011109");
        // A vehicle number is typed only when one is given; the Razorpay checkout and Paytm flows
        // pass null.
        if (vehicle != null) type(a, R.id.deal_details_screen_et_vehicle_no, vehicle);
        click(a, R.id.deal_details_screen_footer_btn_buy);
        BuyDealTest.pay(radio);
        return a;
    }

    /**
     * Acts on whichever dialog Robolectric saw shown last, so it must run right after toTaxSummary
     * while the tax summary is still the newest dialog.
     */
    static void save() {
        ShadowDialog.getLatestDialog().findViewById(R.id.raw_internet_charge_summary_popup_buttton_save).performClick();
    }

    @Test
    public void razorpayCheckoutOpensOnTheOrderAndItsSuccessBuysThePass() throws Exception {
        signIn("payer11@mail.example", true);
        // The flag is set before the screen opens; with it on, the Paytm-link option leads to the
        // Razorpay checkout activity checked below.
        prefs().edit().putBoolean("pref_is_payment_link", true).commit();
        // Read before buying so the later asserts compare against the starting count.
        int left = passesLeft("1109");
        DealDetailsScreenActivity a = toTaxSummary("1109", R.id.popup_payment_option_radiobutton_payment_by_paytm_link, null);
        Dialog tax = ShadowDialog.getLatestDialog();
        assertEquals("\u20b9 128.0", ((android.widget.TextView) tax.findViewById(R.id.raw_internet_charge_summary_popup_tv_total_amount)).getText().toString());
        save();
        // peekNextStartedActivity leaves the intent queued; getNextStartedActivity then takes it.
        TestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent checkout = shadowOf(a).getNextStartedActivity();
        assertEquals("com.razorpay.CheckoutActivity", checkout.getComponent().getClassName());
        // 12800 is the 128.0 total in paise, the hundredths of a rupee.
        assertTrue(String.valueOf(checkout.getExtras()).contains("12800"));

        // The error comes first on the same screen: it must only toast and leave the count alone,
        // so the later success still has a pass to buy.
        a.onPaymentError(2, "Payment cancelled by user");
        assertEquals(a.getString(R.string.payment_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(left, passesLeft("1109"));

        a.onPaymentSuccess("pay_1100");
        TestSupport.waitUntil(a::isFinishing);
        assertEquals(left - 1, passesLeft("1109"));
    }

    @Test
    public void anUnpaidPaymentLinkIsPolledAndItsPassCancelledWhenTheLinkFails() throws Exception {
        admin();
        int left = passesLeft("1110");
        // nanoTime % 100000 gives up to five digits, so the vehicle number differs from run to
        // run.
        DealDetailsScreenActivity a = toTaxSummary("1110", R.id.popup_payment_option_radiobutton_payment_by_paytm_link, "MH12PL" + System.nanoTime() % 100000);
        save();
        // The pass is taken when the link is made, before anything is paid.
        TestSupport.waitUntil(() -> passesLeft("1110") == left - 1);
        String link = (String) field(a, "invoiceId");
        // Cancelling the link through the Razorpay API is what the screen's polling must notice as
        // a failure.
        TestSupport.call("POST", "https://api.razorpay.com/v1/payment_links/plink_" + link + "/cancel", "{}", null);
        for (int i = 0; i < 3 && !a.getString(R.string.payment_failed).equals(dialogText()); i++) {
            try { TestSupport.waitUntil(() -> a.getString(R.string.payment_failed).equals(dialogText())); } catch (AssertionError e) { }
        }
        assertEquals(a.getString(R.string.payment_failed), dialogText());
        // The cancelled link's pass is given back.
        TestSupport.waitUntil(() -> passesLeft("1110") == left);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void paytmAnswersUnpaidAndAPaidAnswerIsVerifiedAndBuysThePass() throws Exception {
        newUser();
        int left = passesLeft("1109");
        DealDetailsScreenActivity a = toTaxSummary("1109", R.id.popup_payment_option_radiobutton_payment_by_paytm, null);
        save();
        TestSupport.waitUntil(() -> "Payment not made.".equals(ShadowToast.getTextOfLatestToast()));
        PaytmPGService paytm = PaytmPGService.getProductionService();
        // The order already carries a checksum before any answer arrives.
        assertFalse(paytm.mOrder.mParams.get("CHECKSUMHASH").isEmpty());

        // An answer with a checksum that does not match the order is refused and buys nothing.
        paytm.mCallback.onTransactionResponse(paid(paytm, "forged"));
        TestSupport.waitUntil(() -> "Please contact BPN.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(left, passesLeft("1109"));

        // Echoing the order's own checksum makes the answer pass verification.
        paytm.mCallback.onTransactionResponse(paid(paytm, paytm.mOrder.mParams.get("CHECKSUMHASH")));
        TestSupport.waitUntil(a::isFinishing);
        assertEquals(left - 1, passesLeft("1109"));
    }

    /** What Paytm's SDK hands back for a paid order. */
    static Bundle paid(PaytmPGService paytm, String checksum) {
        Bundle b = new Bundle();
        b.putString("RESPCODE", "01");
        b.putString("STATUS", "TXN_SUCCESS");
        b.putString("RESPMSG", "Txn Success");
        // A nanoTime suffix keeps each transaction id distinct.
        b.putString("TXNID", "PTM" + System.nanoTime());
        // The amount is copied from the order so it matches what was asked for.
        b.putString("TXNAMOUNT", paytm.mOrder.mParams.get("TXN_AMOUNT"));
        b.putString("CHECKSUMHASH", checksum);
        return b;
    }

    @Test
    public void payuGetsItsHashesAndItsResultIsRecordedBeforeTheBuy() throws Exception {
        newUser();
        int left = passesLeft("1109");
        DealDetailsScreenActivity a = open("1109");
        type(a, R.id.deal_details_screen_et_mobile_no, "9000011109");
        click(a, R.id.deal_details_screen_footer_btn_buy);
        // the PayU option is hidden in the sheet; it is chosen as the code would
        BuyDealTest.pay(R.id.popup_payment_option_radiobutton_payment_by_payubiz);
        save();
        TestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent payu = shadowOf(a).getNextStartedActivity();
        assertEquals(PayUBaseActivity.class.getName(), payu.getComponent().getClassName());
        // 128 characters is the length of a SHA-512 digest written in hex.
        assertEquals(128, ((String) field(payu.getSerializableExtra("payu_hashes"), "paymentHash")).length());

        // The PayU screen is started from the captured intent with no user input, and whatever
        // result it sets is handed back to the deal screen as a failure case.
        Activity screen = Robolectric.buildActivity(PayUBaseActivity.class, payu).setup().get();
        shadowOf(a).receiveResult(payu, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("Your payment is failed, please try again.", dialogText());

        JSONObject success = new JSONObject().put("status", "success").put("id", "PAYU" + System.nanoTime());
        // A success answer travels as JSON in the payu_response extra with RESULT_OK.
        shadowOf(a).receiveResult(payu, Activity.RESULT_OK, new Intent().putExtra("payu_response", success.toString()));
        TestSupport.waitUntil(a::isFinishing);
        assertEquals(left - 1, passesLeft("1109"));
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so a field inherited from a
     * superclass is not found and NoSuchFieldException is thrown.
     */
    static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
