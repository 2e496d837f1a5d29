/*
 * Inserts one waypoint through the figures DAO with the map loading flag set; a failed insert is
 * logged, shown as a generic toast and clears the flag.
 */
package com.dallefen.haiker.vm

import app.log.Logger2
import com.dallefen.haiker.R
import com.dallefen.haiker.model.WayPoint

internal fun MapVM.addWaypointBlock(waypoint: WayPoint) {
    setMapLoading(true)
    try {
        figuresRepository.dao.insertWaypoints(waypoint)
    } catch (e: Exception) {
        Logger2.printThrowable(e)
        showToast(R.string.error_message_generic)
        setMapLoading(false)
    }
}
