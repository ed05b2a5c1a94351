package com.zalbebex.buypassnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.paytm.pgsdk.PaytmPGService;
import com.payu.india.Model.PaymentParams;
import com.payu.payuui.Activity.PayUBaseActivity;

import java.io.InputStream;
import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbebex.buypassnow.fragment.PassesFragment;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The passes tab: lists by role, search, refresh, paging, row actions, exit parking, re-print, expired session. */
@RunWith(RobolectricTestRunner.class)
public class PassesTabTest {

    static final String HOST = "https://service.example";

    @BeforeClass
    public static void backend() throws Exception {
        BackendStandIn.ensureRunning();
    }

    /** Starts the app from the splash screen with the stored login, as the login screen leaves it, and opens the passes tab. */
    static HomeScreenActivity open(String email) throws Exception {
        JSONObject login = TestSupport.storeLogin(email, "secret1");
        JSONObject profile = new JSONObject(TestSupport.call("PUT", HOST + "/api/user/GetProfile", "{}", login.getString("Token")));
        RuntimeEnvironment.getApplication().getSharedPreferences("prefBPN", Context.MODE_PRIVATE).edit()
                .putBoolean("Pref_ISUser", profile.getBoolean("ISUser")).putBoolean("Pref_ISBusinAdmin", profile.getBoolean("ISBusinAdmin"))
                .putBoolean("Pref_ISSuperAdmin", profile.getBoolean("ISSuperAdmin")).putBoolean("pref_isFirstTimePasses", true)
                .putBoolean("pref_is_payment_link", login.getJSONObject("User").getBoolean("IsPaymentLink"))
                .putString("pref_user_mobile_no", profile.optString("MobileNo")).commit();
        PassesFragment.isFromTab = "1";
        HomeScreenActivity home = (HomeScreenActivity) Launcher.start(TestSupport.launcherIntent());
        // the footer's passes tab (in the admin-user layout, the first footer button)
        JSONObject u = login.getJSONObject("User");
        home.findViewById(!u.getBoolean("IsParkingFlow") && u.getBoolean("IsAdmin") && u.getBoolean("IsUser")
                ? R.id.home_screen_iv_footer_deals : R.id.home_screen_iv_footer_passes).performClick();
        TestSupport.waitUntil(() -> fragment(home) != null && fragment(home).getView() != null);
        return home;
    }

    static PassesFragment fragment(HomeScreenActivity home) {
        androidx.fragment.app.Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.home_screen_rl_frag_container);
        return f instanceof PassesFragment ? (PassesFragment) f : null;
    }

    /** Waits until the count label reads the text; shows what it reads otherwise. */
    static void waitCount(HomeScreenActivity home, String text) throws InterruptedException {
        try {
            TestSupport.waitUntil(() -> count(home).equals(text));
        } catch (AssertionError e) {
            assertEquals(text, count(home));
        }
    }

    /** A new session of the seeded user at the backend. */
    static String token(String email) throws Exception {
        return new JSONObject(TestSupport.call("POST", HOST + "/api/login",
                new JSONObject().put("Email", email).put("Password", "secret1").toString(), null)).getString("Token");
    }

    /** The stored pass, through the backend's list for its business admin. */
    static JSONObject pass(String adminEmail, String id, String list) throws Exception {
        String token = token(adminEmail);
        org.json.JSONArray rows = new JSONObject(TestSupport.call("GET", HOST + "/" + list + "?Offset=0&Limit=99&Type=", null, token)).getJSONArray("Table1");
        for (int i = 0; i < rows.length(); i++) if (rows.getJSONObject(i).getString("Id").equals(id)) return rows.getJSONObject(i);
        return null;
    }

    /** How many valet passes of the user's business the backend holds, of a Type ("unvalidate" or "validate"). */
    static int total(String email, String type) throws Exception {
        String token = token(email);
        JSONObject page = new JSONObject(TestSupport.call("GET", HOST + "/GetValetPasses?Offset=0&Limit=1&Type=" + type, null, token));
        return page.getJSONArray("Table2").getJSONObject(0).getInt("Count");
    }

    /** Searches the list for a vehicle and returns its one row. */
    static View row(HomeScreenActivity home, String vehicle) throws InterruptedException {
        RecyclerView rv = home.findViewById(R.id.rvPasses);
        TestSupport.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1);
        ((EditText) home.findViewById(R.id.fragment_passes_et_search)).setText(vehicle);
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(0).itemView;
    }

    static String count(HomeScreenActivity home) {
        return ((TextView) home.findViewById(R.id.fragment_passes_tv_count)).getText().toString();
    }

    @Test
    public void adminSeesUnvalidatedAndValidatedPassesWithCounts() throws Exception {
        HomeScreenActivity home = open("admin12@mail.example");
        waitCount(home, "Unvalidated Passes:12");
        RecyclerView rv = home.findViewById(R.id.rvPasses);
        assertEquals(11, rv.getAdapter().getItemCount()); // a page of 10 and the loading row
        home.findViewById(R.id.fragment_passes_rb_validated).performClick();
        waitCount(home, "Validated Passes:2");
        assertEquals(View.GONE, home.findViewById(R.id.fragment_passes_rb_all).getVisibility());
    }

    @Test
    public void searchRefreshAndPagingInTheList() throws Exception {
        HomeScreenActivity home = open("admin12@mail.example");
        waitCount(home, "Unvalidated Passes:12");
        RecyclerView rv = home.findViewById(R.id.rvPasses);
        rv.scrollBy(0, 100000);
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() >= 12);
        assertEquals(1, row(home, "mh12ab1203").getParent() == rv ? 1 : 0);
        ((EditText) home.findViewById(R.id.fragment_passes_et_search)).setText("");
        assertEquals(12, rv.getAdapter().getItemCount());
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeContainer);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 11);
        waitCount(home, "Unvalidated Passes:12");
    }

    @Test
    public void valetUserSeesValetAndValidatedValetLists() throws Exception {
        HomeScreenActivity home = open("valet12@mail.example");
        // as many as the backend holds (a valet's exit moves one from the first to the second)
        waitCount(home, "Valet Passes:" + total("valet12@mail.example", "unvalidate"));
        assertEquals("Valet", ((TextView) home.findViewById(R.id.fragment_passes_rb_unvalidated)).getText().toString());
        home.findViewById(R.id.fragment_passes_rb_validated).performClick();
        waitCount(home, "Validated Passes:" + total("valet12@mail.example", "validate"));
    }

    @Test
    public void parkingAdminSeesTheValetListAndAUserTheGiftedPassWhichOpensTheWalletPass() throws Exception {
        HomeScreenActivity home = open("parking12@mail.example");
        home.findViewById(R.id.fragment_passes_rb_valet_passes).performClick();
        waitCount(home, "Valet Passes Count :- 2");
        HomeScreenActivity user = open("user12@mail.example");
        user.findViewById(R.id.fragment_passes_rb_all).performClick();
        waitCount(user, "Gifted Passes Count :- 1");
        ListView list = user.findViewById(R.id.fragment_passes_lv_all);
        TestSupport.waitUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.main_ll).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DealDetailsScreenWallet.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aRowOpensItsPass() throws Exception {
        HomeScreenActivity home = open("admin12@mail.example");
        row(home, "MH12AB1203").performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DealValidate.class.getName(), next.getComponent().getClassName());
        assertEquals("1203", next.getStringExtra("intentPassesID"));
    }

    @Test
    public void aParkingPassWithoutABaseHourOpensWithTheBaseHourNotAvailable() throws Exception {
        HomeScreenActivity home = open("parking12@mail.example");
        row(home, "MH14EF1221").performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        DealValidate a = Robolectric.buildActivity(DealValidate.class, next).setup().get();
        TestSupport.waitUntil(() -> DealValidateTest.text(a, R.id.deal_validate_screen_tv_validate_receiptNo).equals("#R1221"));
        assertEquals("N/A", DealValidateTest.text(a, R.id.deal_validate_screen_tv_validate_base_hour));
    }

    @Test
    public void validateFromTheListClosesThePass() throws Exception {
        HomeScreenActivity home = open("parking12@mail.example");
        row(home, "MH14EF1220").findViewById(R.id.tvValidate).performClick();
        TestSupport.waitUntil(() -> "Pass validated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.rvPasses)).getAdapter().getItemCount());
        assertTrue(pass("parking12@mail.example", "1220", "GetValidatedPasses").getBoolean("IsValid"));
    }

    @Test
    public void cancelNeedsThePassword() throws Exception {
        HomeScreenActivity home = open("parking12@mail.example");
        row(home, "MH14EF1221").findViewById(R.id.tvCancel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etPassword)).setText("wrong");
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Incorrect password!", ((EditText) dialog.findViewById(R.id.etPassword)).getError().toString());
        ((EditText) dialog.findViewById(R.id.etPassword)).setText("CANCEL_PASSWORD_PLACEHOLDER");
        dialog.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitUntil(() -> "Your pass is successfully cancelled".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, pass("parking12@mail.example", "1221", "GetUnValidatedPasses"));
    }

    @Test
    public void qrCodeFullScreenAndDirections() throws Exception {
        HomeScreenActivity home = open("user12@mail.example");
        View row = row(home, "MH12AB1200");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_SETTINGS);
        row.findViewById(R.id.tvViewQrCode).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing() && qr.findViewById(R.id.raw_dialog_iv_qr_code) != null);
        qr.findViewById(R.id.raw_dialog_qr_code_rl).performClick();
        assertFalse(qr.isShowing());
        home.getSharedPreferences("pref_latlang", Context.MODE_PRIVATE).edit().putString("updatedLatitude", "18.5").putString("updatedLongitude", "73.8").commit();
        row.findViewById(R.id.ivMap).performClick();
        assertEquals("http://maps.google.com/maps?saddr=18.5,73.8&daddr=MG Road, Pune", shadowOf(home).getNextStartedActivity().getData().toString());
    }

    @Test
    public void aPassQrShownFullScreenScansAsThatPass() throws Exception {
        String vehicle = "MH12QR" + System.currentTimeMillis() % 100000;
        String id = new JSONObject(TestSupport.call("POST", "https://shop.example/api/deals/1109/buy?quantity=1&paymentMode=ByCash&userId=1202&vLocationId=0&puVehicleNo=" + vehicle, "{}", null)).getString("Id");
        HomeScreenActivity home = open("user12@mail.example");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_SETTINGS);
        row(home, vehicle).findViewById(R.id.tvViewQrCode).performClick();
        ImageView shown = ShadowDialog.getLatestDialog().findViewById(R.id.raw_dialog_iv_qr_code);
        TestSupport.waitUntil(() -> shown.getDrawable() instanceof BitmapDrawable);
        // the gate's scanner reads it as this pass and lets it in
        ActivityQrCodeReader scanner = Robolectric.buildActivity(ActivityQrCodeReader.class).setup().get();
        assertEquals(id, scanner.decodeBitmap(((BitmapDrawable) shown.getDrawable()).getBitmap()));
        TextView status = scanner.findViewById(R.id.activity_qr_code_reader_tv_status);
        TestSupport.waitUntil(() -> status.getText().toString().equals(scanner.getString(R.string.activity_qr_code_reader_str_valid)));
    }

    @Test
    public void exitParkingByCashClosesThePassWithTheExtraCharge() throws Exception {
        HomeScreenActivity home = open("parking12@mail.example");
        RuntimeEnvironment.getApplication().getSharedPreferences("prefBPN", Context.MODE_PRIVATE).edit().putBoolean("pref_is_payment_link", false).commit();
        row(home, "MH14EF1222").findViewById(R.id.tvExitParking).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.raw_internet_charge_summary_popup_buttton_save) != null);
        Dialog tax = ShadowDialog.getLatestDialog();
        String shown = ((TextView) tax.findViewById(R.id.raw_internet_charge_summary_popup_tv_deal_amount)).getText().toString();
        tax.findViewById(R.id.raw_internet_charge_summary_popup_buttton_save).performClick();
        TestSupport.waitUntil(() -> "Pass validated".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject p = pass("parking12@mail.example", "1222", "GetValidatedPasses");
        assertEquals("ByCash", p.getString("PaymentMode"));
        assertTrue(p.getInt("ExtraAmountPaid") > 0 && shown.contains(String.valueOf(p.getInt("ExtraAmountPaid"))));
        assertEquals(20 + p.getInt("ExtraAmountPaid"), p.getInt("ParkingTotalBalnace"));
    }

    /** Exit parking on a pass not paid by cash: the extra charge, the payment sheet with the method picked, the tax dialog saved. */
    static void exitWith(HomeScreenActivity home, String vehicle, String mobile, int method) throws Exception {
        View row = row(home, vehicle);
        ((EditText) row.findViewById(R.id.etMobileNo)).setText(mobile);
        row.findViewById(R.id.tvExitParking).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.popup_payment_option_buttton_payment) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((RadioButton) sheet.findViewById(method)).setChecked(true);
        sheet.findViewById(R.id.popup_payment_option_buttton_payment).performClick();
        Dialog tax = ShadowDialog.getLatestDialog();
        tax.findViewById(R.id.raw_internet_charge_summary_popup_buttton_save).performClick();
    }

    static void noPaymentLink() {
        RuntimeEnvironment.getApplication().getSharedPreferences("prefBPN", Context.MODE_PRIVATE).edit().putBoolean("pref_is_payment_link", false).commit();
    }

    /** A paired printer, known from an earlier connection; returns what the app writes to it once connected. */
    static java.util.function.Supplier<String> printer(HomeScreenActivity home) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:12");
        shadowOf(device).setName("Printer12");
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        home.getSharedPreferences("pref_printer", Context.MODE_PRIVATE).edit().putString("printer_name", "Printer12").commit();
        return () -> {
            try {
                Object service = field(fragment(home), "mService");
                BluetoothSocket socket = service == null ? null : (BluetoothSocket) field(service, "mSocket");
                if (socket == null) return "";
                InputStream sink = shadowOf(socket).getOutputStreamSink();
                return new String(sink.readNBytes(sink.available()), "GBK");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        };
    }

    /** The text of the latest dialog shown (an AppCompat alert). */
    static String message() {
        TextView m = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return m == null ? null : m.getText().toString();
    }

    static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void rePrintSendsTheReceiptToThePairedPrinter() throws Exception {
        HomeScreenActivity home = open("parking12@mail.example");
        java.util.function.Supplier<String> printed = printer(home);
        row(home, "MH14EF1223").findViewById(R.id.tvRePrint).performClick();
        StringBuilder out = new StringBuilder();
        TestSupport.waitUntil(() -> out.append(printed.get()).toString().contains("Lost Tic Fee Rs 100\n\n\n"));
        assertTrue(out.toString(), out.toString().startsWith("\u001Ba\u0001\u001B!\u0010BuyPassNow\n\u001B@\u001Ba\u0000City Mall, Pune\nD&T     : "));
        assertTrue(out.toString(), out.toString().contains("\nRCPT.NO : R1223\nCar parking\nVEH.NO  : MH14EF1223\nIN D&T  : May 01,2024 08:00 AM\nQuantity: 1\nCharges : Rs.20\n"));
    }

    @Test
    public void exitParkingByPaytmClosesThePassOncePaidAndPrintsTheExitReceipt() throws Exception {
        HomeScreenActivity home = open("parking12@mail.example");
        noPaymentLink();
        java.util.function.Supplier<String> printed = printer(home);
        exitWith(home, "MH14EF1224", "", R.id.popup_payment_option_radiobutton_payment_by_paytm);
        // the Paytm stand-in answers unpaid: its message, and the pass stays open
        TestSupport.waitUntil(() -> "Payment not made.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pass("parking12@mail.example", "1224", "GetUnValidatedPasses") != null);
        // paid: answered as Paytm would for the order the app started
        PaytmPGService paytm = PaytmPGService.getProductionService();
        Bundle paid = new Bundle();
        for (String[] kv : new String[][]{{"RESPCODE", "01"}, {"STATUS", "TXN_SUCCESS"}, {"TXNID", "PTM1224"}, {"CURRENCY", "INR"},
                {"TXNAMOUNT", paytm.mOrder.mParams.get("TXN_AMOUNT")}, {"CHECKSUMHASH", paytm.mOrder.mParams.get("CHECKSUMHASH")}}) paid.putString(kv[0], kv[1]);
        paytm.mCallback.onTransactionResponse(paid);
        StringBuilder out = new StringBuilder();
        TestSupport.waitUntil(() -> out.append(printed.get()).toString().endsWith("THANK YOU.VISIT AGAIN\n\n\n"));
        JSONObject p = pass("parking12@mail.example", "1224", "GetValidatedPasses");
        assertEquals("Paytm", p.getString("PaymentMode"));
        assertEquals("PTM1224", p.getString("TransactionId"));
        assertTrue(out.toString(), out.toString().contains("RCPT.NO : R1224\n") && out.toString().contains("\nCharges : Rs." + paytm.mOrder.mParams.get("TXN_AMOUNT") + " Paid\n"));
    }

    @Test
    public void aValetUserExitsAnHourlyValetPassOncePaid() throws Exception {
        HomeScreenActivity home = open("valet12@mail.example");
        home.getSharedPreferences("prefBPNFilter", Context.MODE_PRIVATE).edit().putString("pref_Refine_City", "Pune-0").commit(); // the city picked on the home screen
        row(home, "MH14GH1250").findViewById(R.id.tvExitValet).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.popup_payment_option_buttton_payment) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((RadioButton) sheet.findViewById(R.id.popup_payment_option_radiobutton_payment_by_paytm)).setChecked(true);
        sheet.findViewById(R.id.popup_payment_option_buttton_payment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.raw_internet_charge_summary_popup_buttton_save).performClick();
        TestSupport.waitUntil(() -> "Payment not made.".equals(ShadowToast.getTextOfLatestToast()));
        // paid: answered as Paytm would for the order the app started
        PaytmPGService paytm = PaytmPGService.getProductionService();
        Bundle paid = new Bundle();
        for (String[] kv : new String[][]{{"RESPCODE", "01"}, {"STATUS", "TXN_SUCCESS"}, {"TXNID", "PTM1250"}, {"CURRENCY", "INR"},
                {"TXNAMOUNT", paytm.mOrder.mParams.get("TXN_AMOUNT")}, {"CHECKSUMHASH", paytm.mOrder.mParams.get("CHECKSUMHASH")}}) paid.putString(kv[0], kv[1]);
        paytm.mCallback.onTransactionResponse(paid);
        TestSupport.waitUntil(() -> "Pass validated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.rvPasses)).getAdapter().getItemCount());
        String token = home.getSharedPreferences("prefBPN", Context.MODE_PRIVATE).getString("pref_user_Token", "");
        JSONObject p = new JSONObject(TestSupport.call("GET", "https://tickets.example/api/passes/1250", null, token));
        assertTrue(p.getBoolean("IsValid"));
        assertEquals("PTM1250", p.getString("TransactionId"));
        assertEquals("Pune", p.getString("PUCity"));
    }

    @Test
    public void exitParkingByPayUClosesThePassOncePayUReportsSuccess() throws Exception {
        HomeScreenActivity home = open("parking12@mail.example");
        noPaymentLink();
        exitWith(home, "MH14EF1225", "", R.id.popup_payment_option_radiobutton_payment_by_payubiz);
        // the activities started so far (the home screen from the splash screen first), until PayU's screen
        java.util.List<ShadowActivity.IntentForResult> started = new java.util.ArrayList<>();
        java.util.function.Predicate<ShadowActivity.IntentForResult> isPayU = i -> PayUBaseActivity.class.getName().equals(i.intent.getComponent().getClassName());
        TestSupport.waitUntil(() -> {
            for (ShadowActivity.IntentForResult i; (i = shadowOf(home).getNextStartedActivityForResult()) != null; ) started.add(i);
            return started.stream().anyMatch(isPayU);
        });
        ShadowActivity.IntentForResult payu = started.stream().filter(isPayU).findFirst().get();
        PaymentParams params = (PaymentParams) payu.intent.getSerializableExtra("payment_params");
        // the PayU stand-in answers unpaid: the failure alert, and the pass stays open
        PayUBaseActivity screen = Robolectric.buildActivity(PayUBaseActivity.class, payu.intent).setup().get();
        shadowOf(home).receiveResult(payu.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("Your payment is failed, please try again.", message());
        assertTrue(pass("parking12@mail.example", "1225", "GetUnValidatedPasses") != null);
        // paid: PayU's answer for this transaction
        String response = new JSONObject().put("status", "success").put("id", params.getTxnId()).put("amount", params.getAmount()).toString();
        shadowOf(home).receiveResult(payu.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("payu_response", response));
        TestSupport.waitUntil(() -> "Pass validated".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject p = pass("parking12@mail.example", "1225", "GetValidatedPasses");
        assertEquals("PayuMoney", p.getString("PaymentMode"));
        assertEquals(params.getTxnId(), p.getString("TransactionId"));
        assertTrue(params.getTxnId().startsWith("BPN_1200_1200_"));
    }

    @Test
    public void exitParkingByRazorpayLinkWaitsForThePaymentThenClosesThePass() throws Exception {
        HomeScreenActivity home = open("parking12@mail.example");
        View row = row(home, "MH14EF1227");
        ((EditText) row.findViewById(R.id.etMobileNo)).setText("98765");
        row.findViewById(R.id.tvExitParking).performClick();
        assertEquals("Only 10 digits mobile number is allowed", message());
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) home.findViewById(R.id.fragment_passes_et_search)).setText("");
        exitWith(home, "MH14EF1227", "9876512270", R.id.popup_payment_option_radiobutton_payment_by_payubiz);
        Dialog links = ShadowDialog.getLatestDialog();
        ((RadioButton) links.findViewById(R.id.popup_payment_option_radiobutton_payment_by_paytm_link)).setChecked(true);
        links.findViewById(R.id.popup_payment_option_buttton_payment).performClick();
        // the link is made and its id kept with the pass; the link stays unpaid, so the pass stays open
        TestSupport.waitUntil(() -> "Payment link created successfully".equals(ShadowToast.getTextOfLatestToast()));
        String[] invoice = new String[1];
        TestSupport.waitUntil(() -> {
            try {
                return !(invoice[0] = pass("parking12@mail.example", "1227", "GetUnValidatedPasses").optString("InvoiceId")).isEmpty();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // paid: the test answers as the status poll does for a captured payment
        PassesFragment f = fragment(home);
        ((java.util.Timer) field(f, "timer")).cancel();
        java.lang.reflect.Method alert = PassesFragment.class.getDeclaredMethod("showAlert", android.app.Activity.class, String.class);
        alert.setAccessible(true);
        alert.invoke(f, home, home.getString(R.string.payment_successful));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        TestSupport.waitUntil(() -> "Pass validated".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject p = pass("parking12@mail.example", "1227", "GetValidatedPasses");
        assertEquals(home.getString(R.string.razor_pay_payment_link), p.getString("PaymentMode"));
        assertEquals(invoice[0], p.getString("TransactionId"));
        assertEquals("9876512270", p.getString("PUMobile")); // the mobile typed in the row, kept by the exit
    }

    @Test
    public void anExpiredSessionLeadsToReLoginAndBack() throws Exception {
        TestSupport.storeLogin("expired12@mail.example", "secret1");
        RuntimeEnvironment.getApplication().getSharedPreferences("prefBPN", Context.MODE_PRIVATE).edit().putString("pref_user_Token", "expired").commit();
        HomeScreenActivity home = (HomeScreenActivity) Launcher.start(TestSupport.launcherIntent());
        home.findViewById(R.id.home_screen_iv_footer_passes).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && home.getString(R.string.fragment_passes_screen_str_authorized_denied).equals(message()));
        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); // the alert hands the tap on through its handler
        android.app.Instrumentation device = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        device.callActivityOnPause(home); // the login screen covers the tab
        assertFalse(home.getSharedPreferences("prefBPN", Context.MODE_PRIVATE).contains("pref_user_Token"));
        Intent login = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(LoginScreenAuthentication.class.getName(), login.getComponent().getClassName());
        LoginScreenAuthentication auth = Robolectric.buildActivity(LoginScreenAuthentication.class, login).setup().get();
        ((EditText) auth.findViewById(R.id.etUserName)).setText("expired12@mail.example");
        ((EditText) auth.findViewById(R.id.etPassword)).setText("secret1");
        auth.findViewById(R.id.btnLogin).performClick();
        TestSupport.waitUntil(auth::isFinishing);
        shadowOf(home).receiveResult(login, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        device.callActivityOnResume(home); // and the tab shows again, its fragments resumed as the activity does after onResume
        java.lang.reflect.Method postResume = android.app.Activity.class.getDeclaredMethod("onPostResume");
        postResume.setAccessible(true);
        postResume.invoke(home);
        TestSupport.waitUntil(() -> count(home).matches("Unvalidated Passes:[1-9][0-9]*"));
    }
}
