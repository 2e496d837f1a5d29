/*
 * Builds display text for the entry in points whose figureId matches markerId. It produces
 * coordinates on one line, the point number, elevation, timestamp and two distance texts,
 * formatted by ConversionManager and wrapped in string resources. The list is split at the match
 * into a head and a tail, and each is measured by trackLength. Returns null for a null list, no
 * match, or a match without a point.
 */
package com.dallefen.haiker.util

import android.content.Context
import com.dallefen.haiker.Config
import com.dallefen.haiker.R
import com.dallefen.haiker.creator.models.FigureCreationPoint
import geo.trackLength
import javax.inject.Inject
import app.log.Logger2 as Logger

class ImportHelper @Inject constructor(
    private val context: Context,
    private val conversionManager: ConversionManager
) {

    private val tag = ImportHelper::class.java.simpleName

    fun createPointDetails(markerId: String, points: List<FigureCreationPoint>?): PointDetails? {
         if(points == null){
             return null
         }

        // Only the first matching entry is used, and a match whose point is null also yields null.
        val editPoint = points.firstOrNull { it.figureId == markerId } ?: return null
        val point = editPoint.point ?: return null

        val coordsText = conversionManager.formatCoordinates(
            point.latitude, point.longitude).print(false)

        // An empty markerId skips this step and leaves both distance fields null.
        val distanceTexts: Pair<String, String>? = if (markerId.isNotEmpty()) {
            val insertIndex = points.indexOfFirst { it.figureId == markerId }

            // A failure here is logged and drops only the distance texts, so the other fields are
            // still built.
            if (insertIndex < 0 || insertIndex >= points.size) {
                Logger.error(tag,"Failed to calculate distances to ends. Position not found")
                null
            } else {
                // Both sublists include the match: with five points and the match at index 2,
                // firstPart holds indices 0 to 2 and lastPart holds 2 to 4.
                val firstPart = points.subList(0, insertIndex + 1)
                val lastPart = points.subList(insertIndex, points.size)

                // Each sublist's points go to trackLength (open), and formatDistance turns the two
                // results into text.
                val distanceToStart = trackLength(firstPart.map { it.point }, false)
                val distanceToEnd = trackLength(lastPart.map { it.point }, false)

                val distanceToStartText = conversionManager.formatDistance(distanceToStart)
                val distanceToEndText = conversionManager.formatDistance(distanceToEnd)

                Pair(distanceToStartText, distanceToEndText)
            }
        } else {
            null
        }

        val distanceFromStart = distanceTexts?.let { context.getString(R.string.point_info_distance, it.first)}
        val distanceToFinish = distanceTexts?.let { context.getString(R.string.point_info_distance_finish, it.second)}
        // Shows the 1-based position of the selected entry, so index 2
        // prints as 3.
        val pointNr = points.indexOfFirst{ it.figureId == markerId }.let { context.getString(R.string.point_info_number, it + 1) }
        val elevation = point.elevation.let {
            // An elevation of exactly 0.0 prints as a dash, not a formatted value.
            if(it == 0.0){
                context.getString(R.string.map_info_elevation) +  ": -"
            } else {
                context.getString(R.string.map_info_elevation) +  ": " + conversionManager.formatElevation(it)
            }
        }

        val formattedTimestamp: String? = point.timeStamp?.let {
            // A formatting exception is logged and leaves the timestamp null instead of failing
            // the whole result.
            try {
                Config.dateFormat.format(it)
            } catch (e: Exception) {
                Logger.printThrowable(e)
                null
            }
        }
        return PointDetails(coordsText,  elevation,  pointNr, formattedTimestamp, distanceFromStart, distanceToFinish)
    }
}
