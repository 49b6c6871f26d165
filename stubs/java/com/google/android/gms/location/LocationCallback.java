// Stand-in for Google Play services' LocationCallback: receives fused location results; nothing
// delivers any here.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
