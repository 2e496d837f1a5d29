/*
 * Turns a MapFigure into a ListMapFigure row for a list. The row holds a summary text chosen by
 * the figure's kind, ascent and descent strings for tracks, and a date range built from the first
 * and last point timestamps. All numbers are formatted through the given ConversionManager, and
 * labels come from string resources.
 */
package com.dallefen.haiker.util

import android.content.Context
import com.dallefen.haiker.R
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.vm.ListMapFigure
import extensions.dateRange
import geo.polygonArea
import geo.trackLength
import java.util.Locale

class ListMapFigureFactory(
    private val context: Context,
    private val conversionManager: ConversionManager,
    ) {
    fun toListItem(
        mapFigure : MapFigure): ListMapFigure {
        // Area tracks join a length and an area with a slash, plain tracks show only a distance,
        // and waypoints show coordinates with the elevation on a second line. Any other figure
        // gets empty text.
        val text = when(mapFigure) {
            is Track -> {
                when(mapFigure.type) {
                    FigureType.Area -> {
                        val length = String.format(Locale.US, "%s: %s", context.getString(R.string.length), conversionManager.formatDistance(trackLength(mapFigure.points, true)))
                        val duration = String.format(Locale.US, "%s: %s", context.getString(R.string.area_lists), conversionManager.formatArea(polygonArea(mapFigure.points)))
                        String.format("%s /  %s", length, duration)
                    }
                    FigureType.Track -> String.format(Locale.US, "%s: %s",  context.getString(R.string.distance), conversionManager.formatDistance(trackLength(mapFigure.points)))
                }
            }
            is WayPoint -> conversionManager.formatCoordinates(mapFigure.coordinate.latitude, mapFigure.coordinate.longitude).print(false) + "\n" + context.getString(R.string.elevation) + ": " + conversionManager.formatElevation(mapFigure.coordinate.elevation)
            else -> ""
        }
        // Ascent and descent are summed separately over consecutive points, so a dip followed by a
        // climb adds to both totals instead of cancelling out. Non-track figures get two empty
        // strings.
        val elevations = if (mapFigure is Track) {
            var asc = 0.0
            var dec = 0.0
            var previousElevation = 0.0
            // Every point is walked, and index 0 only seeds previousElevation.
            // For elevations 100, 120, 110, 130 this gives ascent 40 and descent 10.
            mapFigure.points.forEachIndexed { index, trackPoint ->
                val newElevation = trackPoint.elevation
                if (index>0) {
                    when {
                        newElevation > previousElevation -> asc += newElevation - previousElevation
                        newElevation < previousElevation -> dec += previousElevation - newElevation
                    }
                }
                previousElevation = newElevation
            }
            // Both strings stay empty unless there was ascent or descent, so a track with no
            // elevation change shows neither.
            if (asc != 0.0 || dec != 0.0) Pair(conversionManager.formatElevation(asc), conversionManager.formatElevation(dec)) else Pair("", "")
        } else Pair("", "")
        // An empty point list passes null for both ends of the range, and a single point passes
        // its own timestamp as both ends.
        val dates = mapFigure.points.firstOrNull()?.timeStamp dateRange mapFigure.points.lastOrNull()?.timeStamp
        // The pair's first value is the ascent and its second is the descent, matching the order
        // of the constructor arguments.
        return ListMapFigure(mapFigure, text, elevations.first, elevations.second, dates)
    }
}
