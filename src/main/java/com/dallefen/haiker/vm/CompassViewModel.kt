/*
 * Saves a waypoint through the repository's DAO, logging and swallowing any exception, so callers
 * never see a failure.
 */
package com.dallefen.haiker.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.log.Logger2
import com.dallefen.haiker.model.WayPoint
import figures.FigureRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CompassViewModel(private val figuresRepository: FigureRepository) : ViewModel() {

    fun addWaypoint(waypoint: WayPoint) {
        // Stores the waypoint off the main thread; the launch is cancelled if the view model is
        // cleared first.
        viewModelScope.launch(Dispatchers.IO) {
        try {
            figuresRepository.dao.insertWaypoints(waypoint)
        } catch (e: Exception) {
            Logger2.printThrowable(e)
        }
        }
    }
}
