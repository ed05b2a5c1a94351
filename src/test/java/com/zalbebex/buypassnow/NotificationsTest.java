/*
 * Checks the notification screens against the local backend for a business owner and for a user
 * without a business. The alert list opens the slot details activity; its gate rows open a
 * per-vehicle dialog that compares the collection with a threshold. The last part of the first
 * test cycles a details screen through resume and destroy before its load answers, and passes only
 * if nothing throws.
 */
package com.zalbebex.buypassnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zalbebex.buypassnow.notifications.CollectionDetailsDialog;
import com.zalbebex.buypassnow.notifications.NotificationActivity;
import com.zalbebex.buypassnow.notifications.NotificationDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Alerts of the slots that took money, a slot's collection per gate, a vehicle type against its threshold. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Test
    public void listsAlertsAndOpensASlotAndAVehicleType() throws Exception {
        ReportsTestSupport.login("boss14@mail.example");
        NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // yesterday's slot at this hour: bike 40 + cars 100 + 120 against the thresholds 30 + 100 + 300
        String alert = "Collection of Rs. 260";
        // The list loads asynchronously, so the alert row is polled for by its text.
        TestSupport.waitUntil(() -> ReportsTestSupport.withText(list.getWindow().getDecorView(), alert) != null);
        ReportsTestSupport.withText(list.getWindow().getDecorView(), alert).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(NotificationDetailsActivity.class.getName(), next.getComponent().getClassName());

        NotificationDetailsActivity details = Robolectric.buildActivity(NotificationDetailsActivity.class, next).setup().get();
        // The slot total is the sum over the gates: 40 + 100 + 120 = 260.
        TestSupport.waitUntil(() -> "Total : 260".equals(((TextView) details.findViewById(R.id.tvSlotCollection)).getText().toString()));
        androidx.recyclerview.widget.RecyclerView rows = details.findViewById(R.id.rvNotificationDetails);
        assertEquals(3, rows.getAdapter().getItemCount());   // gates G1, G2, G3
        // Measuring and laying out makes the RecyclerView create its child views; getChildAt(0)
        // would return null without it.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.getChildAt(0).findViewById(R.id.tvFourWheeler).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CollectionDetailsDialog);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // Cars at the first gate give 100 + 120 = 220 against a threshold of 100, so the profit
        // shown is 220 - 100 = 120.
        assertEquals("Current Collection : 220", ((TextView) d.findViewById(R.id.tvCurrentCollection)).getText().toString());
        assertEquals("Threshold : 100", ((TextView) d.findViewById(R.id.tvThreshold)).getText().toString());
        assertEquals("Profit : 120", ((TextView) d.findViewById(R.id.tvLossProfit)).getText().toString());
        ReportsTestSupport.click(d.findViewById(R.id.ivClose));
        assertTrue(!d.isShowing());
        // the slot reloads on resume; leaving before its answer keeps the app running
        NotificationDetailsActivity gone = Robolectric.buildActivity(NotificationDetailsActivity.class, next).create().start().get();
        android.app.Instrumentation in = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        in.callActivityOnResume(gone);
        in.callActivityOnPause(gone);
        in.callActivityOnStop(gone);
        in.callActivityOnDestroy(gone);
        // Idling lets the pending answer arrive after destroy; reaching the end without an
        // exception is the check.
        DashboardTest.idle();
    }

    @Test
    public void aUserWithoutBusinessHasNoAlerts() throws Exception {
        ReportsTestSupport.login("user@mail.example");
        NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // Waits until the loading dialog is dismissed, meaning the empty answer has been handled.
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((androidx.recyclerview.widget.RecyclerView) list.findViewById(R.id.rvNotification)).getAdapter().getItemCount());
    }
}
