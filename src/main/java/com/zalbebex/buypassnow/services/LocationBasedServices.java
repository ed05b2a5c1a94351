package com.zalbebex.buypassnow.services;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.zalbebex.buypassnow.R;

/**
 * Foreground location service: keeps the device's latest location in pref_latlang
 * (updatedLatitude / updatedLongitude, as Strings), where the screens read it.
 */
public class LocationBasedServices extends Service implements LocationListener {

    private static final String TAG = "LocationBasedServices";
    private static final String CHANNEL_ID = "BPN";
    private LocationManager mLocationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "BPN", NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_appicon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.location_service_notification))
                .build();
        startForeground(101, notification);
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "location permission not granted");
            return START_STICKY;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (mLocationManager.isProviderEnabled(provider)) {
                Location last = mLocationManager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                }
                mLocationManager.requestLocationUpdates(provider, 60000, 10, this);
            }
        }
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        SharedPreferences.Editor editor = getSharedPreferences("pref_latlang", MODE_PRIVATE).edit();
        editor.putString("updatedLatitude", String.valueOf(location.getLatitude()));
        editor.putString("updatedLongitude", String.valueOf(location.getLongitude()));
        editor.apply();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        mLocationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
