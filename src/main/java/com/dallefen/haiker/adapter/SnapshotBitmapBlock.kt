/*
 * Renders one figure onto a map and captures it as a bitmap. invoke suspends, makes a delegate
 * call, then adds a marker, polyline or polygon and positions the camera. Only after that does it
 * request the snapshot, whose callback receives the continuation. If the waiting coroutine is
 * cancelled, the map's camera animation is stopped.
 */
package com.dallefen.haiker.adapter

import android.graphics.Bitmap
import android.os.RemoteException
import app.di.MapItemFactory
import bounds.BoundsBuilder
import com.android.volley.toolbox.k_2
import com.bumptech.glide.d_2
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.google.android.gms.maps.model.RuntimeRemoteException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import maps.ipc.Completer

// Draws the figure on the map, moves the camera onto it and suspends until the snapshot bitmap is delivered
internal class SnapshotBitmapBlock(
    private val map: Completer,
    private val figure: MapFigure,
    private val snapshotter: MapSnapshotGenerator
) {
    /**
     * A RemoteException from the delegate call is rethrown as the unchecked
     * RuntimeRemoteException, which leaves the suspension and reaches the caller.
     */
    suspend operator fun invoke(scope: CoroutineScope): Bitmap =
        suspendCancellableCoroutine { continuation ->
            // Binder transaction 14 on the map delegate, before anything is drawn
            try {
                val delegate = map.delegate
                delegate.s0(delegate.m0(), 14)
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
            // The point list is built for every figure but read only for tracks.
            val geoPoints = figure.points.map { it.geoPoint }

            when (figure) {
                is WayPoint -> {
                    map.addMarker(MapItemFactory.waypointItem(figure))
                    // A waypoint is centered on its coordinate at zoom 15.
                    map.moveCamera(d_2.x(figure.coordinate.geoPoint, 15.0f))
                }
                is Track -> {
                    when (figure.type) {
                        FigureType.Track -> {
                            // A line needs at least two points and an area at least three. With
                            // fewer points nothing is drawn, but the camera still moves.
                            if (geoPoints.size > 1) {
                                map.addPolyline(MapItemFactory.trackToPolyline(figure, false, false, snapshotter.preferences.trackLineWidth.toFloat()))
                            }
                        }
                        FigureType.Area -> {
                            if (geoPoints.size > 2) {
                                map.addPolygon(MapItemFactory.trackToLine(figure, snapshotter.preferences.trackLineWidth.toFloat()))
                            }
                        }
                    }
                    if (geoPoints.isNotEmpty()) {
                        if (geoPoints.size == 1) {
                            map.moveCamera(d_2.x(geoPoints[0], 15.0f))
                        } else {
                            val builder = BoundsBuilder()
                            for (point in geoPoints) {
                                builder.include(point)
                            }
                            val bounds = builder.build()
                            // Padding is 20 density-independent pixels, for example 40 px at
                            // density 2.0.
                            val padding = (20 * snapshotter.displayMetrics.density).toInt()
                            try {
                                map.moveCamera(d_2.w(bounds, padding))
                            } catch (e: Exception) {
                                map.moveCamera(d_2.x(geoPoints[0], 14.0f))
                            }
                        }
                    }
                }
            }
            // The snapshot is requested last, after the figure is drawn and the camera is moved.
            map.snapshot(k_2(1, map, continuation))
            // Registered after the request; if the coroutine is cancelled, the map's camera
            // animation is stopped.
            continuation.invokeOnCancellation {
                map.stopAnimation()
            }
        }
}
