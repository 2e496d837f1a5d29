/*
 * Stores a copy of the area with its figure type set to Track, under the map loading flag.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.Track

internal fun MapVM.convertAreaToTrackBlock(area: Track) {
    setMapLoading(true)
    val track = area.copy(type = FigureType.Track)
    figuresRepository.updateTrack(track)
    setMapLoading(false)
}
