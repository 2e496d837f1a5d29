/*
 * Deletes points from the loaded track after pushing a copy of its points onto undoStack, and
 * refuses (no undo entry) when too few points would remain.
 */
package com.dallefen.haiker.vm

import android.content.Context
import base.UiResult
import com.dallefen.haiker.R
import com.dallefen.haiker.model.MapPoint

internal fun TrackPointsViewModel.deletePointsTask(
    context: Context,
    points: List<MapPoint>
) {
    errorLiveData.postValue(true)
    val fig = trackLiveData.value?.track
    fig!!
    // The track size minus the deleted count must reach minRequiredPoints: with a minimum of 2,
    // five points allow deleting three (5 > 4).
    if (fig.points.size > fig.type.minRequiredPoints + points.size - 1) {
        undoStack.add(ArrayList(fig.points))
        fig.coordinates.removeAll(points)
        loadTrack(context, fig)
        saveLiveData.postValue(emptyList<MapPoint>())
    } else {
        val message = context.getString(R.string.minimum_points_required, fig.type.minRequiredPoints)
        undoLiveData.postValue(UiResult(Error(message)))
    }
    errorLiveData.postValue(false)
}
