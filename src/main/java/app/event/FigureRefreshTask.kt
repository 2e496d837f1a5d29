package app.event

import android.os.Looper
import android.os.RemoteException
import app.di.MapItemFactory
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.google.android.gms.maps.model.RuntimeRemoteException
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
        // are added; if posted, nothing here waits for it.
        val resetTask = ResetTask(controller, 0)
        val handler = controller.handler
        // Run the reset right away on the handler's thread, otherwise post it there.
        if (Looper.myLooper() == handler.looper) {
            resetTask.invoke()
        } else {
            handler.post { resetTask.invoke() }
        }

        val mapHolder = controller.mapHolder
        val preferences = controller.preferences
        val mapView = controller.mapView

        // Remove all clustered items before the figures are added again.
        val algorithm = mapView.g
        // A() runs in finally even when F() throws, so every lock() here is paired with it.
        algorithm.a.writeLock().lock()
        try {
            algorithm.F()
        } finally {
            algorithm.A()
        }

        val points = ArrayList<MapPoint>()
        // Only figures that have points are drawn.
        val pointList = ArrayList<MapFigure>()

        // Figures with an empty point list are dropped; figures other than WayPoint and Track are
        // skipped in the loop below.
        figures.forEach {
            if (it.points.isNotEmpty()) pointList.add(it)
        }

        pointList.forEach {
            when (it) {
                is WayPoint -> {
                    val clusterAlgorithm = mapView.g
                    clusterAlgorithm.a.writeLock().lock()
                    try {
                        clusterAlgorithm.c.F(it)
                    } finally {
                        clusterAlgorithm.A()
                    }
                    // Points are collected only when recenter is true, otherwise the list stays
                    // empty.
                    if (recenter) points.add(it.coordinate)
                }

                is Track -> {
                    when (it.type) {
                        FigureType.Track -> {
                            val options = MapItemFactory.trackToPolyline(
                                it,
                                preferences.showTrackStartEndMarkers,
                                preferences.showTrackDirection,
                                preferences.trackLineWidth
                            )
                            options.v = true
                            val polyline = mapHolder.c(options)
                            polyline.c(it)
                            controller.trackFigures.add(polyline)
                        }

                        FigureType.Area -> {
                            val options = MapItemFactory.trackToLine(
                                it,
                                preferences.trackLineWidth
                            )
                            options.x = true
                            val polygon = mapHolder.b(options)
                            // Attach the track to the polygon through its remote delegate.
                            try {
                                val delegate = polygon.a
                                val wrappedTrack = n3.c_2(it)
                                val stub = delegate as s3.d_2
                                val parcel = stub.m0()
                                s3.o_2.d(parcel, wrappedTrack)
                                stub.s0(parcel, 27)
                            } catch (e: RemoteException) {
                                // The checked RemoteException is rethrown unchecked, so it ends
                                // this invoke().
                                throw RuntimeRemoteException(e)
                            }
                            controller.trackOverlays.add(polygon)
                        }
                    }

                    if (recenter) it.coordinates.forEach { point -> points.add(point) }
                }
            }
        }

        mapView.b()

        // The collected points go on with recenter false, so this call ends the recentering chain.
        if (recenter) MapEditorController.redrawFigures(controller, points, false)
    }

}
