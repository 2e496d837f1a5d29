// Stand-in for the Google Maps SDK's StampStyle (the SDK is a renderer that cannot run here): an image repeated along a stroke.
package com.google.android.gms.maps.model;

public class StampStyle {
    private final BitmapDescriptor stamp;

    StampStyle(BitmapDescriptor stamp) { this.stamp = stamp; }

    public BitmapDescriptor getStamp() { return stamp; }
}
