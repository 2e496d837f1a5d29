/*
 * Writes an edited waypoint straight to the DAO under the loading flag; exceptions are logged,
 * toasted and clear loading.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.R
import com.dallefen.haiker.model.WayPoint
import app.log.Logger2

internal fun MapVM.updateWaypointBlock(
    waypoint: WayPoint
) {
    try {
        setMapLoading(true)
        figuresRepository.dao.updateWaypoint(waypoint)
    } catch (e: Exception) {
        Logger2.printThrowable(e)
        showToast(R.string.errors_unknown)
        setMapLoading(false)
    }
}
