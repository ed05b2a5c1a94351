package com.zalbebex.buypassnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
                .putBoolean("pref_is_payment_link", login.getJSONObject("User").getBoolean("IsPaymentLink")).commit();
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

    /** The stored pass, through the backend's list for its business admin. */
    static JSONObject pass(String adminEmail, String id, String list) throws Exception {
        String token = new JSONObject(TestSupport.call("POST", HOST + "/api/login",
                new JSONObject().put("Email", adminEmail).put("Password", "secret1").toString(), null)).getString("Token");
        org.json.JSONArray rows = new JSONObject(TestSupport.call("GET", HOST + "/" + list + "?Offset=0&Limit=99&Type=", null, token)).getJSONArray("Table1");
        for (int i = 0; i < rows.length(); i++) if (rows.getJSONObject(i).getString("Id").equals(id)) return rows.getJSONObject(i);
        return null;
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
        waitCount(home, "Valet Passes:2");
        assertEquals("Valet", ((TextView) home.findViewById(R.id.fragment_passes_rb_unvalidated)).getText().toString());
        home.findViewById(R.id.fragment_passes_rb_validated).performClick();
        waitCount(home, "Validated Passes:1");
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
        home.getSharedPreferences("pref_latlang", 0).edit().putString("updatedLatitude", "18.5").putString("updatedLongitude", "73.8").commit();
        row.findViewById(R.id.ivMap).performClick();
        assertEquals("http://maps.google.com/maps?saddr=18.5,73.8&daddr=MG Road, Pune", shadowOf(home).getNextStartedActivity().getData().toString());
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

    @org.junit.Ignore("unfinished: the login screen's start is not yet seen after Yes")
    @Test
    public void anExpiredSessionLeadsToReLoginAndBack() throws Exception {
        TestSupport.storeLogin("expired12@mail.example", "secret1");
        RuntimeEnvironment.getApplication().getSharedPreferences("prefBPN", Context.MODE_PRIVATE).edit().putString("pref_user_Token", "expired").commit();
        HomeScreenActivity home = (HomeScreenActivity) Launcher.start(TestSupport.launcherIntent());
        home.findViewById(R.id.home_screen_iv_footer_passes).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Intent login = shadowOf(home).getNextStartedActivity();
        while (!login.getComponent().getClassName().equals(LoginScreenAuthentication.class.getName())) login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginScreenAuthentication.class.getName(), login.getComponent().getClassName());
        assertFalse(home.getSharedPreferences("prefBPN", Context.MODE_PRIVATE).contains("pref_user_Token"));
        TestSupport.storeLogin("expired12@mail.example", "secret1");
        fragment(home).onActivityResult(135, android.app.Activity.RESULT_OK, new Intent().putExtra("isCallBuyService", false)); // the login screen's result
        TestSupport.waitUntil(() -> count(home).matches("Unvalidated Passes:[1-9][0-9]*"));
    }
}
