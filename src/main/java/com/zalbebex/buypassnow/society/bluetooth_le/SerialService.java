package com.zalbebex.buypassnow.society.bluetooth_le;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.zalbebex.buypassnow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the link to the gate device across screen changes. SerialSocket reports to this service,
 * which passes each event on to the attached screen on the main thread, or holds it until a screen
 * attaches. Events are passed on only between connect() and disconnect().
 */
public class SerialService extends Service implements SerialListener {

    public class SerialBinder extends Binder {
        public SerialService getService() {
            return SerialService.this;
        }
    }

    private static final String CHANNEL_ID = "Gate Device Channel";
    private static final int NOTIFICATION_ID = 1001;

    private final Handler mainLooper = new Handler(Looper.getMainLooper());
    private final IBinder binder = new SerialBinder();
    private final List<Runnable> queue = new ArrayList<>();
    private SerialListener listener;
    private boolean connected;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        disconnect();
        super.onDestroy();
    }

    /**
     * Called just before SerialSocket.connect. The message is shown as a notification while
     * connected.
     */
    public void connect(SerialListener listener, String notificationMsg) {
        this.listener = listener;
        connected = true;
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Gate device", NotificationManager.IMPORTANCE_LOW));
        }
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_appicon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(notificationMsg)
                .setOngoing(true)
                .build());
    }

    public void disconnect() {
        connected = false;
        queue.clear();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    /**
     * Must be called on the main thread. Events held while detached are delivered first.
     */
    public void attach(SerialListener listener) {
        this.listener = listener;
        List<Runnable> pending = new ArrayList<>(queue);
        queue.clear();
        for (Runnable event : pending) {
            event.run();
        }
    }

    public void detach() {
        listener = null;
    }

    private void deliver(Runnable event) {
        mainLooper.post(() -> {
            if (!connected) {
                return;
            }
            if (listener != null) {
                event.run();
            } else {
                queue.add(event);
            }
        });
    }

    @Override
    public void onSerialConnect() {
        deliver(() -> listener.onSerialConnect());
    }

    @Override
    public void onSerialConnectError(Exception e) {
        deliver(() -> listener.onSerialConnectError(e));
    }

    @Override
    public void onSerialRead(byte[] data) {
        deliver(() -> listener.onSerialRead(data));
    }

    @Override
    public void onSerialIoError(Exception e) {
        deliver(() -> listener.onSerialIoError(e));
    }
}
