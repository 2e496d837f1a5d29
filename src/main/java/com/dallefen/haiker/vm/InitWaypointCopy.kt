package com.dallefen.haiker.vm

import com.dallefen.haiker.model.WayPoint

data class InitWaypointCopy(
    val waypoint: WayPoint,
    val maps: ArrayList<*>,
) : MapDialogEvent()

internal fun MapVM.initWaypointCopyBlock(waypoint: WayPoint) {
    setMapLoading(true)
    val maps = myMapsRepository.dao.getAllGroups().toMutableList()
    // Move the currently opened map to the top of the list
    val current = currentMap.value!!
    // Removing first keeps the current map from appearing twice. If it is absent, it is still
    // inserted.
    maps.remove(current)
    maps.add(0, current)
    dialogEvent.postValue(InitWaypointCopy(waypoint, ArrayList(maps)))
    setMapLoading(false)
}
