// Stand-in for play-services-location's LocationCallback (a device service): receives location results.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {}
}
