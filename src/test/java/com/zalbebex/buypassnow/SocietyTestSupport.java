package com.zalbebex.buypassnow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbebex.buypassnow.society.sinchvideo.SinchService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The society tests' helpers: a stored society login with the flags the login screen stores, the Sinch binding, screens. */
final class SocietyTestSupport {

    static final String PASSWORD = "secret1";

    /** Stores the login of a society user as the login screen does, with the first-run tours already seen. */
    static String login(String email) throws Exception {
        JSONObject reply = TestSupport.storeLogin(email, PASSWORD), u = reply.getJSONObject("User");
        SharedPreferences.Editor e = prefs().edit()
                .putString("pref_user_name", u.getString("UserName")).putString("pref_mobile_number", u.getString("MobileNo"))
                .putString("pref_chamber_id", u.getString("ChamberId")).putString("pref_android_id", "device15");
        String[][] flags = {{"IsSuperAdmin", "pref_is_super_admin"}, {"IsPin", "pref_is_pin"}, {"IsQrCode", "pref_is_qr_code"},
                {"IsOTP", "pref_is_otp"}, {"IsBluetooth", "pref_is_bluetooth"}, {"IsMeetingRoomAccess", "pref_is_meeting_room_access"}};
        for (String[] f : flags) e.putBoolean(f[1], u.getBoolean(f[0]));
        for (String k : new String[]{"SocietyDashboardAdmin", "SocietyDashboardMember", "Member", "Delivery", "DeliveryAdmin", "Guest",
                "GuestAdmin", "Staff", "StaffAdmin"}) e.putBoolean("pref_isFirstTime" + k, true);
        e.commit();
        return reply.getString("Token");
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefBPN", Context.MODE_PRIVATE);
    }

    /** The calling service last bound. */
    static SinchService.SinchServiceInterface sinch;

    /** The calling service as the system binds it for the dashboard. */
    static SinchService.SinchServiceInterface bindSinch() {
        SinchService service = Robolectric.buildService(SinchService.class).create().get();
        SinchService.SinchServiceInterface binder = (SinchService.SinchServiceInterface) service.onBind(null);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SinchService.class), binder);
        return sinch = binder;
    }

    /** Starts the app from the splash screen with the stored login. */
    static Activity start(String email) throws Exception {
        login(email);
        bindSinch();
        return Launcher.start(TestSupport.launcherIntent());
    }

    /** The screen the activity asked for, started. */
    static <T extends Activity> T next(Class<T> screen) {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Row i of a list, laid out. */
    static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Picks suggestion i of an autocomplete box as a tap on the drop-down would. */
    static void pick(android.widget.AutoCompleteTextView box, String typed) throws Exception {
        box.setText(typed);
        TestSupport.waitUntil(() -> box.getAdapter().getCount() > 0);
        android.widget.ListView drop = new android.widget.ListView(box.getContext());
        drop.setAdapter(box.getAdapter());
        box.getOnItemClickListener().onItemClick(drop, null, 0, 0);
    }

    /** A click as a user makes it: ButterKnife's debounce (one static flag, re-armed by a post to a view that an
     *  earlier test's screen may no longer run) is re-armed first. */
    static void click(View v) throws Exception {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        java.lang.reflect.Field armed = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        armed.setAccessible(true);
        armed.setBoolean(null, true);
        v.performClick();
    }

    static String backend(String method, String path, String body, String token) throws Exception {
        return TestSupport.call(method, "https://service.example/" + path, body, token);
    }
}
