package com.dallefen.haiker.vm

import com.dallefen.haiker.R
import com.dallefen.haiker.model.Track
import app.event.MapEditorController
import app.log.Logger2

internal suspend fun MapVM.initTrackSplitBlock(track: Track, map: MapEditorController) {
    setMapLoading(true)

    try {
        // Split mode is entered first; a failure in either call is logged and loading still
        // clears.
        startTrackSplit()

        trackSplitter.startSplit(track, map)
    } catch (e: Exception) {
        Logger2.printThrowable(e)
        showToast(hint = R.string.map_data_error)
    }

    setMapLoading(false)
}
