/*
 * Helpers shared by the tests: HTTP calls to the backend with a JSON body and an optional bearer
 * token, a login whose session is written into the prefBPN preferences, a wait that drives the
 * main looper while polling, and the launcher intent for the splash screen. storeLogin depends on
 * call, and it must run before the app is launched so the splash screen finds the session.
 */
package com.zalbebex.buypassnow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** What the tests share: the backend stand-in's API, a stored login, the launcher's intent. */
public final class TestSupport {

    /** Calls the backend stand-in as the app does and returns the reply body. */
    public static String call(String method, String url, String body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        // With a null token no Authorization header is sent, as for the login request itself.
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            // setDoOutput must come before getOutputStream, or HttpURLConnection refuses to write
            // a body.
            c.setDoOutput(true);
            try (OutputStream os = c.getOutputStream()) { os.write(body.getBytes(StandardCharsets.UTF_8)); }
        }
        // For status 400 and above the error stream is read, so a failing reply returns its body
        // instead of throwing. A null stream yields "".
        java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Logs in at the backend and stores the session as the login screen does for this role. */
    public static JSONObject storeLogin(String email, String password) throws Exception {
        BackendStandIn.ensureRunning();
        JSONObject reply = new JSONObject(call("POST", "https://service.example/api/login",
                new JSONObject().put("Email", email).put("Password", password).put("IsFacebook", false).toString(), null));
        JSONObject u = reply.getJSONObject("User");
        SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences("prefBPN", Context.MODE_PRIVATE).edit();
        e.putBoolean("pref_isLogin", true).putString("pref_user_UID", u.getString("UserId")).putString("pref_user_email", email)
                .putString("pref_user_Token", reply.getString("Token")).putString("pref_account_id", u.getString("AccountId"));
        String[][] flags = {{"IsParkingFlow", "pref_is_parking_flow"}, {"IsAdmin", "pref_is_admin"}, {"IsSociety", "pref_is_society"},
                {"IsCorporate", "pref_is_corporate"}, {"IsDynamic", "pref_is_dynamic"}, {"IsUser", "pref_is_user"},
                {"IsValet", "pref_is_valet"}, {"IsOpenScanner", "pref_is_open_scanner"}, {"IsChamber", "pref_is_chamber"}};
        // Copies each backend flag to its preference key, so {"IsSociety","pref_is_society"}
        // stores User.IsSociety under pref_is_society. A flag missing from the reply throws
        // JSONException.
        for (String[] f : flags) e.putBoolean(f[1], u.getBoolean(f[0]));
        // commit writes synchronously, so the prefs are on disk before the app reads them.
        e.commit();
        return reply;
    }

    /** Runs the main looper (and waits for background work such as AsyncTasks and Retrofit calls) until done() holds. */
    public static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of 50 ms, about twenty seconds, each round running queued main-thread
        // work before sleeping.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // One more idle and check, so a condition that turns true during the last sleep still
        // passes.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        if (!done.getAsBoolean()) throw new AssertionError("timed out waiting");
    }

    public static Intent launcherIntent() {
        // The MAIN/LAUNCHER action and category with an explicit class name, the form a device's
        // launcher uses to start the splash screen.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashScreen.class.getName());
    }
}
