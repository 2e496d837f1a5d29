package com.dallefen.haiker.model

import styling.RouteStyles
import org.oscim.layers.PathLayer as TrackPathLayer
import java.io.Serializable

data class SelectedOfflineTrack(
	val pathLayer: TrackPathLayer,
	val track: Track,
	val defaultWidth: Int,
) : SelectedFigure, Serializable {
	override fun select() {
		// The style is set before the points are set again in both methods, so the rebuilt line uses
		// the new style.
		pathLayer.setStyle(RouteStyles.selectedTrackStyle(track.getRenderColor(), defaultWidth))
		pathLayer.setPoints(ArrayList(pathLayer.points))
	}

	override fun unselect() {
		pathLayer.setStyle(RouteStyles.trackStyle(track.getRenderColor(), defaultWidth))
		pathLayer.setPoints(ArrayList(pathLayer.points))
	}
}
