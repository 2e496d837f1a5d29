/*
 * Computes the total track length and area for each map from its stored figures, then publishes
 * the enriched list to mutableMaps.
 */
package com.dallefen.haiker.vm

import geo.polygonArea
import geo.trackLength
import com.dallefen.haiker.db.MapWithCounts
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.Track

internal fun MyMapsVM.calculateMapCounts(maps: List<MapWithCounts>) {
    val filledMaps = ArrayList<MapWithCounts>(maps.size)
    maps.forEach { item ->
        val figures = figuresRepository.loadFigures(item.id)
        val tracks = figures.filterIsInstance<Track>()
        // Only Track figures are counted; those of type Track add to the distance and those of
        // type Area add to the area.
        val tracksLines = tracks.filter { it.type == FigureType.Track }
        val tracksAreas = tracks.filter { it.type == FigureType.Area }

        val length = tracksLines.sumOf { trackLength(it.points) }
        val area = tracksAreas.sumOf { polygonArea(it.points) }
        // Zero totals become null values and null text, so a map with no tracks shows neither
        // distance nor area.
        val distanceText = if (length > 0) conversionManager.formatDistance(length) else null
        val areaText = if (area > 0) conversionManager.formatArea(area) else null
        val filledMap = item.copy(
            distance = if (length > 0) length else null,
            area = if (area > 0) area else null,
            distanceText = distanceText,
            areaText = areaText
        )
        filledMaps.add(filledMap)
    }
    // The list is posted once, after every map has been processed.
    mutableMaps.postValue(filledMaps)
}
