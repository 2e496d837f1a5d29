/*
 * Stores a copy of the track with its figure type set to Area, under the map loading flag.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.Track

internal fun MapVM.convertTrackToAreaBlock(track: Track) {
    setMapLoading(true)
    val area = track.copy(type = FigureType.Area)
    figuresRepository.updateTrack(area)
    setMapLoading(false)
}
