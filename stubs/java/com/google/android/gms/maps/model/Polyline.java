// Stand-in for Google Play services' Polyline: a line kept by GoogleMap, holding its points.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;

    /** Used by GoogleMap.addPolyline. */
    public Polyline(PolylineOptions options) {
        this.points = new ArrayList<LatLng>(options.getPoints());
    }

    /** A copy of the points, as the real class returns. */
    public List<LatLng> getPoints() {
        return new ArrayList<LatLng>(points);
    }
}
