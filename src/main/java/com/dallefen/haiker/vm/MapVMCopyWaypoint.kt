package com.dallefen.haiker.vm

import figures.withId
import com.dallefen.haiker.model.WayPoint
import java.util.UUID

suspend fun MapVM.copyWaypoint(waypoint: WayPoint, toMapId: Int, deleteOriginal: Boolean) {
    setMapLoading(true)
    // The copy is inserted before the original is deleted, so a failed insert keeps the original.
    val copy = waypoint.copy(id = UUID.randomUUID().toString(), mapId = toMapId)
    figuresRepository.insertFigures(copy.withId())
    if (deleteOriginal) {
        figuresRepository.dao.deleteWaypoint(waypoint)
    }
}
