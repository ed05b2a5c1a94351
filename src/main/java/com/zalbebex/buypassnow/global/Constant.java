package com.zalbebex.buypassnow.global;

public class Constant {

    // Key of the FCM token in the prefToken file.
    public static final String PREF_DEVICE_TOKEN = "pref_device_token";

    // Set at login and at start; DealsFragment then loads the deals with the default filter once.
    public static boolean isDefaultFilter = false;

    // Preference files of Utility's generic pref helpers.
    public static final String PREFS_NAME = "prefBPNUtility";
    public static final String PREFS_NAME_INFO = "prefBPNUtilityInfo";
    public static final String PREFS_NAME_COACHMARKS = "prefBPNUtilityCoachMarks";
}
