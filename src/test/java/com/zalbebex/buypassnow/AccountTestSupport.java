package com.zalbebex.buypassnow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import androidx.appcompat.app.AlertDialog;

/** Sign-in tests' helpers: a new user at the backend, typing into a screen, the activity a screen starts. */
final class AccountTestSupport {
    private static int n;

    /** Signs a new plain user up at the backend (password secret1) and returns the e-mail. */
    static String newUser() throws Exception {
        BackendStandIn.ensureRunning();
        String email = "u" + System.nanoTime() + "_" + (n++) + "9@mail.example";
        TestSupport.call("POST", "https://service.example/api/signup", new JSONObject().put("Email", email).put("Password", "secret1")
                .put("Firstname", "Ann").put("Lastname", "Lee").put("MobileNo", "9876543210").toString(), null);
        return email;
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Waits until the screen starts another of the app's activities and returns its intent (permission requests skipped). */
    static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        TestSupport.waitUntil(() -> {
            for (Intent i; next[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && !i.getComponent().getClassName().startsWith("com.facebook")) return (next[0] = i) != null;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** Answers the dialog on screen (BUTTON_POSITIVE or BUTTON_NEGATIVE). */
    static void answer(int button) throws InterruptedException {
        AlertDialog[] d = new AlertDialog[1];
        TestSupport.waitUntil(() -> {
            for (android.app.Dialog x : ShadowDialog.getShownDialogs()) if (x instanceof AlertDialog && x.isShowing()) d[0] = (AlertDialog) x;
            return d[0] != null;
        });
        d[0].getButton(button).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Logs in on the login screen, as the user types it. */
    static LoginScreenActivity login(String email, String password) {
        LoginScreenActivity a = open(LoginScreenActivity.class, null);
        type(a, R.id.etUserName, email);
        type(a, R.id.etPassword, password);
        a.findViewById(R.id.btnLogin).performClick();
        return a;
    }

    /** The backend's log entries (POST /api/log) of a user. */
    static String logs(String userId) throws Exception {
        return new JSONArray(TestSupport.call("GET", "https://service.example/api/log?UserId=" + userId, null, null)).toString();
    }
}
