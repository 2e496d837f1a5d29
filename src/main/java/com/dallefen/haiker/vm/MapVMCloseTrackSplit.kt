/*
 * Leaves track splitting by removing split-point markers, clearing the splitter's points, track
 * and message, then returning to overview.
 */
package com.dallefen.haiker.vm

internal fun MapVM.closeTrackSplitBlock() {
    trackSplitter.apply {
        points.forEach { point ->
            point.marker.remove()
        }
        points = emptyList()
        track = null
        messageLiveData.value = null
    }
    creatorState.value = OverviewState.INSTANCE
}
