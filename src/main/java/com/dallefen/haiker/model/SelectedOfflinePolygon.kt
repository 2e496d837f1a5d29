/*
 * Highlights a track's polygon by swapping its style, and both styles use the track's render color
 * and the default width.
 */
package com.dallefen.haiker.model

import styling.RouteStyles
import org.oscim.layers.vector.geometries.PolygonDrawable
import java.io.Serializable

data class SelectedOfflinePolygon(
	val layer: PolygonDrawable,
	val track: Track,
	val defaultWidth: Int,
) : SelectedFigure, Serializable {
	override fun select() {
		layer.style = RouteStyles.selectedPolygonStyle(track.getRenderColor(), defaultWidth)
	}

	override fun unselect() {
		layer.style = RouteStyles.polygonStyle(track.getRenderColor(), defaultWidth)
	}
}
