// Stand-in for Google Play services' CameraUpdate: a camera move; the stand-in map has no camera.
package com.google.android.gms.maps;

public final class CameraUpdate {

    CameraUpdate() {
    }
}
