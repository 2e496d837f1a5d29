/*
 * Map-ready callback of the snapshot map: satellite map with its toolbar, compass and gestures off,
 * then hands the map to the generator's waiting snapshots.
 */
package com.dallefen.haiker.adapter;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;

import kotlinx.coroutines.CompletableDeferred;

public final class MapStyleApplier implements OnMapReadyCallback {
    public final MapSnapshotGenerator state;

    public MapStyleApplier(MapSnapshotGenerator state) {
        this.state = state;
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        CompletableDeferred<GoogleMap> job = this.state.getSnapshotSource();
        map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setAllGesturesEnabled(false);
        // Only resume the waiting job while it is still incomplete
        if (!job.isCompleted()) {
            job.complete(map);
        }
    }
}
