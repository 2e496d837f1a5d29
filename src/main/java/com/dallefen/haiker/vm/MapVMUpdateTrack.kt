/*
 * Saves an edited track via the repository under the map loading flag; failures are logged,
 * toasted and clear loading.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.R
import com.dallefen.haiker.model.Track
import app.log.Logger2

internal fun MapVM.updateTrackBlock(
    track: Track
) {
    try {
        setMapLoading(true)
        figuresRepository.updateTrack(track)
    } catch (e: Exception) {
        Logger2.printThrowable(e)
        showToast(R.string.errors_unknown)
        setMapLoading(false)
    }
}
