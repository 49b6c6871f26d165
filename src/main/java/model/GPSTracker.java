/*
 * Reads the device position once, when it is created: the last known GPS fix, else the last
 * known network fix; 0.0 when there is none.
 */
package model;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class GPSTracker {

    private boolean canGetLocation;
    private double latitude, longitude;

    public GPSTracker(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        canGetLocation = gpsEnabled || networkEnabled;
        try {
            Location location = gpsEnabled ? manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
            if (location == null && networkEnabled) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        } catch (SecurityException e) {
            // no location permission: the position stays 0.0
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
