/*
 * Renders one figure onto a map and captures it as a bitmap. invoke suspends, makes a delegate
 * call, then adds a marker, polyline or polygon and positions the camera. Only after that does it
 * request the snapshot, whose callback receives the continuation. If the waiting coroutine is
 * cancelled, the map's camera animation is stopped.
 */
package com.dallefen.haiker.adapter

import android.graphics.Bitmap
import app.di.MapItemFactory
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLngBounds
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

// Draws the figure on the map, moves the camera onto it and suspends until the snapshot bitmap is delivered
internal class SnapshotBitmapBlock(
    private val map: GoogleMap,
    private val figure: MapFigure,
    private val snapshotter: MapSnapshotGenerator
) {
    suspend operator fun invoke(scope: CoroutineScope): Bitmap =
        suspendCancellableCoroutine { continuation ->
            // The previous figure is cleared before anything is drawn
            map.clear()
            // The point list is built for every figure but read only for tracks.
            val geoPoints = figure.points.map { it.geoPoint }

            when (figure) {
                is WayPoint -> {
                    map.addMarker(MapItemFactory.waypointItem(figure))
                    // A waypoint is centered on its coordinate at zoom 15.
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(figure.coordinate.geoPoint, 15.0f))
                }
                is Track -> {
                    when (figure.type) {
                        FigureType.Track -> {
                            // A line needs at least two points and an area at least three. With
                            // fewer points nothing is drawn, but the camera still moves.
                            if (geoPoints.size > 1) {
                                map.addPolyline(MapItemFactory.polylineItem(figure, false, false, snapshotter.preferences.trackLineWidth.toInt()))
                            }
                        }
                        FigureType.Area -> {
                            if (geoPoints.size > 2) {
                                map.addPolygon(MapItemFactory.polygonItem(figure, snapshotter.preferences.trackLineWidth.toInt()))
                            }
                        }
                    }
                    if (geoPoints.isNotEmpty()) {
                        if (geoPoints.size == 1) {
                            map.moveCamera(CameraUpdateFactory.newLatLngZoom(geoPoints[0], 15.0f))
                        } else {
                            val builder = LatLngBounds.Builder()
                            for (point in geoPoints) {
                                builder.include(point)
                            }
                            val bounds = builder.build()
                            // Padding is 20 density-independent pixels, for example 40 px at
                            // density 2.0.
                            val padding = (20 * snapshotter.displayMetrics.density).toInt()
                            try {
                                map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))
                            } catch (e: Exception) {
                                map.moveCamera(CameraUpdateFactory.newLatLngZoom(geoPoints[0], 14.0f))
                            }
                        }
                    }
                }
            }
            // The snapshot is requested last, after the figure is drawn and the camera is moved.
            map.snapshot { bitmap -> continuation.resume(bitmap) }
            // Registered after the request; if the coroutine is cancelled, the map's camera
            // animation is stopped.
            continuation.invokeOnCancellation {
                map.stopAnimation()
            }
        }
}
