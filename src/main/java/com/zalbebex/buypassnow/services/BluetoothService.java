package com.zalbebex.buypassnow.services;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * The receipt printer's connection: classic Bluetooth (SPP) to an ESC/POS printer.
 * Reports to the caller's Handler: what 1 = state change (arg1: 0 none, 2 connecting, 3 connected),
 * 5 = connection lost, 6 = unable to connect.
 */
@SuppressLint("MissingPermission")
public class BluetoothService {

    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_CONNECTION_LOST = 5;
    public static final int MESSAGE_UNABLE_CONNECT = 6;
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    private static final String TAG = "BluetoothService";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
    private final Handler mHandler;
    private final SharedPreferences mSharedPreferences;
    private BluetoothSocket mSocket;
    private OutputStream mOutputStream;

    public BluetoothService(Context context, Handler handler) {
        mHandler = handler;
        mSharedPreferences = context.getSharedPreferences("pref_printer", Context.MODE_PRIVATE);
    }

    public boolean isBTopen() {
        return mAdapter != null && mAdapter.isEnabled();
    }

    /** The printer connected last time, if it is still paired; else null (the caller then opens DeviceListActivity). */
    public BluetoothDevice getDevByName() {
        String name = mSharedPreferences.getString("printer_name", "");
        if (mAdapter == null || name.isEmpty()) {
            return null;
        }
        for (BluetoothDevice device : mAdapter.getBondedDevices()) {
            if (name.equals(device.getName())) {
                return device;
            }
        }
        return null;
    }

    public BluetoothDevice getDevByMac(String mac) {
        return mAdapter.getRemoteDevice(mac);
    }

    public synchronized void connect(final BluetoothDevice device) {
        stop();
        setState(STATE_CONNECTING);
        new Thread(() -> {
            BluetoothSocket socket = null;
            try {
                socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                socket.connect();
                synchronized (BluetoothService.this) {
                    mSocket = socket;
                    mOutputStream = socket.getOutputStream();
                }
                mSharedPreferences.edit().putString("printer_name", device.getName()).apply();
                setState(STATE_CONNECTED);
            } catch (IOException e) {
                Log.e(TAG, "unable to connect", e);
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException closeException) {
                        Log.e(TAG, "close failed", closeException);
                    }
                }
                mHandler.obtainMessage(MESSAGE_UNABLE_CONNECT).sendToTarget();
                setState(STATE_NONE);
            }
        }).start();
    }

    public synchronized void write(byte[] data) {
        if (mOutputStream == null) {
            return;
        }
        try {
            mOutputStream.write(data);
        } catch (IOException e) {
            Log.e(TAG, "write failed", e);
            mHandler.obtainMessage(MESSAGE_CONNECTION_LOST).sendToTarget();
        }
    }

    public void write(int oneByte) {
        write(new byte[]{(byte) oneByte});
    }

    /** Sends text in the given charset ("" for the default one). */
    public void sendMessage(String message, String charset) {
        try {
            write(charset.isEmpty() ? message.getBytes() : message.getBytes(charset));
        } catch (UnsupportedEncodingException e) {
            write(message.getBytes());
        }
    }

    public synchronized void stop() {
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close failed", e);
            }
        }
        mSocket = null;
        mOutputStream = null;
    }

    private void setState(int state) {
        mHandler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }
}
