/*
 * Deletes points from the loaded track after pushing a copy of its points onto undoStack, and
 * refuses when too few points would remain.
 */
package com.dallefen.haiker.vm

import android.content.Context
import base.UiResult
import com.dallefen.haiker.R
import com.dallefen.haiker.model.MapPoint

suspend fun TrackPointsVM.deletePointsTask(
    context: Context,
    points: List<MapPoint>
) {
    errorLiveData.i(true)
    val fig = trackLiveData.d()?.track
    fig!!
    undoStack.add(ArrayList(fig.points))
    // The track size minus the deleted count must reach minRequiredPoints: with a minimum of 2,
    // five points allow deleting three (5 > 4).
    if (fig.points.size > fig.type.minRequiredPoints + points.size - 1) {
        fig.points.removeAll(points)
        loadTrack(context, fig)
        saveLiveData.i(emptyList())
    } else {
        val message = context.getString(R.string.minimum_points_required, fig.type.minRequiredPoints)
        undoLiveData.i(UiResult(TrackPointsMessage(message)))
    }
    errorLiveData.i(false)
}
