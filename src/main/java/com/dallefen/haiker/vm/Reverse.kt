package com.dallefen.haiker.vm

import com.dallefen.haiker.model.Track

private suspend fun MapVM.reverse(track: Track) {
    setMapLoading(true)
    val coords = track.points
    // All points take the former last timestamp; an empty track throws here.
    val timeStamp = coords.last().timeStamp
    track.setCoordinates(coords.reversed().map { it.copy(timeStamp = timeStamp) }.toMutableList())
    figuresRepository.updateTrack(track)
    setMapLoading(false)
}
