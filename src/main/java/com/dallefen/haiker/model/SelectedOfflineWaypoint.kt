package com.dallefen.haiker.model

import marker.MarkerFigure
import marker.MarkerSymbolItem
import java.io.Serializable

data class SelectedOfflineWaypoint(
	val marker: MarkerFigure,
	val wayPoint: WayPoint,
	val selectedIcon: MarkerSymbolItem,
) : SelectedFigure, Serializable {
	/**
	 * Captured once at construction, so unselect restores the icon shown before selection.
	 */
	private val originalIcon = marker.icon

	override fun select() {
		marker.icon = selectedIcon
	}

	override fun unselect() {
		marker.icon = originalIcon
	}
}
