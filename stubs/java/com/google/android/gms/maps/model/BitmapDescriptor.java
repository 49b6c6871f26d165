// Stand-in for Google Play services' BitmapDescriptor: names a marker image (a drawable resource id);
// nothing is drawn here.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
