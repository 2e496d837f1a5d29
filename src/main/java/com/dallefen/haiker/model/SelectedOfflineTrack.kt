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
		// The style is set before update(10) in both methods, so the update uses the new style.
		pathLayer.style = RouteStyles.trackStyle(track.renderColor, defaultWidth)
		pathLayer.updater.update(10)
	}

	override fun unselect() {
		pathLayer.style = RouteStyles.selectedTrackStyle(track.renderColor, defaultWidth)
		pathLayer.updater.update(10)
	}
}
