package com.dallefen.haiker.vm

import com.dallefen.haiker.R
import com.dallefen.haiker.model.MapPoint
import app.log.Logger2

internal suspend fun MapVM.updateTrackPoints(
    trackId: String,
    points: List<MapPoint>
) {
    try {
        setMapLoading(true)
        figuresRepository.dao.updateTrackPoints(
            trackId,
            figuresRepository.converters.fromMapPointsList(points)
        )
        // Track creation closes only after the points write succeeds; a failure keeps it open.
        closeTrackCreation()
    } catch (e: Exception) {
        Logger2.printThrowable(e)
        showToast(R.string.errors_unknown)
        setMapLoading(false)
    }
}
