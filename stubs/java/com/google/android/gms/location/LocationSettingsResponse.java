// Stand-in for Google Play services' LocationSettingsResponse: the result of a settings check that
// always succeeds here.
package com.google.android.gms.location;

public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
