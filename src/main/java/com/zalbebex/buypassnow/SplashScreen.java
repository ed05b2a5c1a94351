/*
 * Shows the splash layout, reads the stored login state, user ids and role flags from "prefBPN",
 * sets "pref_Refine_location" in "prefBPNFilter" and logs the app's signing-key hash. After a
 * fixed delay it opens the next screen. The runnable mU picks that screen from the flags read in
 * onCreate, so those reads have to finish before it is posted. verifyPermissions is a static
 * helper that checks a fixed list of permissions and requests any that are missing.
 */
package com.zalbebex.buypassnow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Window;

import androidx.core.app.ActivityCompat;

import com.zalbebex.buypassnow.global.Constant;
import com.zalbebex.buypassnow.society.activities.SocietyDashboardActivity;
import com.zalbebex.buypassnow.society.face_recognition.LivePreviewActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class SplashScreen extends Activity {

    /**
     * Delay in milliseconds before mU runs: 2000 ms is two seconds.
     */
    private static int SPLASH_TIME_OUT = 2000;
    private String mstrUID, mstrFBID;
    /**
     * Boxed, but each one is filled from getBoolean with a false default, so unboxing them in mU
     * after onCreate never meets null.
     */
    private Boolean mstrisLogin, isParkingFlow, isSociety, isCorporate, isDynamic, isOpenScanner, isAdmin, isUser, isValet, isChamber;
    private SharedPreferences sharedpreference;
    private SharedPreferences sharedpreferenceFilter;
    /**
     * Passed to requestPermissions so that the answer arriving in onRequestPermissionsResult can
     * be matched to this request.
     */
    private static final int MULTIPLE_PERMISSIONS_RESPONSE_CODE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.ACCESS_WIFI_STATE",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);

        sharedpreference = getSharedPreferences("prefBPN", Context.MODE_PRIVATE);
        sharedpreferenceFilter = getSharedPreferences("prefBPNFilter", Context.MODE_PRIVATE);
        mstrUID = sharedpreference.getString("pref_user_UID", "");
        mstrFBID = sharedpreference.getString("pref_fb_id", "");
        mstrisLogin = sharedpreference.getBoolean("pref_isLogin", false);
        isParkingFlow = sharedpreference.getBoolean("pref_is_parking_flow", false);
        isSociety = sharedpreference.getBoolean("pref_is_society", false);
        isCorporate = sharedpreference.getBoolean("pref_is_corporate", false);
        isDynamic = sharedpreference.getBoolean("pref_is_dynamic", false);
        isOpenScanner = sharedpreference.getBoolean("pref_is_open_scanner", false);
        isChamber = sharedpreference.getBoolean("pref_is_chamber", false);
        isUser = sharedpreference.getBoolean("pref_is_user", false);
        isAdmin = sharedpreference.getBoolean("pref_is_admin", false);
        isValet = sharedpreference.getBoolean("pref_is_valet", false);
        SharedPreferences.Editor editor = sharedpreferenceFilter.edit();
        editor.putBoolean("pref_Refine_location",true);
        // commit writes synchronously, so the flag is on disk before any later screen reads
        // "prefBPNFilter".
        editor.commit();
        // The returned hash is ignored here; the call only writes it to the log.
        printKeyHash(SplashScreen.this);
        // A Handler created on the main thread posts mU back to the main thread after
        // SPLASH_TIME_OUT.
        new Handler().postDelayed(mU, SPLASH_TIME_OUT);
    }

    /**
     * Returns true only when all five permissions are granted. Example: if only
     * ACCESS_FINE_LOCATION is denied, the list holds that one entry, a request for it is issued,
     * and the method returns false without waiting for the answer.
     */
    public static boolean verifyPermissions(Activity activity) {
        final List<String> permissionsList = new ArrayList<String>();

        for (String permission : PERMISSIONS_STORAGE) {
            final int contactsPermission = ActivityCompat.checkSelfPermission(
                    activity, permission);

            if (contactsPermission != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
            }
        }
        if (!permissionsList.isEmpty()) {
            // Request the missing permissions. If the
            // user has answered 'never ask again', this
            // request will silently fail.
            ActivityCompat.requestPermissions(activity,
                    permissionsList.toArray(new String[permissionsList.size()]),
                    MULTIPLE_PERMISSIONS_RESPONSE_CODE);
            return false;
        } else {
            // All permissions have been granted.
            return true;
        }

    }

    /**
     * runable class for activity start
     */
    private Runnable mU = new Runnable() {
        @Override
        public void run() {

            // Not logged in, or logged in with both ids empty, leads to the login screen; both
            // cases finish the splash.
            if (mstrisLogin == true) {
                // Either id is enough: a stored user UID or a stored "pref_fb_id".
                if ((mstrUID != null && !mstrUID.equals("")) || (mstrFBID != null && !mstrFBID.equals(""))) {
                    // Sets the shared static flag before the next screen starts.
                    Constant.isDefaultFilter=true;
                    Intent i = null;
                    // Order decides ties. Example: isSociety and isValet both true gives
                    // HomeScreenActivity, because this test comes first.
                    if (isParkingFlow || (isUser && isAdmin) || (isUser) || isValet) {
                        i = new Intent(SplashScreen.this, HomeScreenActivity.class);
                    } else if (isSociety || isCorporate || isDynamic) {
                        i = new Intent(SplashScreen.this, SocietyDashboardActivity.class);
                    } else if (isOpenScanner) {
                        i = new Intent(SplashScreen.this, ActivityQrCodeReader.class);
                    }else if (isChamber) {
                        i = new Intent(SplashScreen.this, LivePreviewActivity.class);
                    } else {
                        // A logged-in user with none of the role flags also lands on
                        // HomeScreenActivity.
                        i = new Intent(SplashScreen.this, HomeScreenActivity.class);
                    }
                    startActivity(i);
                    // finish removes the splash from the back stack, so back from the next screen
                    // does not return here.
                    finish();
                } else {
                    Intent i = new Intent(SplashScreen.this, LoginScreenActivity.class);
                    startActivity(i);
                    finish();
                }
            } else {
                Intent i = new Intent(SplashScreen.this, LoginScreenActivity.class);
                startActivity(i);
                finish();
            }
        }
    };

    /**
     * print key hash
     */
    public static String printKeyHash(Activity context) {
        PackageInfo packageInfo;
        String key = null;
        try {
            //getting application package name, as defined in manifest
            String packageName = context.getApplicationContext().getPackageName();

            //Retriving package info
            packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Log.e("Package Name=", context.getApplicationContext().getPackageName());

            // The key is overwritten on each pass, so with several signatures only the last one's
            // hash is returned.
            for (Signature signature : packageInfo.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                key = new String(Base64.encode(md.digest(), 0));

                Log.e("Key Hash=", key);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            Log.e("Name not found", e1.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("No such an algorithm", e.toString());
        } catch (Exception e) {
            // Also catches runtime errors, such as a null signatures array, so the method returns
            // null instead of crashing the splash.
            Log.e("Exception", e.toString());
        }

        return key;
    }
}
