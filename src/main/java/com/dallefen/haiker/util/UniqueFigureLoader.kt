package com.dallefen.haiker.util

import app.log.Logger2
import com.dallefen.haiker.model.MapFigure
import figures.FigureRepository

class UniqueFigureLoader(val figuresRepository: FigureRepository) {
    // Returns the figures whose points repeat those of an earlier figure
    fun findDuplicates(mapId: Int): List<MapFigure>? {
        return try {
            val allFigures = figuresRepository.loadFigures(mapId)
            // add returns false for points already seen, so the filter keeps the first figure for
            // each set of points.
            val seenPoints = hashSetOf<Any?>()
            val distinctFigures = allFigures.filter { seenPoints.add(it.points) }

            // This is empty only when no figures were loaded.
            if (distinctFigures.isEmpty()) {
                allFigures.toList()
            } else {
                // A figure repeats when an earlier figure already had the same points.
                val seenAgain = hashSetOf<Any?>()
                allFigures.filter { !seenAgain.add(it.points) }
            }
        } catch (e: Exception) {
            Logger2.printThrowable(e)
            null
        }
    }
}
