package com.dallefen.haiker.model

import app.di.MapItemFactory
import maps.MapMarker
import java.io.Serializable

data class SelectedTrackPoint constructor(override val id: String, val marker: MapMarker) : SelectedTrackMarker, Serializable {
    override fun remove() {
        marker.e()
    }

    override fun select() {
        marker.f(MapItemFactory.trackStyle)
    }

    /**
     * Restores trackPointStyle; failures are printed, not rethrown, so unselect never throws.
     */
    override fun unselect() {
        try {
            marker.f(MapItemFactory.trackPointStyle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
