// Stand-in for android-maps-utils' ClusterItem (its clustering needs the Google Maps renderer): an item on the map.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();
    String getTitle();
    String getSnippet();
    Float getZIndex();
}
