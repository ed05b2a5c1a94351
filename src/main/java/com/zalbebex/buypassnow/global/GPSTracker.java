/*
 * Takes one location snapshot when constructed: it asks LocationManager for its enabled providers
 * and copies the coordinates of the first one holding a cached fix, never requesting updates, so
 * the values do not change afterwards.
 */
package com.zalbebex.buypassnow.global;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

/**
 * Holds the last known location of any enabled provider; 0.0 when none is known.
 */
public class GPSTracker {

    private double latitude, longitude;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // The first provider with any fix wins, however old, not the most recent of them.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    break;
                }
            }
        } catch (SecurityException e) {
            Log.e("GPSTracker", "No location permission");
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
