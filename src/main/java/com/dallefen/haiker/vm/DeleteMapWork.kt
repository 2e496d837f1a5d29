/*
 * Deletes a map with its waypoints and tracks, moving the last opened map setting away first.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MyMap

internal fun MyMapsVM.deleteMapWork(m: MyMap) {
    if (m.id == preferences.lastOpenedMapId) {
        // Uses 0 when no other loaded map exists.
        val replacementMapId = maps.value?.firstOrNull { it.id != m.id }?.id ?: 0
        preferences.lastOpenedMapId = replacementMapId
    }
    val dao = myMapsRepository.dao
    dao.deleteGroup(m)
    dao.deleteGroupWaypoints(m.id)
    dao.deleteGroupTracks(m.id)
}
