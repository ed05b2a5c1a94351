/*
 * Two Robolectric tests of receipt printing, run with ValidateTestSupport.PrinterShadow installed.
 * The first drives DealValidate for pass 1312 through the charge summary popup to the
 * DeviceListActivity picker. It hands the picker's result back and checks the receipt text that
 * printed() returns once the validate screen finishes. The second checks QrUtils.decodeBitmap on a
 * tiny bitmap against a fixed array of raster bytes.
 */
package com.zalbebex.buypassnow;

import static com.zalbebex.buypassnow.ValidateTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ListView;

import com.zalbebex.buypassnow.global.QrUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Receipts to the Bluetooth printer: the printer is chosen in DeviceListActivity the first time, then found by name. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ValidateTestSupport.PrinterShadow.class)
public class PrintingTest {

    /**
     * The backend is started once for the whole class, not before each test.
     */
    @BeforeClass
    public static void backend() throws Exception {
        BackendStandIn.ensureRunning();
    }

    @Test
    public void theFirstExitReceiptGoesToThePrinterChosenInTheDeviceList() throws Exception {
        String token = login("parking@mail.example");
        // pairPrinter() provides the device that the list shows as "BT Printer" with the address
        // PRINTER.
        pairPrinter();
        DealValidate a = DealValidateTest.open(1312, token);
        a.findViewById(R.id.deal_validate_screen_btn_validate_pass).performClick();
        TestSupport.waitUntil(() -> latestDialog() != null && latestDialog().findViewById(R.id.raw_internet_charge_summary_popup_buttton_save) != null);
        click(latestDialog(), R.id.raw_internet_charge_summary_popup_buttton_save);
        // The picker is started for a result, so it is read from the for-result queue, not from
        // the plain started-activity queue.
        TestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(DeviceListActivity.class.getName(), pick.getComponent().getClassName());

        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, pick).setup().get();
        ListView devices = list.findViewById(R.id.device_list_lv_devices);
        assertEquals("BT Printer\n" + PRINTER, devices.getAdapter().getItem(0));
        // Clicking row 0 makes the list finish with its result. That result is relayed to
        // DealValidate, which then prints and finishes on its own.
        devices.performItemClick(null, 0, 0);
        assertTrue(list.isFinishing());
        shadowOf(a).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        TestSupport.waitUntil(a::isFinishing);
        String receipt = printed();
        assertTrue(receipt, receipt.contains("TicketApp\n") && receipt.contains("RCPT.NO : R1312\n") && receipt.endsWith("THANK YOU.VISIT AGAIN\n\n\n"));
    }

    @Test
    public void anImageBecomesAnEscPosRasterOneBitPerPixelBlackSet() {
        // A 10x2 white image with three marked pixels: black at (0,0), dark gray at (9,1) and
        // light gray at (1,1). The expected array fixes which grays decodeBitmap treats as black
        // and how each row's bits are packed.
        Bitmap b = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        b.setPixel(0, 0, Color.BLACK);
        b.setPixel(9, 1, Color.DKGRAY);
        b.setPixel(1, 1, Color.LTGRAY);
        assertArrayEquals(new byte[]{0x1D, 0x76, 0x30, 0, 2, 0, 2, 0, (byte) 0x80, 0, 0, 0x40}, QrUtils.decodeBitmap(b));
    }
}
