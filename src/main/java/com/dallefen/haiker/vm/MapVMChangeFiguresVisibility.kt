/*
 * Shows or hides every figure of the current map in one DAO update, with the map loading flag set
 * around it.
 */
package com.dallefen.haiker.vm

import app.log.Logger2
import com.dallefen.haiker.R

internal fun MapVM.changeFiguresVisibilityBlock(show: Boolean) {
    setMapLoading(true)
    try {
        // A null current map throws here and ends in the error toast.
        val currentMapId = currentMap.value!!.id
        figuresRepository.dao.updateMapFiguresVisibility(currentMapId, show)
    } catch (e: Exception) {
        Logger2.printThrowable(e)
        showToast(R.string.error_message_change_figures_visibility)
    }
    setMapLoading(false)
}
