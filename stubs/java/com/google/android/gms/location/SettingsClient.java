// Stand-in for Google Play services' SettingsClient: every location settings check succeeds.
package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.tasks.Task;

public class SettingsClient {
    SettingsClient(Context context) {
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        return new Task<LocationSettingsResponse>(new LocationSettingsResponse());
    }
}
