/*
 * Test screen that binds to SerialService, connects to a Bluetooth serial device and sends the
 * byte string "A" when Entry or Exit is pressed. onCreate disables both buttons and binds the
 * service. Whichever of onServiceConnected or onResume first sees a bound service starts connect
 * once, guarded by initialStart. connect first looks for a paired device whose name contains a
 * fixed string; if none matches it uses an address returned by BluetoothLEActivity, or opens that
 * picker. SerialListener callbacks move the Connected state: success enables the buttons, and
 * errors disconnect. onDestroy disconnects, stops the service and unbinds.
 */
package com.zalbebex.buypassnow;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.society.bluetooth_le.BluetoothLEActivity;
import com.zalbebex.buypassnow.society.bluetooth_le.SerialListener;
import com.zalbebex.buypassnow.society.bluetooth_le.SerialService;
import com.zalbebex.buypassnow.society.bluetooth_le.SerialSocket;

import java.util.List;
import java.util.Set;

public class BluetoothDemoActivity extends AppCompatActivity implements ServiceConnection, SerialListener {

    /**
     * False means no attempt is in progress, Pending means socket.connect has started and
     * onSerialConnect has not yet arrived, and True means the link is up.
     */
    private enum Connected {False, Pending, True}

    private String deviceAddress;
    private SerialService service;
    private SerialSocket socket;
    /**
     * Ensures connect starts only once per start; onStop sets it back to true, so the next start
     * connects again.
     */
    private boolean initialStart = true;
    private Connected connected = Connected.False;
    /**
     * disable and enable rely on this order: index 0 is btnEntry and index 1 is btnExit.
     */
    @BindViews({R.id.btnEntry, R.id.btnExit})
    List<Button> buttonList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_demo);
        ButterKnife.bind(this);

        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Both buttons stay disabled until onSerialConnect reports a live link.
        disable();

        // Binding is asynchronous, so service stays null until onServiceConnected;
        // BIND_AUTO_CREATE creates the service if it is not running.
        bindService(new Intent(this, SerialService.class), this, Context.BIND_AUTO_CREATE);
    }

    private void disable() {
        buttonList.get(0).setEnabled(false);
        buttonList.get(1).setEnabled(false);
    }

    private void enable() {
        buttonList.get(0).setEnabled(true);
        buttonList.get(1).setEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the binding is usually not complete yet, so in that case
        // onServiceConnected starts the connection instead.
        if (initialStart && service != null) {
            initialStart = false;
            this.runOnUiThread(this::connect);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connected != Connected.False && socket != null) {
            disconnect();
        }
        // The service was also started with startService in onStart, so unbinding alone would not
        // stop it.
        this.stopService(new Intent(this, SerialService.class));
        unbindService(this);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attaching routes the service's serial callbacks to this activity. Before the bind
        // completes, the service is started instead, which keeps it running independently of the
        // binding.
        if (service != null) {
            service.attach(this);
        } else {
            Intent serviceIntent = new Intent(this, SerialService.class);
            this.startService(serviceIntent);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // During a configuration change the service stays attached, so callbacks are not lost
        // while the activity is recreated.
        if (service != null && !this.isChangingConfigurations()) {
            service.detach();
        }
        initialStart = true;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = ((SerialService.SerialBinder) binder).getService();
        if (initialStart) {
            initialStart = false;
            this.runOnUiThread(this::connect);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    @Override
    public void onSerialConnect() {
        GlobalMethods.showToast(this, "connected to bluetooth device");
        connected = Connected.True;
        // The buttons become usable only after this callback; disconnect never disables them
        // again.
        enable();
    }

    @Override
    public void onSerialConnectError(Exception e) {
        String message = "connection failed: " + e.getMessage();
        GlobalMethods.showToast(this, message);
        Log.e("Bluetooth", message);
        if (this.socket != null) {
            disconnect();
        }
    }

    /**
     * Incoming data from the device is ignored.
     */
    @Override
    public void onSerialRead(byte[] data) {

    }

    @Override
    public void onSerialIoError(Exception e) {
        Log.e("Bluetooth", "connection lost: " + e.getMessage());
        if (this.socket != null) {
            disconnect();
        }
    }

    private void connect() {
        try {

            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // Only bonded (paired) devices are searched, and the first one whose name contains
            // "ESP32 UART Test" wins. A matching paired device therefore takes priority over any
            // address chosen in the picker.
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

            BluetoothDevice bluetoothDevice = null;

            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    if (device.getName() != null && device.getName().contains("ESP32 UART Test")) {
                        bluetoothDevice = device;
                        break;
                    }
                }
            }

            if (bluetoothDevice != null) {

                Log.e("AQCR", "Connected Device: " + bluetoothDevice);

                BluetoothDevice device = bluetoothAdapter.getRemoteDevice(bluetoothDevice.getAddress());
                String deviceName = device.getName() != null ? device.getName() : device.getAddress();
                // An existing socket is torn down before a new one is created, so only one socket
                // is ever held.
                if (this.socket != null) {
                    disconnect();
                }
                GlobalMethods.showToast(this, "connecting...");
                // Pending counts as not connected in sendDataToDevice, so a press during this
                // state calls connect again.
                connected = Connected.Pending;
                socket = new SerialSocket();
                service.connect(this, "Connected to " + deviceName);
                socket.connect(this, service, device);

            } else if (TextUtils.isEmpty(deviceAddress)) {

                // The flag produces a single offline toast; clearing it means the next attempt
                // opens the device picker instead.
                if (BPNApplication.bluetoothDeviceNotFound) {
                    BPNApplication.bluetoothDeviceNotFound = false;
                    GlobalMethods.showToast(this, "Bluetooth device is offline, please check settings");
                } else {
                    Intent intent = new Intent(this, BluetoothLEActivity.class);
                    // The picker's result comes back to onActivityResult under request code 777.
                    startActivityForResult(intent, 777);
                }

            } else {

                BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceAddress);
                String deviceName = device.getName() != null ? device.getName() : device.getAddress();
                if (this.socket != null) {
                    disconnect();
                }
                GlobalMethods.showToast(this, "connecting...");
                connected = Connected.Pending;
                socket = new SerialSocket();
                service.connect(this, "Connected to " + deviceName);
                socket.connect(this, service, device);
            }
        } catch (Exception e) {
            // Any failure while setting up, including a missing adapter or a null service, is
            // reported the same way as a failed connection.
            onSerialConnectError(e);
        }
    }

    private void disconnect() {
        // State is reset first. The socket is then dropped so the socket != null checks elsewhere
        // skip a second disconnect.
        connected = Connected.False;
        service.disconnect();
        socket.disconnect();
        socket = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 777) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    // The address is only stored here; it is used on the next connect call, and
                    // only when no matching paired device exists.
                    this.deviceAddress = data.getExtras().getString("bAddress");
                }
            }
        }
    }


    @OnClick({R.id.btnEntry, R.id.btnExit})
    public void OnClick(View view) {
        // Both buttons trigger the same send; the only difference between them is the toast.
        switch (view.getId()) {

            case R.id.btnEntry:
                GlobalMethods.showToast(this, "Entry button clicked");
                sendDataToDevice();
                break;

            case R.id.btnExit:
                GlobalMethods.showToast(this, "Exit button clicked");
                sendDataToDevice();
                break;
        }
    }

    public void sendDataToDevice() {

        // getBytes uses the platform default charset; for the single character "A" this is one
        // byte in any ASCII-compatible charset.
        String data = "A";

        // When not connected, the press starts a reconnect and the data is not queued, so the user
        // has to press again after connecting.
        if (connected != Connected.True) {
            GlobalMethods.showToast(this, "Reconnecting please wait..");
            this.runOnUiThread(this::connect);
        } else {
            try {

                byte[] bytes = data.getBytes();
                socket.write(bytes);

            } catch (Exception e) {
                // A failed write is handled as a lost connection: state becomes False and the
                // socket is dropped, so the next press reconnects.
                onSerialIoError(e);
            }
        }
    }
}
