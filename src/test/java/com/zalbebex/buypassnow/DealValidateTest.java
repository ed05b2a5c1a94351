package com.zalbebex.buypassnow;

import static com.zalbebex.buypassnow.ValidateTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Pass details and validation (DealValidate), opened from a row of the passes tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ValidateTestSupport.PrinterShadow.class)
public class DealValidateTest {

    @BeforeClass
    public static void backend() throws Exception {
        BackendStandIn.ensureRunning();
    }

    static DealValidate open(int passId, String token) throws Exception {
        DealValidate a = Robolectric.buildActivity(DealValidate.class, dealValidateIntent(pass(passId, token))).setup().get();
        TestSupport.waitUntil(() -> text(a, R.id.deal_validate_screen_tv_validate_receiptNo).equals("#R" + passId));
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void yes() {
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void aParkingAdminExitsAPassPaidByCashAndTheExitReceiptIsPrinted() throws Exception {
        String token = login("parking@mail.example");
        pairPrinter();
        RuntimeEnvironment_printerName();
        DealValidate a = open(1303, token);
        assertEquals("City Mall", text(a, R.id.deal_validate_screen_tv_header_title));
        assertEquals("KA01AB1303", text(a, R.id.deal_validate_screen_tv_validate_vehicle_no));
        Button exit = a.findViewById(R.id.deal_validate_screen_btn_validate_pass);
        assertEquals("Exit Parking", exit.getText().toString());

        exit.performClick();
        TestSupport.waitUntil(() -> latestDialog() != null && latestDialog().findViewById(R.id.raw_internet_charge_summary_popup_buttton_save) != null);
        click(latestDialog(), R.id.raw_internet_charge_summary_popup_buttton_save);
        TestSupport.waitUntil(a::isFinishing);

        JSONObject p = pass(1303, token);
        assertTrue(p.getBoolean("IsValid"));
        assertEquals("ByCash", p.getString("PaymentMode"));
        assertTrue(p.getString("TransactionId").startsWith("BPN_2_1300_"));
        int paid = p.getInt("ExtraAmountPaid");
        assertEquals(10 + paid, p.getInt("ParkingTotalBalnace"));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        String receipt = printed();
        assertTrue(receipt, receipt.startsWith("\u001Ba\u0001\u001B!\u0010TicketApp\n\u001B@\u001Ba\u0000City Mall, MG Road\n"));
        assertTrue(receipt, receipt.contains("RCPT.NO : R1303\nCar Parking\nVEH.NO  : KA01AB1303\nLOC.ID  : N/A\nIN D&T  : Dec 01,2026 08:00 AM\n"));
        assertTrue(receipt, receipt.contains("Charges : Rs." + (double) paid + " Paid\n\u001Ba\u0001FACILITATION CHARGES.\nTHANK YOU.VISIT AGAIN\n\n\n"));
    }

    /** The printer used last time is found again by its name (BluetoothService.getDevByName). */
    static void RuntimeEnvironment_printerName() {
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("pref_printer", Context.MODE_PRIVATE).edit().putString("printer_name", "BT Printer").commit();
    }

    @Test
    public void anEventPassIsValidatedAfterConfirmation() throws Exception {
        String token = login("parking@mail.example");
        DealValidate a = open(1300, token);
        a.findViewById(R.id.deal_validate_screen_btn_validate_pass).performClick();
        yes();
        TestSupport.waitUntil(() -> a.findViewById(R.id.deal_validate_screen_btn_validate_pass).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.deal_validate_screen_iv_deal_validate).getVisibility());
        assertEquals("Rs. 10 Paid", text(a, R.id.deal_validate_screen_tv_validate_deal_amount));
        JSONObject p = pass(1300, token);
        assertTrue(p.getBoolean("IsValid"));
        assertEquals("2", p.getString("ValidatedBy"));
        // A second validation is refused by the server; the screen shows nothing new.
        a.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(TestSupport.call("POST", "https://passes.example/api/passes/1300/validatepassandsplit?KeyCode=", "{}", token).contains("already validated"));
    }

    @Test
    public void aKeyCodePassNeedsItsCode() throws Exception {
        String token = login("parking@mail.example");
        DealValidate a = open(1301, token);
        a.findViewById(R.id.deal_validate_screen_btn_validate_pass).performClick();
        yes();
        Dialog code = latestDialog();
        ((EditText) code.findViewById(R.id.popup_keycode_et_keycode)).setText("ab12");
        click(code, R.id.popup_keycode_btn_ok);
        TestSupport.waitUntil(() -> a.findViewById(R.id.deal_validate_screen_btn_validate_pass).getVisibility() == View.GONE);
        assertTrue(pass(1301, token).getBoolean("IsValid"));

        DealValidate b = open(1302, token);
        b.findViewById(R.id.deal_validate_screen_btn_validate_pass).performClick();
        yes();
        Dialog wrong = latestDialog();
        click(wrong, R.id.popup_keycode_btn_ok);
        assertEquals("Please enter keycode", ((EditText) wrong.findViewById(R.id.popup_keycode_et_keycode)).getError().toString());
        ((EditText) wrong.findViewById(R.id.popup_keycode_et_keycode)).setText("zz99");
        click(wrong, R.id.popup_keycode_btn_ok);
        TestSupport.waitUntil(() -> "Invalid code. Please enter valid code".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(pass(1302, token).getBoolean("IsValid"));
    }

    @Test
    public void anExitPaidWithPayUIsValidatedOnlyOncePayUReportsSuccess() throws Exception {
        String token = login("parking@mail.example");
        DealValidate a = open(1304, token);
        a.findViewById(R.id.deal_validate_screen_btn_validate_pass).performClick();
        // Not payable by cash: the payment sheet with PayU chosen, cash hidden; then the charges.
        TestSupport.waitUntil(() -> latestDialog() != null && latestDialog().findViewById(R.id.popup_payment_option_buttton_payment) != null);
        Dialog sheet = latestDialog();
        assertEquals(View.GONE, sheet.findViewById(R.id.popup_payment_option_radiobutton_payment_by_cash).getVisibility());
        click(sheet, R.id.popup_payment_option_buttton_payment);
        click(latestDialog(), R.id.raw_internet_charge_summary_popup_buttton_save);

        // PayU's screen answers unpaid (stubs/payu); its answers are given here as PayU would.
        a.onActivityResult(100, Activity.RESULT_CANCELED, new Intent().putExtra("payu_response", "{\"status\":\"failure\",\"id\":\"payu_1304_a\"}"));
        assertEquals("Your payment is failed, please try again.", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(pass(1304, token).getBoolean("IsValid"));

        a.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("payu_response", "{\"status\":\"success\",\"id\":\"payu_1304_b\"}"));
        TestSupport.waitUntil(() -> a.findViewById(R.id.deal_validate_screen_btn_validate_pass).getVisibility() == View.GONE);
        JSONObject p = pass(1304, token);
        assertTrue(p.getBoolean("IsValid"));
        assertEquals("PayuMoney", p.getString("PaymentMode"));
        assertEquals("payu_1304_b", p.getString("TransactionId"));
    }

    @Test
    public void aValidatedPassShowsItsValidationAndOffersNoExit() throws Exception {
        String token = login("parking@mail.example");
        DealValidate a = open(1306, token);
        assertEquals(View.GONE, a.findViewById(R.id.deal_validate_screen_btn_validate_pass).getVisibility());
        assertEquals("Dec 01, 2026", text(a, R.id.deal_validate_screen_tv_validate_date_time));
        assertFalse(a.findViewById(R.id.deal_validate_screen_tv_validate_mobile_no).isEnabled());
    }

    @Test
    public void aRefusedTokenAsksToSignInAgainAndAnUnknownPassSaysSo() throws Exception {
        String token = login("parking@mail.example");
        JSONObject p = pass(1305, token);
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("prefBPN", Context.MODE_PRIVATE).edit().putString("pref_user_Token", "expired").commit();
        DealValidate a = Robolectric.buildActivity(DealValidate.class, dealValidateIntent(p)).setup().get();
        TestSupport.waitUntil(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        yes();
        assertEquals(LoginScreenAuthentication.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("prefBPN", Context.MODE_PRIVATE).contains("pref_user_UID"));

        login("parking@mail.example");
        p.put("Id", "1399");
        DealValidate b = Robolectric.buildActivity(DealValidate.class, dealValidateIntent(p)).setup().get();
        TestSupport.waitUntil(() -> b.getString(R.string.fragment_passes_screen_str_somthing_wrong).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
