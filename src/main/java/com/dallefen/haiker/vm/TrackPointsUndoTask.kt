/*
 * Replaces the loaded track's coordinates with a mutable copy of the given snapshot and reloads
 * it.
 */
package com.dallefen.haiker.vm

import android.content.Context
import com.dallefen.haiker.model.MapPoint

internal fun TrackPointsViewModel.undoTask(
    context: Context,
    last: List<MapPoint>
) {
    errorLiveData.postValue(true)
    val fig = trackLiveData.value?.track
    fig!!
    fig.coordinates = last.toMutableList()
    loadTrack(context, fig)
    errorLiveData.postValue(false)
}
