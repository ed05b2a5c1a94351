package com.zalbebex.buypassnow.global;

import android.content.Context;

/**
 * The app version the stored data belongs to. BPNApplication clears the log once when it differs.
 */
public class Settings {

    private static final int VERSION = 73;

    public static int getVersion(Context context) {
        return context.getSharedPreferences("prefBPNVersion", Context.MODE_PRIVATE).getInt("pref_version", 0);
    }

    public static void setVersion(Context context) {
        context.getSharedPreferences("prefBPNVersion", Context.MODE_PRIVATE).edit().putInt("pref_version", VERSION).apply();
    }
}
