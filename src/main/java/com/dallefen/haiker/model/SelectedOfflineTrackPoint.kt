/*
 * Selects a track point by setting its dot's marker icon, and removes the dot from the dot's own
 * layer.
 */
package com.dallefen.haiker.model

import org.oscim.layers.marker.MarkerSymbol
import app.map.overlay.MapFigureDot
import java.io.Serializable

data class SelectedOfflineTrackPoint(
	override val id: String,
	val marker: MapFigureDot,
	val selectedIcon: MarkerSymbol
) : SelectedTrackMarker, Serializable {
	override fun select() {
		marker.markerIcon = selectedIcon
	}

	override fun unselect() {
		// Clears the icon rather than restoring an earlier one.
		marker.markerIcon = null
	}

	override fun remove() {
		marker.layer.removeItem(marker)
	}
}
