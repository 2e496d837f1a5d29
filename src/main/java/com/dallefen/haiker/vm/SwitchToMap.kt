/*
 * Runs the same steps as loadBlock, but a failure is logged and shown as a toast instead of
 * thrown.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.R
import app.log.Logger2

internal fun MapVM.switchToMapBlock(mapId: Int) {
    try {
        preferences.setLastOpenedMapId(mapId)
        selectedMapId.value = mapId
    } catch (e: Exception) {
        Logger2.logErrorWithTrace("Failed to switch map", e)
        showToast(R.string.failed_to_switch_map)
    }
}
