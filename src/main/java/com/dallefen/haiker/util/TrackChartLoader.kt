/*
 * Fills the track-details chart with elevation and heart-rate line data built from the track. It
 * then queues a DispatchRunnable on the root view, together with the binding, the built track info
 * and the repository.
 */
package com.dallefen.haiker.util

import com.dallefen.haiker.databinding.TrackDetailsBinding
import com.dallefen.haiker.model.Track
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import firebase.DispatchRunnable

fun loadTrackChart(
    repository: AppSettingsRepository,
    trackDetails: TrackDetailsBinding,
    track: Track,
) {
    val context = trackDetails.root.context
    // The builder gets repository.settings.showTrackChart, and either chart in its result may be
    // null.
    val trackInfo = repository.trackInfoBuilder.buildTrackInfo(context, track, repository.settings.showTrackChart)
    val dataSets = ArrayList<ILineDataSet>()
    // Elevation is plotted against the left axis and heart rate against the right. A missing
    // series is left out, and with neither present the chart gets an empty LineData.
    trackInfo.elevationChart?.also { dataSet ->
        dataSet.axisDependency = YAxis.AxisDependency.LEFT
        dataSets.add(dataSet)
    }
    trackInfo.heartRateChart?.also { dataSet ->
        dataSet.axisDependency = YAxis.AxisDependency.RIGHT
        dataSets.add(dataSet)
    }

    trackDetails.chart.run {
        val chartData = LineData(dataSets)
        data = chartData
    }
    // Use post to update UI after layout
    trackDetails.root.post(
        DispatchRunnable(
            trackDetails,
            1,
            trackInfo,
            repository
        )
    )

}
