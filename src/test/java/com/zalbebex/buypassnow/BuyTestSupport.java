package com.zalbebex.buypassnow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Deal details and buying: a signed-in buyer or business admin, the deal screen opened as the deals list opens it. */
final class BuyTestSupport {

    static final String ADMIN = "admin11@mail.example";

    /** A new user (sign-up), signed in with the profile prefs the login screen stores; returns the e-mail. */
    static String newUser() throws Exception {
        BackendStandIn.ensureRunning();
        String email = "buyer" + System.nanoTime() + "@mail11.example";
        TestSupport.call("POST", "https://service.example/api/signup", new JSONObject().put("Email", email)
                .put("Password", "secret1").put("MobileNo", "9000011199").toString(), null);
        signIn(email, true);
        return email;
    }

    /** Signs in the seeded business admin (cash, payment links). */
    static void admin() throws Exception {
        signIn(ADMIN, false);
        prefs().edit().putBoolean("Pref_ISBusinAdmin", true).putBoolean("Pref_UserPayByCash", true)
                .putBoolean("pref_is_payment_link", true).commit();
    }

    static void signIn(String email, boolean user) throws Exception {
        TestSupport.storeLogin(email, "secret1");
        prefs().edit().putBoolean("Pref_ISUser", user).putString("pref_user_mobile_no", "9000011199").commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit()
                .putString("pref_selcted_country_name", "India").commit();
        BPNApplication.setVehicleID(0);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefBPN", Context.MODE_PRIVATE);
    }

    static String token() { return prefs().getString("pref_user_Token", ""); }

    /** Opens a deal as DealsFragment does and waits until it and its dates are shown. */
    static DealDetailsScreenActivity open(String dealId) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DealDetailsScreenActivity.class)
                .putExtra("intent_DealID", dealId).putExtra("intent_DealMiles", "1.2").putExtra("isFromPasses", false);
        DealDetailsScreenActivity a = Robolectric.buildActivity(DealDetailsScreenActivity.class, i).setup().get();
        TestSupport.waitUntil(() -> text(a, R.id.deal_details_screen_tv_header_title).length() > 0
                && text(a, R.id.deal_details_screen_tv_date).length() > 0);
        settle();
        return a;
    }

    /** Waits until the AsyncTasks started so far (they run one after another) are done. */
    static void settle() throws Exception {
        java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        TestSupport.waitUntil(done::get);
    }

    static String text(android.app.Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    static void type(android.app.Activity a, int id, String s) { ((TextView) a.findViewById(id)).setText(s); }

    static void click(android.app.Activity a, int id) { a.findViewById(id).performClick(); }

    static void idle() { org.robolectric.shadows.ShadowLooper.idleMainLooper(); }

    /** Presses a button of the latest dialog (android.app or androidx AlertDialog). */
    static void press(int which) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d instanceof android.app.AlertDialog) ((android.app.AlertDialog) d).getButton(which).performClick();
        else ((androidx.appcompat.app.AlertDialog) d).getButton(which).performClick();
        idle();
    }

    static String dialogText() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.TextView t = d.findViewById(android.R.id.message);
        return t == null ? "" : t.getText().toString();
    }

    /** Whether a dialog with this message has been shown (a later one may cover it). */
    static boolean dialogShown(String message) {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            android.widget.TextView t = d.findViewById(android.R.id.message);
            if (t != null && message.equals(t.getText().toString())) return true;
        }
        return false;
    }

    static boolean shown(View v) { return v != null && v.getVisibility() == View.VISIBLE; }

    /** The deal's passes left at the backend. */
    static int passesLeft(String dealId) {
        try {
            return new JSONObject(TestSupport.call("GET", "https://dealsapp.example/api/Deals/" + dealId + "?MaxDistance=50&userId=", null, null))
                    .getJSONObject("DealDetails").getInt("RemainingPasses");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
