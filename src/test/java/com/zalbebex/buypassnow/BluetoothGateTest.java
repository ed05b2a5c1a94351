/*
 * Drives the BLE gate screen against Robolectric's Bluetooth shadows: a bonded device is set up
 * and SerialService is bound, then the test plays the device's side by calling the socket's GATT
 * callbacks directly, in the order a live link would. The first test follows connect, service
 * discovery, notification enable, the Entry and Exit writes, and a dropped link. The second checks
 * that a bonded device with no name leads to the device picker. Private fields of the activity and
 * socket are read through reflection with field.
 */
package com.zalbebex.buypassnow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;

import com.zalbebex.buypassnow.society.bluetooth_le.BluetoothLEActivity;
import com.zalbebex.buypassnow.society.bluetooth_le.SerialService;
import com.zalbebex.buypassnow.society.bluetooth_le.SerialSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.UUID;

/** The BLE gate screen: it connects to the bonded gate device and Entry and Exit send it "A". */
@RunWith(RobolectricTestRunner.class)
public class BluetoothGateTest {

    /**
     * Identifiers for the service the test builds, its write (RX) and notify (TX) characteristics,
     * and the descriptor on TX; the assertions below show writes landing on RX and
     * ENABLE_NOTIFICATION_VALUE landing on CONFIG.
     */
    static final UUID UART = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"),
            RX = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"),
            TX = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e"),
            CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Reads a private field declared on the object's own class; getDeclaredField does not search
     * superclasses, so a field inherited from a parent throws NoSuchFieldException.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void entryAndExitSendTheGateItsCommandOnceConnected() throws Exception {
        // Granted before the activity is built, because the test expects the connection attempt to
        // begin during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice gate = ShadowBluetoothDevice.newInstance("24:0A:C4:00:13:13");
        ((ShadowBluetoothDevice) Shadow.extract(gate)).setName("ESP32 UART Test");
        // The named device becomes the adapter's only bonded device, which is the one the screen
        // connects to.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(gate));
        SerialService service = Robolectric.buildService(SerialService.class).create().get();
        // Makes bindService for SerialService hand back this instance's binder, so the activity
        // binds to a running SerialService.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SerialService.class), service.onBind(null));

        BluetoothDemoActivity a = Robolectric.buildActivity(BluetoothDemoActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Entry stays disabled while only connecting; it is enabled after the descriptor write
        // below completes the link.
        assertFalse(a.findViewById(R.id.btnEntry).isEnabled());
        assertTrue(ShadowToast.showedToast("connecting..."));

        // The gate device's side of the link, played through the GATT callback as the BLE stack would call it.
        BluetoothGatt gatt = (BluetoothGatt) field(field(a, "socket"), "gatt");
        ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
        BluetoothGattService uart = new BluetoothGattService(UART, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(RX, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(TX, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        BluetoothGattDescriptor config = new BluetoothGattDescriptor(CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE);
        tx.addDescriptor(config);
        uart.addCharacteristic(rx);
        uart.addCharacteristic(tx);
        // Service discovery on the shadow reports this service, so onServicesDiscovered can find
        // RX and TX in it.
        shadowGatt.addDiscoverableService(uart);
        SerialSocket socket = (SerialSocket) field(a, "socket");
        // Callbacks come in link order: connected, then services discovered, which writes the
        // enable value into the TX descriptor, then that write's success, which completes the
        // connection.
        socket.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        socket.onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS);
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, config.getValue());
        socket.onDescriptorWrite(gatt, config, BluetoothGatt.GATT_SUCCESS);
        // Runs the posted connection result on the main thread, which enables the buttons and
        // shows the connected toast.
        ShadowLooper.idleMainLooper();
        assertTrue(a.findViewById(R.id.btnEntry).isEnabled());
        assertEquals("connected to bluetooth device", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.btnEntry).performClick();
        assertArrayEquals("A".getBytes(), shadowGatt.getLatestWrittenBytes());
        assertEquals("Entry button clicked", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(); // the buttons take one tap per frame (ButterKnife)
        // Clears RX so the check below proves Exit wrote "A" itself, not that Entry's earlier
        // value was left over.
        rx.setValue(new byte[0]);
        a.findViewById(R.id.btnExit).performClick();
        assertArrayEquals("A".getBytes(), shadowGatt.getLatestWrittenBytes());
        assertArrayEquals("A".getBytes(), rx.getValue());
        assertEquals("Exit button clicked", ShadowToast.getTextOfLatestToast());

        // The device goes away: the link is dropped and the buttons reconnect first.
        socket.onConnectionStateChange(gatt, 8, BluetoothProfile.STATE_DISCONNECTED);
        // Runs the disconnect handling on the main thread before the buttons are tried again.
        ShadowLooper.idleMainLooper();
        // Drops earlier toasts, so the two checked below can only come from the Exit tap that
        // triggers the reconnect.
        ShadowToast.reset();
        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.btnExit).performClick();
        assertTrue(ShadowToast.showedToast("Reconnecting please wait.."));
        assertTrue(ShadowToast.showedToast("connecting..."));
    }

    @Test
    public void aBondedDeviceWithoutANameIsSkippedAndThePickerOpens() throws Exception {
        // This static application flag carries over between tests in the same JVM, so it is reset
        // to a known value first.
        BPNApplication.bluetoothDeviceNotFound = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // No name is set on this device, so the screen skips it and, with no usable bonded device,
        // opens the picker.
        BluetoothDevice unnamed = ShadowBluetoothDevice.newInstance("24:0A:C4:00:13:14");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(unnamed));
        SerialService service = Robolectric.buildService(SerialService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SerialService.class), service.onBind(null));

        BluetoothDemoActivity a = Robolectric.buildActivity(BluetoothDemoActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The picker is started for a result, so it is read from the activity's started-for-result
        // queue.
        assertEquals(BluetoothLEActivity.class.getName(),
                shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
