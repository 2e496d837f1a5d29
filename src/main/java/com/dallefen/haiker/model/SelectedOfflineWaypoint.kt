/*
 * Highlights a waypoint marker by swapping in a selected icon, then restores the icon it had when
 * this object was built.
 */
package com.dallefen.haiker.model

import org.oscim.layers.marker.MarkerItem as MarkerFigure
import org.oscim.layers.marker.MarkerSymbol
import java.io.Serializable

data class SelectedOfflineWaypoint(
	val marker: MarkerFigure,
	val wayPoint: WayPoint,
	val selectedIcon: MarkerSymbol,
) : SelectedFigure, Serializable {
	/**
	 * Read once at construction, and unselect always returns the marker to this value.
	 */
	private val originalIcon = marker.marker

	override fun select() {
		marker.marker = selectedIcon
	}

	override fun unselect() {
		marker.marker = originalIcon
	}
}
