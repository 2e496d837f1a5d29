/*
 * Walks a track's points once to sum distance, ascent and descent. When asked, the same pass
 * builds elevation and heart-rate chart entries keyed by converted distance. The entries are
 * wrapped in styled LineDataSets, and each chart is null when charts are off or it has nothing to
 * draw. Area and perimeter come from polygonArea and trackLength over the same points, and start
 * and end times from the first and last point.
 */
package com.dallefen.haiker.util

import android.content.Context
import android.graphics.Color
import com.dallefen.haiker.R
import com.dallefen.haiker.model.Track
import java.util.Locale
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.utils.Utils
import geo.polygonArea
import geo.trackLength

class TrackInfoBuilder(val conversionManager: ConversionManager) {
    /**
     * Chart x and elevation y values go through the converter. The returned distance, ascent and
     * descent stay in the raw units of the points.
     */
    fun buildTrackInfo(context: Context, track: Track, includeCharts: Boolean): TrackInfo {
        val items = track.points
        val elevationEntries = mutableListOf<Entry>()
        val heartRateEntries = mutableListOf<Entry>()

        val totalSize = items.size
        var distance = 0.0
        var prevElevation = 0.0
        var ascent = 0.0
        var descent = 0.0
        val converter = conversionManager

        // Every point gets a chart entry and counts toward ascent or descent. The last point has
        // no next point, so it adds no distance.
        for (idx in 0 until totalSize) {
            val current = items[idx]
            val next = items.getOrNull(idx + 1)
            // x is read before this point's segment is added. The first point sits at 0, and each
            // later point sits at the distance covered to reach it.
            val x = converter.convertDistance(distance)
            val currentElevation = converter.convertElevation(current.elevation)

            if (includeCharts) {
                // Each elevation entry carries its point in data, and its x is overwritten after
                // construction.
                elevationEntries.add(Entry(0f, currentElevation.toFloat()).also { it.data = current; it.x = x.toFloat() })
                // Points without a heart rate get no heart-rate entry, so that series can be
                // shorter than the elevation one.
                current.hr?.toInt()?.let { hr ->
                    heartRateEntries.add(Entry(0f, hr.toFloat()).also { it.x = x.toFloat() })
                }
            }

            if (next != null) distance += current.distance(next)
            // The first point only seeds prevElevation, and equal elevations add nothing. For 100,
            // 110, 105, ascent is 10 and descent is 5.
            if (idx > 0) {
                when {
                    prevElevation < current.elevation -> ascent += current.elevation - prevElevation
                    prevElevation > current.elevation -> descent += prevElevation - current.elevation
                }
            }
            prevElevation = current.elevation
        }

        // A track whose elevations are all 0.0 gets no elevation chart, even though entries were
        // built.
        val elevationChart: LineDataSet? = if (items.isEmpty() || items.all { it.elevation == 0.0 }) {
            null
        } else if (!includeCharts) {
            null
        } else {
            val label = String.format(Locale.US, "%s, %s", context.getString(R.string.common_elevation), converter.preferences.elevationUnitSystem.unit)
            LineDataSet(elevationEntries, label).apply {
                setDrawCircles(false)
                setDrawFilled(true)
                lineWidth = Utils.convertDpToPixel(0.3f)
                fillColor = Color.parseColor("#81c784")
                val lineColor = Color.parseColor("#81c784")
                // Replace the colour list with a single colour
                if (colors == null) {
                    colors = ArrayList()
                }
                colors.clear()
                colors.add(lineColor)
            }
        }

        val heartRateChart: LineDataSet? = if (!includeCharts || heartRateEntries.isEmpty()) {
            null
        } else {
            val label = String.format(Locale.US, "%s, %s", context.getString(R.string.common_heart_rate), "BPM")
            LineDataSet(heartRateEntries, label).apply {
                setDrawCircles(false)
                setDrawFilled(false)
                lineWidth = Utils.convertDpToPixel(0.6f)
                val lineColor = Color.parseColor("#FF4747")
                // Replace the colour list with a single colour
                if (colors == null) {
                    colors = ArrayList()
                }
                colors.clear()
                colors.add(lineColor)
            }
        }

        val area = polygonArea(track.points)
        val perimeter = trackLength(track.points, true)
        // An empty track gives null start and end times and zero distance, ascent and descent.
        val startTime = items.firstOrNull()?.timeStamp
        val endTime = items.lastOrNull()?.timeStamp
        val figureType = track.type

        return TrackInfo(distance, perimeter, area, elevationChart, heartRateChart, ascent, descent, startTime, endTime, figureType)
    }

}
