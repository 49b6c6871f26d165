// Stand-in for Google Play services' FusedLocationProviderClient: keeps the requested callback and
// delivers no fixes (the app reads its fixes from LocationManager).
package com.google.android.gms.location;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

public class FusedLocationProviderClient {
    private LocationRequest request;
    private LocationCallback callback;

    FusedLocationProviderClient(Context context) {
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        this.request = request;
        this.callback = callback;
        return new Task<Void>(null);
    }
}
