package com.zalbebex.buypassnow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/**
 * The README's start command: plays the device. The backend stand-in up, the application from the manifest,
 * the LAUNCHER activity started, the main looper run past the splash delay, then the screen reached printed.
 * Not a test (surefire runs it only when asked: -Dtest=Launcher).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        BackendStandIn.ensureRunning();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Activity screen = start(main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
        System.out.println("screen reached: " + screen.getClass().getName());
        System.out.println("visible texts: " + texts(screen.getWindow().getDecorView(), new StringBuilder()));
    }

    /** Starts the activity, runs the looper for the splash delay, and follows the activities it starts. */
    static Activity start(Intent intent) throws Exception {
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        return a;
    }

    static StringBuilder texts(View v, StringBuilder out) {
        if (!v.isShown()) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(" | ").append(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }
}
