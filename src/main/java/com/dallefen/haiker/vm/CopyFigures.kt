/*
 * Copies tracks and waypoints into another map under new random ids, then deletes the originals
 * when asked. Copies are inserted before anything is deleted, so a failed insert leaves the
 * originals untouched, while a failed delete leaves both sets. Figures of any other subtype are
 * neither copied nor deleted.
 */
package com.dallefen.haiker.vm

import android.content.Context
import com.dallefen.haiker.R
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import java.util.UUID
import app.log.Logger2.printThrowable

/**
 * Copy figures to a different map and optionally delete the originals.
 */
internal fun MapFiguresVM.copyFiguresTask(
    figures: List<MapFigure>,
    deleteOriginal: Boolean,
    context: Context,
    toMapId: Int,
) {
    setLoading(true)
    try {
        val tracks = figures.filterIsInstance<Track>()
        val waypoints = figures.filterIsInstance<WayPoint>()
        val copyTracks = tracks.map {
            val copy = it.copy(id = UUID.randomUUID().toString(), groupId = toMapId)
            // The color is carried over explicitly from the source track onto each copy.
            copy.setColor(it.getColor())
            copy
        }
        // Repository calls are skipped for empty lists, here and below.
        if (copyTracks.isNotEmpty()) {
            figureRepository.insertFigures(copyTracks)
        }
        val copyWaypoints = waypoints.map {
            it.copy(
                id = UUID.randomUUID().toString(),
                groupId = toMapId,
                color = it.color,
            )
        }
        if (copyWaypoints.isNotEmpty()) {
            figureRepository.insertFigures(copyWaypoints)
        }
        if (deleteOriginal) {
            if (tracks.isNotEmpty()) {
                figureRepository.deleteTracks(tracks)
            }
            if (waypoints.isNotEmpty()) {
                figureRepository.deleteWaypoints(waypoints)
            }
        }
    } catch (e: Exception) {
        // Errors are logged and reported with a generic message.
        printThrowable(e)
        showError(context.getString(R.string.an_error_occurred))
    } finally {
        setLoading(false)
    }
}
