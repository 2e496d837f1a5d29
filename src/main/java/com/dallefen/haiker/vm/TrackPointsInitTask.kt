/*
 * Looks up the track by id and loads it; a missing track sends ShowSettings through undoLiveData
 * and returns early.
 */
package com.dallefen.haiker.vm

import android.content.Context
import base.UiResult

internal fun TrackPointsViewModel.initTask(context: Context, trackId: String) {
    errorLiveData.postValue(true)
    val fig = figuresRepository.dao.getTrack(trackId)
        ?: run {
            undoLiveData.postValue(UiResult(ShowSettings.INSTANCE))
            errorLiveData.postValue(false)
            return
        }

    selectedIndex = fig.hashCode()
    loadTrack(context, fig)
    errorLiveData.postValue(false)
}
