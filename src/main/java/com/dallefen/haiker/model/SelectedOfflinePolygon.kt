package com.dallefen.haiker.model

import styling.RouteStyles
import polygon.PolygonLayer
import java.io.Serializable

data class SelectedOfflinePolygon(
	val layer: PolygonLayer,
	val track: Track,
	val defaultWidth: Int,
) : SelectedFigure, Serializable {
	/**
	 * Both styles reuse the track's colour and defaultWidth; only the style variant differs.
	 */
	override fun select() {
		layer.style = RouteStyles.polygonStyle(track.renderColor, defaultWidth)
	}

	override fun unselect() {
		layer.style = RouteStyles.selectedPolygonStyle(track.renderColor, defaultWidth)
	}
}
