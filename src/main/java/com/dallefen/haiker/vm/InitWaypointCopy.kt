package com.dallefen.haiker.vm

import com.dallefen.haiker.model.WayPoint

private suspend fun MapVM.initWaypointCopy(waypoint: WayPoint) {
    setMapLoading(true)
    val maps = myMapsRepository.dao.getAllGroups().toMutableList()
    // Move the currently opened map to the top of the list
    val current = currentMap.value!!
    // Removing first keeps the current map from appearing twice. If it is absent, it is still
    // inserted.
    maps.remove(current)
    maps.add(0, current)
    navigateEvents.postValue(InitWaypointCopy(waypoint, maps))
    setMapLoading(false)
}
