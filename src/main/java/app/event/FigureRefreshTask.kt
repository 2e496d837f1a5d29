package app.event

import android.os.Looper
import app.di.MapItemFactory
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import java.util.ArrayList

/**
 * Clears the map and draws the given figures again, collecting their coordinates when recenter is
 * true.
 */
class FigureRefreshTask(
    private val controller: MapController,
    private val figures: List<MapFigure>,
    private val recenter: Boolean
) : (() -> Unit) {
    override fun invoke() {
        // If this thread runs the handler's looper, the reset finishes before the figures below
        // are added; otherwise the whole task is posted to that thread.
        // Only the figures' own lines and areas are removed: clearing the whole map would also drop
        // the waypoint markers that the cluster manager keeps and reuses for the same waypoints.
        val resetTask = {
            controller.trackFigures.forEach { it.remove() }
            controller.trackOverlays.forEach { it.remove() }
            controller.trackFigures.clear()
            controller.trackOverlays.clear()
        }
        val handler = controller.handler
        // Run the reset right away on the handler's thread, otherwise post the whole task there.
        if (Looper.myLooper() == handler.looper) {
            resetTask.invoke()
        } else {
            handler.post { this@FigureRefreshTask.invoke() }
            return
        }

        val mapHolder = controller.googleMap
        val preferences = controller.preferences
        val mapView = controller.mapController

        // Remove all clustered items before the figures are added again.
        mapView.clearItems()

        val points = ArrayList<MapPoint>()
        // Only visible figures that have points are drawn (the figures list hides the others).
        val pointList = ArrayList<MapFigure>()

        // Figures with an empty point list are dropped; figures other than WayPoint and Track are
        // skipped in the loop below.
        figures.forEach {
            if (it.points.isNotEmpty() && it.isVisible()) pointList.add(it)
        }

        pointList.forEach {
            when (it) {
                is WayPoint -> {
                    mapView.addItem(it)
                    // Points are collected only when recenter is true, otherwise the list stays
                    // empty.
                    if (recenter) points.add(it.coordinate)
                }

                is Track -> {
                    when (it.type) {
                        FigureType.Track -> {
                            val options = MapItemFactory.polylineItem(
                                it,
                                preferences.showTrackStartEndMarkers,
                                preferences.showTrackDirection,
                                preferences.trackLineWidth
                            )
                            options.clickable(true)
                            val polyline = mapHolder.addPolyline(options)
                            polyline.setTag(it)
                            controller.trackFigures.add(polyline)
                        }

                        FigureType.Area -> {
                            val options = MapItemFactory.polygonItem(
                                it,
                                preferences.trackLineWidth
                            )
                            options.clickable(true)
                            val polygon = mapHolder.addPolygon(options)
                            polygon.setTag(it)
                            controller.trackOverlays.add(polygon)
                        }
                    }

                    if (recenter) it.coordinates.forEach { point -> points.add(point) }
                }
            }
        }

        mapView.cluster()

        // The collected points go on with recenter false, so this call ends the recentering chain.
        if (recenter) MapEditorController.redrawFigures(controller, points, false)
    }

}
