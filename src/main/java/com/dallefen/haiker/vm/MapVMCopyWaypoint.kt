/*
 * Copies a waypoint to another map under a fresh random UUID, optionally deleting the original.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.WayPoint
import java.util.UUID

internal fun MapVM.copyWaypointBlock(waypoint: WayPoint, toMapId: Int, deleteOriginal: Boolean) {
    setMapLoading(true)
    val copy = waypoint.copy(id = UUID.randomUUID().toString(), groupId = toMapId)
    figuresRepository.insertFigures(listOf(copy))
    // Deletion runs after the insert, so an insert that throws leaves the original in place.
    if (deleteOriginal) {
        figuresRepository.dao.deleteWaypoint(waypoint)
    }
    setMapLoading(false)
}
