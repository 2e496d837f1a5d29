// Stand-in for the Google Maps SDK's MapsInitializer (the SDK is a renderer that cannot run here): nothing to load.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {}

    /** Returns ConnectionResult.SUCCESS. */
    public static synchronized int initialize(Context context) { return 0; }
}
