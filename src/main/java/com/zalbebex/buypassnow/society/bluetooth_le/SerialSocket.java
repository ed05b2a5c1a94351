/*
 * Runs a BLE UART link in stages driven by GATT callbacks: connect opens GATT, a connected state
 * starts service discovery, discovery keeps the RX characteristic and asks the device for TX
 * notifications, and a successful descriptor write marks the link connected and tells the
 * listener. Notifications then arrive as onSerialRead, while write sends bytes to RX. Every
 * failure passes through onError, where the connected flag decides between a connect error and an
 * I/O error.
 */
package com.zalbebex.buypassnow.society.bluetooth_le;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * GATT client for the gate device's BLE UART (the Nordic UART service the ESP32 advertises): bytes
 * are written to its RX characteristic, and its TX notifications are read. Every event goes to the
 * listener, on the GATT callback thread.
 */
@SuppressLint("MissingPermission")
public class SerialSocket extends BluetoothGattCallback {

    private static final UUID UART_SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID UART_RX = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID UART_TX = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * Standard Client Characteristic Configuration descriptor; writing ENABLE_NOTIFICATION_VALUE
     * to it asks the device to push TX changes.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Null before connect and after disconnect; each callback copies it to a local so the null
     * check and the call see the same listener.
     */
    private SerialListener listener;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic rxCharacteristic;
    /**
     * Turns true only in onDescriptorWrite, after discovery has set rxCharacteristic, which is why
     * write can use that field once this is true.
     */
    private boolean connected;

    /**
     * Returns as soon as the attempt starts; success or failure arrives later through the
     * callbacks. A second call before disconnect throws, since gatt is still set.
     */
    public void connect(Context context, SerialService listener, BluetoothDevice device) throws IOException {
        if (gatt != null) {
            throw new IOException("already connected");
        }
        this.listener = listener;
        gatt = device.connectGatt(context, false, this);
        if (gatt == null) {
            throw new IOException("connectGatt failed");
        }
    }

    public void write(byte[] data) throws IOException {
        if (!connected) {
            throw new IOException("not connected");
        }
        rxCharacteristic.setValue(data);
        // A false return means the platform did not queue the write; true only means it was
        // queued, and the outcome is not awaited here.
        if (!gatt.writeCharacteristic(rxCharacteristic)) {
            throw new IOException("write failed");
        }
    }

    /**
     * Clears listener and flag before closing, so callbacks still in flight find no listener and
     * report nothing; a repeated call only clears the fields again.
     */
    public void disconnect() {
        listener = null;
        connected = false;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            if (!gatt.discoverServices()) {
                onError(new IOException("discoverServices failed"));
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // Any drop is passed on as an error carrying the GATT status; the connecting and
            // disconnecting states fall through both branches and are ignored.
            onError(new IOException("gatt status " + status));
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        BluetoothGattService service = gatt.getService(UART_SERVICE);
        if (service == null) {
            onError(new IOException("UART service not found"));
            return;
        }
        rxCharacteristic = service.getCharacteristic(UART_RX);
        BluetoothGattCharacteristic tx = service.getCharacteristic(UART_TX);
        // Enabling needs both steps: the local flag routes changes to onCharacteristicChanged, and
        // the descriptor write tells the device to send them; its outcome arrives in
        // onDescriptorWrite.
        gatt.setCharacteristicNotification(tx, true);
        BluetoothGattDescriptor descriptor = tx.getDescriptor(CLIENT_CONFIG);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(descriptor);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // CLIENT_CONFIG is the only descriptor written here, so this callback always concerns
        // enabling notifications.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            onError(new IOException("enable notifications failed, gatt status " + status));
            return;
        }
        // The link is ready once the device sends its notifications.
        connected = true;
        SerialListener l = listener;
        if (l != null) {
            l.onSerialConnect();
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        SerialListener l = listener;
        if (l != null) {
            l.onSerialRead(characteristic.getValue());
        }
    }

    /**
     * A failure before the link is ready is a connect error; after it, an I/O error.
     */
    private void onError(Exception e) {
        SerialListener l = listener;
        if (l == null) {
            return;
        }
        if (connected) {
            l.onSerialIoError(e);
        } else {
            l.onSerialConnectError(e);
        }
    }
}
