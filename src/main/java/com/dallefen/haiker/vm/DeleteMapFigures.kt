/*
 * Deletes the tracks and waypoints found in the selection, tracks first. Both repository calls run
 * even when a list is empty; if the track delete throws, the waypoints are not deleted and a
 * generic error is shown.
 */
package com.dallefen.haiker.vm

import android.content.Context
import com.dallefen.haiker.R
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import app.log.Logger2.printThrowable

/**
 * Delete the selected tracks, areas and waypoints.
 */
internal fun MapFiguresVM.deleteMapFiguresTask(selected: List<MapFigure>, context: Context) {
    setLoading(true)
    try {
        val tracks = selected.filterIsInstance<Track>()
        figureRepository.deleteTracks(tracks)
        val waypoints = selected.filterIsInstance<WayPoint>()
        figureRepository.deleteWaypoints(waypoints)
    } catch (e: Exception) {
        printThrowable(e)
        showError(context.getString(R.string.an_error_occurred))
    } finally {
        setLoading(false)
    }
}
