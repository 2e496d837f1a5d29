/*
 * Immutable summary of a recorded track. It holds distances, area, elevation gain and loss, start
 * and end times, figure type and optional elevation and heart-rate chart data.
 */
package com.dallefen.haiker.util

import com.github.mikephil.charting.data.LineDataSet
import com.dallefen.haiker.model.FigureType
import java.util.Date

data class TrackInfo(
    val distance: Double,
    val perimeter: Double,
    val area: Double,
    val elevationChart: LineDataSet?,
    val heartRateChart: LineDataSet?,
    val ascent: Double,
    val descent: Double,
    val startTime: Date?,
    val endTime: Date?,
    val type: FigureType
) {
    /**
     * The text is labelled GpxInfo, not TrackInfo.
     */
    override fun toString(): String =
        "GpxInfo(distance=" + distance + ", perimeter=" + perimeter + ", area=" + area + ", chartData=" + elevationChart +
            ", hrData=" + heartRateChart + ", ascent=" + ascent + ", descent=" + descent + ", startTime=" + startTime +
            ", endTime=" + endTime + ", type=" + type + ")"
}
