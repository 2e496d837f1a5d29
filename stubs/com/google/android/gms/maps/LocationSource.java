// Stand-in for the Google Maps SDK's LocationSource (the SDK is a renderer that cannot run here): feeds the my-location layer.
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
