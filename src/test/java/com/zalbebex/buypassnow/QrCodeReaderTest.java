/*
 * Robolectric tests of ActivityQrCodeReader. qr() renders text as a 200x200 QR bitmap with ZXing.
 * Each test feeds such bitmaps straight to the screen's decodeBitmap instead of using the camera,
 * then waits for the status text produced by the server's answer. scanner() grants the camera
 * permission, stores a login and lets the launcher choose the screen for that role; the member
 * test builds the screen directly. Timing matters: a code read while another is being checked, or
 * within 3 seconds after, is not checked.
 */
package com.zalbebex.buypassnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The gate's QR scanner: a pass code shown to the camera is validated at the parking entry. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeReaderTest {

    @BeforeClass
    public static void backend() throws Exception {
        BackendStandIn.ensureRunning();
    }

    static Bitmap qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Each BitMatrix cell becomes one pixel, black when set and white otherwise, so decoding
        // returns the same text.
        for (int y = 0; y < 200; y++) for (int x = 0; x < 200; x++) b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        return b;
    }

    static ActivityQrCodeReader scanner(String email) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TestSupport.storeLogin(email, "secret1");
        // The cast holds only while the launcher sends this stored login to the scanner screen.
        return (ActivityQrCodeReader) Launcher.start(TestSupport.launcherIntent());
    }

    static String status(ActivityQrCodeReader a) {
        return ((TextView) a.findViewById(R.id.activity_qr_code_reader_tv_status)).getText().toString();
    }

    @Test
    public void theOpenScannerRoleScansAParkingPassAtTheEntry() throws Exception {
        ActivityQrCodeReader a = scanner("scanner@mail.example");
        // decodeBitmap returns the decoded text and also starts the check with the server. The
        // status text changes later, so the test waits for it.
        assertEquals("1307", a.decodeBitmap(qr("1307")));
        String valid = a.getString(R.string.activity_qr_code_reader_str_valid);
        TestSupport.waitUntil(() -> status(a).equals(valid));
        assertEquals(valid, ShadowToast.getTextOfLatestToast());
        // A fresh parking-role token reads the pass back: the scan set its start time to today and
        // marked it no longer valid.
        String token = TestSupport.storeLogin("parking@mail.example", "secret1").getString("Token");
        JSONObject p = new JSONObject(TestSupport.call("GET", "https://tickets.example/api/passes/1307", null, token));
        assertTrue(p.getString("ParkingStartTime").startsWith(java.time.LocalDate.now().toString()));
        assertFalse(p.getBoolean("IsValid"));
    }

    @Test
    public void aRefusedPassShowsTheServersReasonAndScanningGoesOnAfterAPause() throws Exception {
        ActivityQrCodeReader a = scanner("scanner@mail.example");
        // A blank 50x50 bitmap holds no code, so nothing is decoded and null comes back.
        assertNull(a.decodeBitmap(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)));
        a.decodeBitmap(qr("1308"));
        TestSupport.waitUntil(() -> status(a).equals("Pass is already validated."));
        // While one code is checked, or in the 3 s after, another code is read but not checked.
        a.decodeBitmap(qr("1399"));
        // Idling 3 seconds of main-looper time ends the pause; the status still shows the earlier
        // answer, because the first 1399 was never checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("Pass is already validated.", status(a));
        // The same code read after the pause is checked, and the server refuses it.
        a.decodeBitmap(qr("1399"));
        TestSupport.waitUntil(() -> status(a).equals("Invalid pass."));
    }

    @Test
    public void aSocietyGateChecksAMembersCode() throws Exception {
        TestSupport.storeLogin("member@mail.example", "secret1");
        ActivityQrCodeReader b = org.robolectric.Robolectric.buildActivity(ActivityQrCodeReader.class).setup().get();
        b.decodeBitmap(qr("MEMBER-QR-1300"));
        String valid = b.getString(R.string.activity_qr_code_reader_str_valid);
        TestSupport.waitUntil(() -> status(b).equals(valid));
        // The 3-second idle ends the pause after the valid member code, so the next code is
        // checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        b.decodeBitmap(qr("MEMBER-QR-0000"));
        TestSupport.waitUntil(() -> status(b).equals(b.getString(R.string.str_invalid_qr)));
    }
}
