/*
 * Application class that keeps process-wide state in static fields, which other screens read and
 * write through static accessors: camera and vehicle ids, a visibility flag and several public
 * flags. On startup it installs MultiDex, sets a StrictMode VM policy, clears the mailable log
 * when the stored version is not 73, then initialises MailableLog and Firebase Analytics. As an
 * uncaught-exception handler it writes the thread, the exception and its cause with stack frames
 * to an slf4j logger, then passes the crash on to the stored default handler.
 */
package com.zalbebex.buypassnow;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import androidx.multidex.MultiDex;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalbebex.buypassnow.global.Settings;
import com.zalbebex.buypassnow.internal.ApiClient;
import com.lukekorth.mailable_log.MailableLog;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BPNApplication extends Application implements Thread.UncaughtExceptionHandler {

    /**
     * These public static flags are shared across screens with no synchronisation;
     * BluetoothDemoActivity, for one, reads and clears bluetoothDeviceNotFound.
     */
    public static boolean isProfileUpdated;
    public static int memberIdForOTP;
    public static boolean bluetoothDeviceNotFound;
    public static boolean isCameraOpened, isImageCaptured;
    private static ApiClient sApiClient;
    private static int cameraID;
    private static int vehicleAutoID;
    private static int vehicleBikeID;
    private static int vehicleCarID;
    /**
     * Holds 1 after activityResumed and 0 after activityPaused, and is also 0 before either has
     * been called.
     */
    private static int activityVisible;
    private static int vehicleID;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Thread.UncaughtExceptionHandler mDefaultExceptionHandler;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so the secondary dex files are loaded before onCreate or
        // any other app code runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        final StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // The builder has no detections or penalties set, so the VM policy that gets installed
        // enables no checks.
        StrictMode.setVmPolicy(builder.build());

        // A new app version starts with a fresh log
        if (Settings.getVersion(BPNApplication.this) != 73) {
            Settings.setVersion(this);
            MailableLog.clearLog(this);
        }

        // Initialised after the possible clear, so a changed version starts logging into an empty
        // log.
        MailableLog.init(this, false);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    public static int getCameraID() {
        return cameraID;
    }

    public static void setCameraID(int id) {
        cameraID = id;
    }

    public static int getVehicleBikeID() {
        return vehicleBikeID;
    }

    public static void setVehicleBikeID(int id) {
        vehicleBikeID = id;
    }

    public static int getVehicleCarID() {
        return vehicleCarID;
    }

    public static void setVehicleCarID(int id) {
        vehicleCarID = id;
    }

    public static int getVehicleAutoID() {
        return vehicleAutoID;
    }

    public static void setVehicleAutoID(int id) {
        vehicleAutoID = id;
    }

    public static int getVehicleID() {
        return vehicleID;
    }

    public static void setVehicleID(int id) {
        vehicleID = id;
    }

    /**
     * Returns an int, not a boolean: 1 means visible and 0 means not.
     */
    public static int isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = 1;
    }

    public static void activityPaused() {
        activityVisible = 0;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {

        // Each stack frame goes out as its own error line, first for the exception and then for
        // its cause.
        final Logger log = LoggerFactory.getLogger("Exception");

        log.error("thread.toString(): " + thread.toString());
        log.error("Exception: " + exception.toString());
        log.error("Exception stacktrace:");
        for (StackTraceElement stackTraceElement : exception.getStackTrace()) {
            log.error(stackTraceElement.toString());
        }
        log.error("");
        log.error("cause.toString(): " + exception.getCause().toString());
        log.error("Cause: " + exception.getCause().toString());
        log.error("Cause stacktrace:");
        for (StackTraceElement stackTraceElement : exception.getCause().getStackTrace()) {
            log.error(stackTraceElement.toString());
        }

        // Passing the crash on lets normal crash processing carry on after the logging.
        mDefaultExceptionHandler.uncaughtException(thread, exception);
    }

    /**
     * Clears the shared static ApiClient reference.
     */
    public static void resetApiClient() {
        BPNApplication.sApiClient = null;
    }
}
