package com.dallefen.haiker.vm

import com.dallefen.haiker.R
import com.dallefen.haiker.model.WayPoint
import app.log.Logger2

internal suspend fun MapVM.deleteWaypointBlock(point: WayPoint) {
    try {
        setMapLoading(true)
        figuresRepository.dao.deleteWaypoint(point)
    } catch (e: Exception) {

        // Failures are logged and shown as a toast, never rethrown to the caller.
        Logger2.printThrowable(e)
        showToast(hint = R.string.map_data_error)
        setMapLoading(false)
    }
}
