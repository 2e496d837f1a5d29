/*
 * Writes the loaded track through figuresRepository, then sends a ShowSettings event through
 * undoLiveData.
 */
package com.dallefen.haiker.vm

import base.UiResult

internal fun TrackPointsViewModel.saveTask() {
    errorLiveData.postValue(true)

    val fig = trackLiveData.value?.track
    fig!!
    figuresRepository.updateFigure(fig)

    errorLiveData.postValue(false)
    undoLiveData.postValue(UiResult(ShowSettings.INSTANCE))
}
