// Stand-in for Google Play services' BitmapDescriptorFactory: makes BitmapDescriptors that keep the
// resource id they were made from.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
