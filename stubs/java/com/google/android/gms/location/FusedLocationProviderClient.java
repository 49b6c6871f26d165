// Stand-in for Google Play services' FusedLocationProviderClient: accepts the request and delivers
// no fixes (the app reads its fixes from LocationManager).
package com.google.android.gms.location;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

public class FusedLocationProviderClient {

    FusedLocationProviderClient(Context context) {
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        return new Task<Void>(null);
    }
}
