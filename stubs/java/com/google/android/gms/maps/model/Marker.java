// Stand-in for Google Play services' Marker: a marker kept by GoogleMap, with a movable position.
package com.google.android.gms.maps.model;

public final class Marker {
    private LatLng position;

    /** Used by GoogleMap.addMarker. */
    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
