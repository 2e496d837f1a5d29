package com.dallefen.haiker.vm

/**
 * Stores the id in preferences first, then switches the selected map.
 */
private suspend fun MapVM.load(mapId: Int) {
    preferences.setLastOpenedMapId(mapId)
    selectedMapId.value = mapId
}
