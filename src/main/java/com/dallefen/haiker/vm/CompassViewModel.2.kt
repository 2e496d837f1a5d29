package com.dallefen.haiker.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallefen.haiker.model.WayPoint
import figures.FigureRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CompassViewModel(private val figuresRepository: FigureRepository) : ViewModel() {

    fun addWaypoint(point: WayPoint) {
        // Stores the waypoint off the main thread; the launch is cancelled if the view model is
        // cleared first.
        viewModelScope.launch(Dispatchers.IO) {
            figuresRepository.addWayPointInRecorder(point)
        }
    }
}
