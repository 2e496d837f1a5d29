// Stand-in for the Google Maps SDK's CameraUpdate (the SDK is a renderer that cannot run here): a camera move worked out on the map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import java.util.function.Function;

public final class CameraUpdate {
    final Function<GoogleMap, CameraPosition> move;

    CameraUpdate(Function<GoogleMap, CameraPosition> move) { this.move = move; }
}
