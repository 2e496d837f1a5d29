// Stand-in for the Google Maps SDK's OnMapReadyCallback (the SDK is a renderer that cannot run here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
