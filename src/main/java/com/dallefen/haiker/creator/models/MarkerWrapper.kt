/*
 * Adapts a Google Maps Marker to MapMarker, with the id read from the marker's String tag and
 * every other call passed straight to the marker, which must be assigned first.
 */
package com.dallefen.haiker.creator.models

import com.dallefen.haiker.model.MapPoint
import com.google.android.gms.maps.model.Marker

class MarkerWrapper : MapMarker {
    lateinit var marker: Marker

    override fun getId(): String = marker.tag as String

    override fun setPosition(loc: MapPoint) {
        marker.position = loc.geoPoint
    }

    override fun setVisible(visible: Boolean) {
        marker.isVisible = visible
    }

    override fun remove() {
        marker.remove()
    }
}
