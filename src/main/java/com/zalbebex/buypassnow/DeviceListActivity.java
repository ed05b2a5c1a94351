/*
 * Lists Bluetooth devices as two-line rows of the form "name", newline, "address". Bonded devices
 * are added at once, and devices found after the scan button starts discovery arrive through the
 * ACTION_FOUND receiver. A tap stops discovery and finishes with RESULT_OK and the address; any
 * other way out leaves RESULT_CANCELED. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.zalbebex.buypassnow;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/** Lists the paired and discovered Bluetooth devices; the chosen one's address goes back under EXTRA_DEVICE_ADDRESS. */
@SuppressLint("MissingPermission")
public class DeviceListActivity extends AppCompatActivity {

    public static final String EXTRA_DEVICE_ADDRESS = "device_address";

    private BluetoothAdapter mBluetoothAdapter;
    private ArrayAdapter<String> mDevicesAdapter;

    /**
     * Discovery can report the same device several times, and a bonded device can also be found,
     * so a row already present is skipped.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            String row = device.getName() + "\n" + device.getAddress();
            if (mDevicesAdapter.getPosition(row) < 0) {
                mDevicesAdapter.add(row);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        // Set first, so leaving with Back returns RESULT_CANCELED and no address.
        setResult(RESULT_CANCELED);

        mDevicesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView mListViewDevices = findViewById(R.id.device_list_lv_devices);
        mListViewDevices.setAdapter(mDevicesAdapter);
        mListViewDevices.setOnItemClickListener((parent, view, position, id) -> {
            mBluetoothAdapter.cancelDiscovery();
            String row = mDevicesAdapter.getItem(position);
            Intent intent = new Intent();
            // Each row ends with the address, and a Bluetooth address has 17 characters (six
            // two-digit hex pairs and five colons), so the last 17 characters are the address.
            intent.putExtra(EXTRA_DEVICE_ADDRESS, row.substring(row.length() - 17));
            setResult(RESULT_OK, intent);
            finish();
        });

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        for (BluetoothDevice device : mBluetoothAdapter.getBondedDevices()) {
            mDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
        }
        registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));

        Button mButtonScan = findViewById(R.id.device_list_btn_scan);
        mButtonScan.setOnClickListener(v -> mBluetoothAdapter.startDiscovery());
    }

    @Override
    protected void onDestroy() {
        // Stops a scan that is still running so it does not outlive the screen.
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.cancelDiscovery();
        }
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
