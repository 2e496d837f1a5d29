/*
 * Replaces the loaded track's coordinates with a mutable copy of the given snapshot and reloads
 * it.
 */
package com.dallefen.haiker.vm

import android.content.Context
import com.dallefen.haiker.model.MapPoint

suspend fun TrackPointsVM.undoTask(
    context: Context,
    last: List<MapPoint>
) {
    errorLiveData.i(true)
    val fig = trackLiveData.d()?.track
    fig!!
    fig.coordinates = last.toMutableList()
    loadTrack(context, fig)
    errorLiveData.i(false)
}
