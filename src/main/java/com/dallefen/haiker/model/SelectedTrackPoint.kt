/*
 * A selectable track point marker: selecting and unselecting swap the marker icon between two
 * MapItemFactory styles, and remove takes the marker off the map.
 */
package com.dallefen.haiker.model

import app.di.MapItemFactory
import com.google.android.gms.maps.model.Marker as MapMarker
import java.io.Serializable

data class SelectedTrackPoint constructor(override val id: String, val marker: MapMarker) : SelectedTrackMarker, Serializable {
    override fun remove() {
        marker.remove()
    }

    override fun select() {
        marker.setIcon(MapItemFactory.trackStyle.value)
    }

    override fun unselect() {
        // Icon failures are printed and swallowed.
        try {
            marker.setIcon(MapItemFactory.trackPointStyle.value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
