/*
 * Writes the loaded track through figuresRepository, then sends a ShowSettings event through
 * undoLiveData.
 */
package com.dallefen.haiker.vm

import base.UiResult

suspend fun TrackPointsVM.saveTask() {
    errorLiveData.i(true)

    val fig = trackLiveData.d()?.track
    fig!!
    figuresRepository.updateFigure(fig)

    errorLiveData.i(false)
    undoLiveData.i(UiResult(SettingsEvent.ShowSettings))
}
