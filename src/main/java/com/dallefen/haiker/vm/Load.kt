/*
 * Remembers the map id in preferences, then selects it as current.
 */
package com.dallefen.haiker.vm

internal fun MapVM.loadBlock(mapId: Int) {
    preferences.setLastOpenedMapId(mapId)
    selectedMapId.value = mapId
}
