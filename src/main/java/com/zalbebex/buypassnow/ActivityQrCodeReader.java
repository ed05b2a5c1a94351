/*
 * Scans QR codes from the camera preview, has each one checked over HTTP, and can then signal a
 * Bluetooth LE gate device. surfaceCreated or the camera permission result opens the camera, and
 * onPreviewFrame passes one frame at a time to decode. The first code read clears mBooleanScanning
 * and starts validateQrCode, whose onPostExecute shows and logs the verdict, may call
 * sendDataToDevice, and re-arms scanning three seconds later through mHandler. When
 * pref_is_bluetooth is set, the screen binds and starts SerialService. connect runs once per
 * start, from onServiceConnected or onResume, and the SerialListener callbacks move connected
 * between False, Pending and True.
 */
package com.zalbebex.buypassnow;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalbebex.buypassnow.global.Function;
import com.zalbebex.buypassnow.global.GlobalMethods;
import com.zalbebex.buypassnow.society.bluetooth_le.BluetoothLEActivity;
import com.zalbebex.buypassnow.society.bluetooth_le.SerialListener;
import com.zalbebex.buypassnow.society.bluetooth_le.SerialService;
import com.zalbebex.buypassnow.society.bluetooth_le.SerialSocket;
import com.zalbebex.buypassnow.society.models.QRPinResponse;
import com.zalbebex.buypassnow.society.network.ApiUtils;

import java.util.Set;

/**
 * Camera QR scanner at the gate. Society, corporate and dynamic users check a member's or guest's
 * code with the society service; everyone else validates a pass at the parking entry, the code
 * being the pass id. After a valid code, users with pref_is_bluetooth send "A" to the gate's BLE
 * device. Scanning goes on after each result.
 */
public class ActivityQrCodeReader extends AppCompatActivity implements SurfaceHolder.Callback,
        Camera.PreviewCallback, ServiceConnection, SerialListener {

    private SurfaceView mSurfaceView;
    private TextView mTvStatus;
    /**
     * Null while the camera is closed; startCamera uses this to avoid opening it twice, since both
     * surfaceCreated and the permission result call it.
     */
    private Camera mCamera;
    // False while a code is being validated, so frames and pictures read meanwhile are ignored.
    private boolean mBooleanScanning = true;
    /**
     * True for society, corporate or dynamic users; it picks both the validating URL and the rule
     * that judges the reply.
     */
    private boolean mBooleanSociety;
    /**
     * Empty when no user id is stored; it goes into the society query and into every log call.
     */
    private String mStringUserID = "";
    /**
     * Main-looper handler for the delayed resumeScanning; onDestroy clears it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Connected connected = Connected.False;
    /**
     * Makes connect run once per start; onStop sets it back to true.
     */
    private boolean initialStart = true;
    /**
     * Null until onServiceConnected, and again after onServiceDisconnected.
     */
    private SerialService service;
    /**
     * Replaced on each connect and set to null by disconnect, which needs it non-null.
     */
    private SerialSocket socket;
    private boolean isBluetooth;
    /**
     * Null until the picker returns an address; a bonded device with the gate's name takes
     * precedence in connect.
     */
    private String deviceAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_reader);
        mSurfaceView = findViewById(R.id.activity_qr_code_reader_sv_camera);
        mTvStatus = findViewById(R.id.activity_qr_code_reader_tv_status);
        mSurfaceView.getHolder().addCallback(this);

        // The flags are read only here, so a change to these preferences applies only when the
        // screen is created again.
        SharedPreferences sharedpreference = getSharedPreferences("prefBPN", MODE_PRIVATE);
        mStringUserID = sharedpreference.getString("pref_user_UID", "");
        mBooleanSociety = sharedpreference.getBoolean("pref_is_society", false)
                || sharedpreference.getBoolean("pref_is_corporate", false)
                || sharedpreference.getBoolean("pref_is_dynamic", false);
        isBluetooth = sharedpreference.getBoolean("pref_is_bluetooth", false);
        if (isBluetooth) {
            // onDestroy unbinds under the same flag, which keeps each bind paired with exactly one
            // unbind.
            bindService(new Intent(this, SerialService.class), this, Context.BIND_AUTO_CREATE);
        }
        // The splash screen and the society screens open this one without asking for the camera.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // If the user refuses, startCamera's own permission check keeps the camera closed and
            // nothing is scanned.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1112);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request is interrupted, so its length is checked before
        // index 0 is read.
        if (requestCode == 1112 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Covers the case where the surface already exists and surfaceCreated returned early
            // because permission was missing.
            startCamera();
        }
    }

    /*
     * Camera: one preview frame is asked for at a time, and the next one only once it is decoded.
     * */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface must exist before setPreviewDisplay can attach to it.
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Setting the field to null lets startCamera open the camera again when the surface is
        // recreated.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void startCamera() {
        if (mCamera != null || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            mCamera = Camera.open();
            Camera.Parameters parameters = mCamera.getParameters();
            // The focus mode is set only when the device lists it as supported.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            // Only the on-screen preview is rotated; the frames passed to onPreviewFrame keep the
            // sensor's orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            mCamera.startPreview();
            // Arms delivery of a single frame; every later frame is requested by onPreviewFrame or
            // resumeScanning.
            mCamera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // On failure no frame callback is armed, so the screen shows no preview and reads
            // nothing.
            Log.e("AQCR", "Camera not opened: " + e);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The first width x height bytes of an NV21 frame are its grey image.
        decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false));
        // After a code is read, decode has already cleared the flag, so frames stop until
        // resumeScanning arms the callback again.
        if (mBooleanScanning) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    /**
     * Reads a QR code from one picture; a code read while scanning is validated. Returns the text
     * read, or null when the picture holds no readable QR code.
     */
    public String decodeBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // Fills pixels row by row as packed ARGB ints, with a stride equal to the width;
        // RGBLuminanceSource then turns them into grey values.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    private String decode(LuminanceSource source) {
        String text;
        try {
            // HybridBinarizer turns the grey image into black and white for the reader.
            // ReaderException covers a missing code as well as one that fails its checks.
            text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
        // Only a code read while scanning is validated; decodeBitmap still returns text read
        // during validation, but that text is not checked.
        if (mBooleanScanning) {
            mBooleanScanning = false;
            new validateQrCode(text).execute();
        }
        return text;
    }

    private void resumeScanning() {
        mBooleanScanning = true;
        if (mCamera != null) {
            // If the camera closed in the meantime, the next startCamera arms the callback
            // instead.
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread,
     * so the views are touched only in the first two.
     */
    class validateQrCode extends AsyncTask<Void, Void, String> {
        String mStringQrCode;

        validateQrCode(String qrCode) {
            mStringQrCode = qrCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mTvStatus.setText(R.string.activity_qr_code_reader_str_validating);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Function uses the URL as given, so the code is escaped here; for example "a&b"
            // becomes "a%26b" and cannot add a query parameter.
            String code = Uri.encode(mStringQrCode);
            String url = mBooleanSociety
                    ? ApiUtils.BASE_URL + "VerifyQRCode?QRCode=" + code + "&UserId=" + mStringUserID
                    : "https://tickets.example/api/passes/bi/parkingEntryValidatation?passId=" + code;
            Log.e("AQCR", "Url: " + url);
            // Returns "" when the request fails, never null.
            return Function.performGETCall(url);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("AQCR", "Result: " + result);
            QRPinResponse response = null;
            try {
                // Gson returns null for an empty reply, so a failed request leaves response null
                // and the code counts as invalid.
                response = new Gson().fromJson(result, QRPinResponse.class);
            } catch (JsonParseException e) {
                Log.e("AQCR", "Reply not read: " + e);
            }
            // The society service answers Message "Success"; the pass service sends a Message only
            // when the pass is refused.
            boolean valid = response != null && (mBooleanSociety
                    ? "Success".equalsIgnoreCase(response.getMessage()) : response.getMessage() == null);
            // A pass reply with no Message shows the valid text; a refused pass replaces the
            // generic invalid text with the server's Message on the next lines.
            String message = getString(valid ? R.string.activity_qr_code_reader_str_valid : R.string.str_invalid_qr);
            if (!valid && !mBooleanSociety && response != null) {
                message = response.getMessage();
            }
            mTvStatus.setText(message);
            GlobalMethods.showToast(ActivityQrCodeReader.this, message);
            // The log records the verdict flag, the message shown, and the scanned code.
            GlobalMethods.callLogAPI(mStringUserID, valid, true, "QR Code", message,
                    message + ": " + mStringQrCode);
            if (valid && isBluetooth) {
                sendDataToDevice();
            }
            // The pause keeps the code still in front of the camera from being read again at once.
            mHandler.postDelayed(ActivityQrCodeReader.this::resumeScanning, 3000);
        }
    }

    public void sendDataToDevice() {
        // When not connected, a reconnect starts and the byte is not sent.
        if (connected != Connected.True) {
            GlobalMethods.showToast(this, "Reconnecting please wait..");
            GlobalMethods.callLogAPI(mStringUserID, false, true,
                    "Bluetooth", "Not Connected",
                    "Not connected to device, please check bluetooth settings in ActivityQrCodeReader");
            runOnUiThread(this::connect);
            return;
        }
        try {
            // A write failure goes to onSerialIoError, which disconnects; the next valid scan then
            // takes the reconnect path.
            socket.write("A".getBytes());
            GlobalMethods.callLogAPI(mStringUserID, true, true,
                    "Bluetooth", "Sent message 'A' to bluetooth device",
                    "Sent message to bluetooth device");
        } catch (Exception e) {
            onSerialIoError(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's address is used on the next connect, from onResume.
        if (requestCode == 777 && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            // The picker returns the address under the "bAddress" extra key.
            deviceAddress = data.getExtras().getString("bAddress");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isBluetooth) {
            // Started as well as bound, so the service outlives an unbind.
            if (service != null) {
                // When the service is already bound, the listener is attached again; otherwise the
                // service is started.
                service.attach(this);
            } else {
                startService(new Intent(this, SerialService.class));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // connect runs once per start, from here or from onServiceConnected.
        if (isBluetooth && initialStart && service != null) {
            // The flag is cleared before connect runs, so a later onServiceConnected does not
            // connect a second time.
            initialStart = false;
            runOnUiThread(this::connect);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isBluetooth) {
            // During a configuration change the service stays attached to this screen.
            if (service != null && !isChangingConfigurations()) {
                service.detach();
            }
            // The next onResume or onServiceConnected will connect again after the screen returns.
            initialStart = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending resumeScanning so that it does not run after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        if (isBluetooth) {
            // disconnect dereferences socket, so it is called only when a socket exists.
            if (connected != Connected.False && socket != null) {
                disconnect();
            }
            // The service was both started and bound, so it needs stopService as well as
            // unbindService to end.
            stopService(new Intent(this, SerialService.class));
            unbindService(this);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = ((SerialService.SerialBinder) binder).getService();
        // When onResume already ran before binding, the connect happens here instead.
        if (initialStart) {
            initialStart = false;
            runOnUiThread(this::connect);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // With service null, onResume will not connect until the service is bound again.
        service = null;
        GlobalMethods.callLogAPI(mStringUserID, false, true,
                "Bluetooth", "connection failed in ActivityQrCodeReader",
                "Bluetooth connection failed onServiceDisconnected: " + name);
    }

    @Override
    public void onSerialConnect() {
        GlobalMethods.showToast(this, "connected to bluetooth device");
        GlobalMethods.callLogAPI(mStringUserID, true, true,
                "Bluetooth", "connected to bluetooth device",
                "connected to bluetooth device in ActivityQrCodeReader");
        // The only place that sets True, which is the state sendDataToDevice needs before it
        // writes.
        connected = Connected.True;
    }

    @Override
    public void onSerialConnectError(Exception e) {
        Log.e("Bluetooth", "connection failed: " + e.getMessage());
        GlobalMethods.callLogAPI(mStringUserID, false, true,
                "Bluetooth", "connection failed",
                "Bluetooth connection failed in ActivityQrCodeReader: " + e.getMessage());
        // Failures thrown inside connect before a socket exists also arrive here, hence the null
        // check.
        if (socket != null) {
            disconnect();
        }
    }

    @Override
    public void onSerialRead(byte[] data) {
    }

    @Override
    public void onSerialIoError(Exception e) {
        Log.e("Bluetooth", "connection lost: " + e.getMessage());
        GlobalMethods.callLogAPI(mStringUserID, false, true,
                "Bluetooth", "connection lost",
                "Bluetooth connection lost in ActivityQrCodeReader: " + e.getMessage());
        if (socket != null) {
            disconnect();
        }
    }

    /*
     * Bluetooth: the bonded gate device "ESP32 UART Test", else the address chosen in the picker.
     * */
    private void connect() {
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // The picker's address is the fallback; the bonded-device loop below overrides it when
            // it finds a match.
            String address = deviceAddress;
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            for (BluetoothDevice device : pairedDevices) {
                // Bonded devices can report a null name, so the name is checked before contains.
                if (device.getName() != null && device.getName().contains("ESP32 UART Test")) {
                    address = device.getAddress();
                    break;
                }
            }
            if (TextUtils.isEmpty(address)) {
                // BPNApplication.bluetoothDeviceNotFound skips the picker once, with a toast instead.
                if (BPNApplication.bluetoothDeviceNotFound) {
                    BPNApplication.bluetoothDeviceNotFound = false;
                    GlobalMethods.showToast(this, "Bluetooth device is offline, please check settings");
                } else {
                    // The picker's result returns through onActivityResult with request code 777
                    // and is used on the next connect.
                    startActivityForResult(new Intent(this, BluetoothLEActivity.class), 777);
                }
                return;
            }
            // A malformed address makes this call throw, and the catch reports that as a connect
            // error.
            BluetoothDevice dl = bluetoothAdapter.getRemoteDevice(address);
            String deviceName = dl.getName() != null ? dl.getName() : dl.getAddress();
            GlobalMethods.showToast(this, "connecting...");
            // Closes any earlier connection before a new socket replaces it.
            if (socket != null) {
                disconnect();
            }
            // Pending until onSerialConnect; sendDataToDevice writes only when True.
            connected = Connected.Pending;
            socket = new SerialSocket();
            service.connect(this, "Connected to " + deviceName);
            socket.connect(this, service, dl);
            // This log entry is written as soon as connecting starts, before onSerialConnect
            // confirms the link.
            GlobalMethods.callLogAPI(mStringUserID, true, true,
                    "Bluetooth", "Connection successful in ActivityQrCodeReader",
                    "Connected to " + deviceName);
        } catch (Exception e) {
            onSerialConnectError(e);
        }
    }

    private void disconnect() {
        // The state goes to False before service and socket are closed.
        connected = Connected.False;
        service.disconnect();
        socket.disconnect();
        socket = null;
    }

    private enum Connected {False, Pending, True}
}
