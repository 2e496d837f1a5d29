/*
 * Switches a figure between track and area, refusing when it has fewer points than the target type
 * needs, and stores the result. The loading flag is set first and cleared in finally on every
 * path, including the early return.
 */
package com.dallefen.haiker.vm

import android.content.Context
import com.dallefen.haiker.R
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.Track
import app.log.Logger2.printThrowable

/**
 * Convert a track to an area or an area to a track.
 */
internal fun MapFiguresVM.convertFigureTask(track: Track, context: Context) {
    setLoading(true)
    try {
        val newType = when (track.type) {
            FigureType.Track -> FigureType.Area
            FigureType.Area -> FigureType.Track
        }
        val requiredPoints = newType.minRequiredPoints
        if (track.points.size < requiredPoints) {
            showError(context.getString(R.string.needs_at_least_a_certain_amount_of_points, requiredPoints))
            return
        }
        // copy keeps every property except type, the id included.
        val newFigure = track.copy(type = newType)
        figureRepository.updateFigure(newFigure)
    } catch (e: Exception) {
        printThrowable(e)
        showError(context.getString(R.string.an_error_occurred))
    } finally {
        setLoading(false)
    }
}
