/*
 * Replaces a track's stored points and then ends track creation; errors are logged, shown as a
 * generic toast and clear the loading flag.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.R
import com.dallefen.haiker.model.MapPoint
import app.log.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MapVM.updateTrackPointsBlock(
    trackId: String,
    points: List<MapPoint>
) {
    try {
        setMapLoading(true)
        // The DAO write runs on the IO dispatcher, and closeTrackCreation runs only after it
        // returns.
        withContext(Dispatchers.IO) {
            figuresRepository.dao.updateTrackPoints(
                trackId,
                figuresRepository.converters.fromMapPointsList(points)
            )
        }
        closeTrackCreation()
    } catch (e: Exception) {
        Logger2.printThrowable(e)
        showToast(R.string.errors_unknown)
        setMapLoading(false)
    }
}
