// Stand-in for Google Play services' LocationCallback: the type of the callback HomeFragment hands to
// FusedLocationProviderClient; nothing delivers fixes to it here.
package com.google.android.gms.location;

public abstract class LocationCallback {
}
