// Stand-in for the Google Maps SDK's Cap (the SDK is a renderer that cannot run here): a line end; the base is a butt cap.
package com.google.android.gms.maps.model;

public class Cap {
    Cap() {}
}
