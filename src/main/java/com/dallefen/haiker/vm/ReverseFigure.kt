/*
 * Reverses a track's point order and stores it.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.Track

internal fun MapFiguresVM.reverseFigureTask(track: Track) {
    setLoading(true)
    try {
        val points = track.points
        val reversed = points.asReversed()
        // Every reversed point takes the timestamp of the original first point.
        val endAt = reversed.last().timeStamp
        val coordinates =
            reversed.map {
                it.copy(timeStamp = endAt)
            }
        // The track object is changed in place before the update.
        track.coordinates = coordinates.toMutableList()
        figureRepository.updateFigure(track)
    } finally {
        setLoading(false)
    }
}
