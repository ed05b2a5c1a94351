/*
 * Drives two device screens under Robolectric. The chamber home is reached through the launcher
 * after a chamber login, and the camera preview is checked once a surface and the CAMERA
 * permission are faked. The gate's BLE picker is built directly with a shadowed adapter: one
 * picker receives a scan result through its registered callback and returns the tapped device. A
 * second picker gets no result and is left to run on the looper clock until it finishes on its
 * own.
 */
package com.zalbebex.buypassnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbebex.buypassnow.society.bluetooth_le.BluetoothLEActivity;
import com.zalbebex.buypassnow.society.face_recognition.LivePreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The chamber's camera home and the gate's BLE device picker. */
@RunWith(RobolectricTestRunner.class)
public class SocietyDevicesTest {

    @Test
    public void theChamberHomeShowsItsIdAndPreviewsTheCameraOnceAllowed() throws Exception {
        SocietyTestSupport.login("chamber@mail.example");
        LivePreviewActivity a = (LivePreviewActivity) Launcher.start(TestSupport.launcherIntent());
        assertTrue(((TextView) a.findViewById(R.id.tvChamber)).getText().toString().contains("C1"));
        // Only the first permission of the last request is checked, so a request that lists
        // another permission before CAMERA fails here.
        assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        SurfaceView sv = a.findViewById(R.id.svPreview);
        // The fake holder never reports a surface by itself, so every registered callback is told
        // by hand that the surface exists before the permission result arrives.
        for (SurfaceHolder.Callback c : shadowOf(sv).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(sv.getHolder());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The result for request code 1 is delivered by hand because the shadowed runtime does not
        // answer the request; the grant on the line above makes a later permission check agree
        // with it.
        a.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // camera is private and is read by reflection, so renaming that field makes
        // getDeclaredField throw NoSuchFieldException.
        java.lang.reflect.Field f = LivePreviewActivity.class.getDeclaredField("camera");
        f.setAccessible(true);
        assertTrue(shadowOf((Camera) f.get(a)).isPreviewing());
    }

    @Test
    public void theGateDevicePickerReturnsTheTappedDeviceOrReportsNoneFound() throws Exception {
        // The scan permission and the enabled adapter are set before setup(), so the picker
        // already finds both in place when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bt).setEnabled(true);
        ActivityController<BluetoothLEActivity> c = Robolectric.buildActivity(BluetoothLEActivity.class).setup();
        BluetoothDevice gate = bt.getRemoteDevice("24:0A:C4:00:00:15");
        // The first callback the picker registered with the LE scanner gets one result for the
        // gate device: callback type 1, no scan record, RSSI -50 and timestamp 0.
        shadowOf(bt.getBluetoothLeScanner()).getScanCallbacks().iterator().next()
                .onScanResult(1, new ScanResult(gate, null, -50, 0));
        ListView lv = c.get().findViewById(R.id.lvDevices);
        assertEquals(1, lv.getAdapter().getCount());
        lv.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
        assertEquals("24:0A:C4:00:00:15", shadowOf(c.get()).getResultIntent().getStringExtra("bAddress"));

        // The flag is static and outlives a single test, so it is cleared first; otherwise the
        // last assertion could pass because of an earlier run.
        BPNApplication.bluetoothDeviceNotFound = false;
        BluetoothLEActivity empty = Robolectric.buildActivity(BluetoothLEActivity.class).setup().get();
        // This picker gets no scan result. Advancing the main looper by 11 seconds runs its
        // delayed work, and after that it must be finishing with the flag set.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(11, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(empty.isFinishing());
        assertTrue(BPNApplication.bluetoothDeviceNotFound);
    }
}
