package com.zalbebex.buypassnow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Reports' test helpers: the stored login of a business role with its profile, the screen's texts. */
final class ReportsTestSupport {

    /** Stores the login and, as the login screen does after GetProfile, the names, business id and super-admin flag. */
    static JSONObject login(String email) throws Exception {
        JSONObject reply = TestSupport.storeLogin(email, "secret1");
        JSONObject p = new JSONObject(TestSupport.call("PUT", "https://service.example/api/user/GetProfile?email=" + email, "{}", reply.getString("Token")));
        RuntimeEnvironment.getApplication().getSharedPreferences("prefBPN", Context.MODE_PRIVATE).edit()
                .putString("pref_user_firstname", p.getString("Firstname")).putString("pref_user_lastname", p.getString("Lastname"))
                .putString("pref_business_account_id", p.getString("BusinessAccountID"))
                .putBoolean("pref_is_super_admin", reply.getJSONObject("User").getBoolean("IsSuperAdmin")).commit();
        return reply;
    }

    /** Clicks a ButterKnife-bound view: its debouncer re-enables clicks by a post that a previous test's end may have dropped. */
    static void click(View v) throws Exception {
        java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        f.setBoolean(null, true);
        v.performClick();
    }

    static String texts(View v) {
        return Launcher.texts(v, new StringBuilder()).toString();
    }

    static View withText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = withText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
}
