/*
 * Looks up the track by id and loads it; a missing track sends ShowSettings through undoLiveData
 * and returns early.
 */
package com.dallefen.haiker.vm

import android.content.Context
import base.UiResult

suspend fun TrackPointsVM.initTask(context: Context, trackId: String) {
    errorLiveData.i(true)
    val fig = figuresRepository.dao.getTrack(trackId)?.let { it }
        ?: run {
            undoLiveData.i(UiResult(SettingsEvent.ShowSettings))
            return
        }

    selectedIndex = fig.hashCode()
    loadTrack(context, fig)
    errorLiveData.i(false)
}
