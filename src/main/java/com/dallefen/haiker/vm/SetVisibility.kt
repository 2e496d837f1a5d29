/*
 * Sets visibility on each given figure in place, then saves waypoints and tracks in a single DAO
 * call. Exceptions propagate after the loading flag is cleared.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint

internal fun MapFiguresVM.setVisibilityTask(
    figures: List<MapFigure>,
    visibility: Boolean,
) {
    setLoading(true)
    try {
        figures.forEach { it.isVisible = visibility }
        val allWaypoints = figures.filterIsInstance<WayPoint>()
        val allTracks = figures.filterIsInstance<Track>()
        figureRepository.dao.updateAll(allWaypoints, allTracks)
    } finally {
        setLoading(false)
    }
}
