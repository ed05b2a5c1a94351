package com.zalbebex.buypassnow;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbebex.buypassnow.adapter.DealsAdapter;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What the deals tests share: a new user, stored filter and location, the pickers, the shown deals. */
final class DealsTestSupport {

    /** Signs up a new plain user and stores the login. */
    static String newUser() throws Exception {
        BackendStandIn.ensureRunning();
        String email = "u" + System.nanoTime() + "@deals10.example";
        TestSupport.call("POST", "https://service.example/api/signup",
                new JSONObject().put("Email", email).put("Password", "secret1").put("Firstname", "Dee").toString(), null);
        TestSupport.storeLogin(email, "secret1");
        return email;
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static void location(String lat, String lng) {
        prefs("pref_latlang").edit().putString("updatedLatitude", lat).putString("updatedLongitude", lng).commit();
    }

    /** The setup chain already done: country, city, category and venue "All". */
    static void setUp(String country, String city, String categoryId) {
        prefs("PREFERENCE").edit().putString("pref_selcted_country_name", country).commit();
        prefs("prefBPNFilter").edit().putString("pref_Refine_City", city).putString("pref_Refine_CategoryID", categoryId)
                .putString("pref_Refine_Category", "x-0").putString("pref_Refine_venue", "All-0").putString("pref_Refine_VenueID", "0")
                .putString("pref_Refine_VenueLocation", "0").putString("pref_Refine_VenueBusiness", "0").commit();
        prefs("prefBPN").edit().putBoolean("pref_isFirstTime", true).commit();
    }

    /** Waits for the latest dialog holding the list (and the title, if given) and returns the list. */
    static ListView dialogList(int listId, String title) throws Exception {
        TestSupport.waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d == null || !d.isShowing() || d.findViewById(listId) == null) return false;
            TextView t = d.findViewById(R.id.popup_country_tv_header_title);
            if (t == null) t = d.findViewById(R.id.popup_category_tv_header_title);
            return title == null || (t != null && title.contentEquals(t.getText()));
        });
        return ShadowDialog.getLatestDialog().findViewById(listId);
    }

    /** The texts of a list's rows. */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(text(list.getAdapter().getView(i, null, list)));
        return out;
    }

    /** Taps the row whose text contains the given text. */
    static void pick(ListView list, String text) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) { list.performItemClick(list.getAdapter().getView(i, null, list), i, i); return; }
        }
        throw new AssertionError(text + " not in " + rows);
    }

    static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i))).append(' ');
        return b.toString().trim();
    }

    /** The deals the list shows, each as "title | subtitle | distance" (the loading footer left out). */
    static List<String> shownDeals(RecyclerView rv) {
        DealsAdapter a = (DealsAdapter) rv.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getItemCount(); i++) {
            if (a.getItemViewType(i) != 0) continue; // the loading footer
            RecyclerView.ViewHolder h = a.createViewHolder(rv, 0);
            a.bindViewHolder(h, i);
            out.add(text(h.itemView.findViewById(R.id.tvEventTitle)) + " | " + text(h.itemView.findViewById(R.id.tvEventSubtitle))
                    + " | " + text(h.itemView.findViewById(R.id.tvEventMiles)));
        }
        return out;
    }
}
