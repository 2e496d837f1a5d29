/*
 * Saves a waypoint through the repository's DAO, logging and swallowing any exception, so callers
 * never see a failure.
 */
package com.dallefen.haiker.vm

import app.log.Logger2
import com.dallefen.haiker.model.WayPoint
import figures.FigureRepository

class CompassViewModel(private val figuresRepository: FigureRepository) {

    suspend fun addWaypoint(waypoint: WayPoint) {
        try {
            figuresRepository.dao.insertWaypoints(waypoint)
        } catch (e: Exception) {
            Logger2.printThrowable(e)
        }
    }
}
