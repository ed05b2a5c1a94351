/*
 * Runs one BLE scan at a time, lists each new device as its name over its address, and finishes
 * with the tapped device's address. Permission is checked first: BLUETOOTH_SCAN on Android 12 and
 * later, fine location before that. The scan starts at once if permission is granted, or after the
 * request if not. A delayed task on the main handler stops the scan after SCAN_PERIOD, and
 * stopScan() clears that task, so a tap or leaving the screen cancels it. The result defaults to
 * canceled.
 */
package com.zalbebex.buypassnow.society.bluetooth_le;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.zalbebex.buypassnow.BPNApplication;
import com.zalbebex.buypassnow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans for BLE devices for ten seconds and returns the tapped one's address in the "bAddress"
 * extra. When a scan finds nothing, BPNApplication.bluetoothDeviceNotFound is set and the screen
 * closes (also when Bluetooth is off), so the caller tells the user the gate device is offline
 * instead of opening this again.
 */
@SuppressLint("MissingPermission")
public class BluetoothLEActivity extends AppCompatActivity {

    /**
     * In milliseconds; used as the delay of the stop task.
     */
    private static final long SCAN_PERIOD = 10000;
    /**
     * The only permission request this screen makes.
     */
    private static final int PERMISSION_REQUEST = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Indexes match devicesAdapter's rows, because each device is added to both at the same
     * moment, so a tapped position picks its device.
     */
    private final List<BluetoothDevice> deviceList = new ArrayList<>();
    private ArrayAdapter<String> devicesAdapter;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Stops the Scan button from starting a second scan while one runs, and tells stopScan()
     * whether the scanner needs stopping.
     */
    private boolean scanning;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            // The same device is reported many times; BluetoothDevice.equals compares addresses,
            // so each device is listed once.
            if (!deviceList.contains(device)) {
                deviceList.add(device);
                // On Android 12 and later, reading the name needs BLUETOOTH_CONNECT; without it
                // the name is null and the row shows "null" above the address.
                String name = Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                        || ActivityCompat.checkSelfPermission(BluetoothLEActivity.this,
                        Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
                        ? device.getName() : null;
                devicesAdapter.add(name + "\n" + device.getAddress());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_le);
        // Set first, so any finish without a tap, including the no-device and Bluetooth-off paths,
        // returns canceled.
        setResult(RESULT_CANCELED);

        devicesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView lvDevices = findViewById(R.id.lvDevices);
        lvDevices.setAdapter(devicesAdapter);
        lvDevices.setOnItemClickListener((parent, view, position, id) -> {
            // Stopped before finishing, so neither the scanner nor the stop task outlives the
            // choice.
            stopScan();
            setResult(RESULT_OK, new Intent().putExtra("bAddress", deviceList.get(position).getAddress()));
            finish();
        });
        findViewById(R.id.btnScan).setOnClickListener(v -> startScan());

        // This is null on a device without Bluetooth, a case startScan() handles.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? Manifest.permission.BLUETOOTH_SCAN : Manifest.permission.ACCESS_FINE_LOCATION;
        if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            startScan();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied or dismissed request, with empty results, leaves the screen open without
        // scanning.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScan();
        }
    }

    private void startScan() {
        // Checked on every start, including starts from the Scan button.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            BPNApplication.bluetoothDeviceNotFound = true;
            finish();
            return;
        }
        if (scanning) {
            return;
        }
        scanning = true;
        bluetoothAdapter.getBluetoothLeScanner().startScan(scanCallback);
        // After ten seconds the scan stops; the screen closes only if nothing was found, otherwise
        // the list stays up for a choice.
        handler.postDelayed(() -> {
            stopScan();
            if (deviceList.isEmpty()) {
                BPNApplication.bluetoothDeviceNotFound = true;
                finish();
            }
        }, SCAN_PERIOD);
    }

    private void stopScan() {
        // A null token removes every pending callback, including the stop task, so it cannot fire
        // after a tap or after destroy.
        handler.removeCallbacksAndMessages(null);
        if (scanning) {
            scanning = false;
            bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the scan when the screen closes some other way, for example with back.
        stopScan();
        super.onDestroy();
    }
}
