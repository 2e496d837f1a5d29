/*
 * Reverses a track's points and saves it, with loading shown until done.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.Track

internal fun MapVM.reverseBlock(track: Track) {
    setMapLoading(true)
    try {
        val coords = track.points
        // Every reversed point takes the old last timestamp, and an empty track throws here.
        val timeStamp = coords.last().timeStamp
        track.coordinates = (coords.reversed().map { it.copy(timeStamp = timeStamp) }.toMutableList())
        figuresRepository.updateTrack(track)
    } finally {
        setMapLoading(false)
    }
}
