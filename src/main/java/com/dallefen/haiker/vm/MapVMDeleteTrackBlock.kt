package com.dallefen.haiker.vm

import com.dallefen.haiker.R
import com.dallefen.haiker.model.Track
import app.log.Logger2

/**
 * Loading is switched on inside the try, so a failure is logged and toasted instead of rethrown.
 */
internal suspend fun MapVM.deleteTrackBlock(track: Track) {
    try {
        setMapLoading(true)
        figuresRepository.dao.deleteTrack(track)
    } catch (e: Exception) {

        Logger2.printThrowable(e)
        showToast(hint = R.string.map_data_error)
    }

    // Reached after success and after a caught failure, so loading is cleared either way.
    setMapLoading(false)
}
