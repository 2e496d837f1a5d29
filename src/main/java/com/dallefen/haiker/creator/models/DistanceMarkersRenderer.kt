/*
 * Keeps one DistanceMarker per path segment and decides which of them get refreshed as the camera
 * moves. setPoints rebuilds the segment list only when an order-dependent hash of the points and
 * the cyclical flag differs from the last one; otherwise it just forces a refresh. Rendering runs
 * on a background scope with at most one tracked renderJob at a time. Each run picks segments
 * whose midpoint lies in the visible or preload area and calls DistanceMarker.update, which itself
 * switches to the main thread for map calls. The markers list is guarded by synchronized blocks,
 * and render runs work on copies taken under that lock.
 */
package com.dallefen.haiker.creator.models

import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.util.ConversionManager
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs

class DistanceMarkersRenderer(private val map: GoogleMap, private val conversionManager: ConversionManager) {
    private val markers: ArrayList<DistanceMarker> = ArrayList()
    /**
     * SupervisorJob keeps one failed render job from cancelling the scope, so later launches still
     * run.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    /**
     * Hash from the last setPoints call, starting at 0; a matching hash alone does not skip the
     * rebuild, because an empty markers list also forces one.
     */
    var pointsHash: Int = 0
    /**
     * Last zoom recorded by the renderer; -1 until a zoom is stored.
     */
    var zoomLevel: Float = -1f
    var renderJob: Job? = null

    init {
        LinkedHashSet<Any>()
    }

    fun setPoints(points: ArrayList<MapPoint>, shouldBeCyclical: Boolean) {
        // Order-dependent hash of the coordinates and the cyclical flag, used to detect whether the points changed
        var hash = shouldBeCyclical.hashCode()
        for (p in points) {
            hash = 31 * (31 * hash + p.latitude.hashCode()) + p.longitude.hashCode()
        }
        val hashChanged = hash != pointsHash
        pointsHash = hash

        // Same points with existing markers: only a forced redraw. If the list is empty, for
        // example because every segment was under 5.0, the list is rebuilt even though the hash
        // matched.
        if (!hashChanged && markers.isNotEmpty()) {
            updateVisibleMarkers(force = true)
            return
        }

        clearMarkers()
        // With fewer than two points there are no segments, so the list stays cleared.
        if (points.size < 2) return

        for (i in 0 until points.size - 1) {
            val from = points[i]
            val to = points[i + 1]
            if (from.distance(to) < 5.0) continue
            synchronized(markers) { markers.add(DistanceMarker(from, to, map, conversionManager)) }
        }

        // The closing segment from last to first needs at least 3 points; with 2 it would repeat
        // the single segment in reverse.
        if (shouldBeCyclical && points.size >= 3) {
            val from = points.last()
            val to = points.first()
            if (from.distance(to) >= 5.0)
                synchronized(markers) { markers.add(DistanceMarker(from, to, map, conversionManager)) }
        }

        updateVisibleMarkers()
    }

    fun clearMarkers() {
        // Cancellation is cooperative, so a running job stops at its next ensureActive or
        // withContext check.
        renderJob?.cancel()
        synchronized(markers) {
            for (m in markers) {
                m.marker?.remove()
                m.marker = null
            }
            markers.clear()
        }
        // trimToSize(-1) evicts every cached label bitmap, and that cache is shared by every
        // DistanceMarker.
        DistanceMarker.bitmapCache.trimToSize(-1)
    }

    fun updateForNewVisibleArea(visibleBounds: LatLngBounds, zoom: Float) {
        // Cancel any previous job so the latest visible area is always rendered
        renderJob?.cancel()
        zoomLevel = zoom
        // The launched call resolves to the private suspend overload that shows or hides markers
        // by visibility.
        renderJob = scope.launch(Dispatchers.Default) { updateForNewVisibleArea(visibleBounds) }
    }

    private fun updateVisibleMarkers(zoom: Float? = null, force: Boolean = false) {
        // While a job runs, this request is dropped rather than queued.
        if (renderJob?.isActive == true) return
        // With a zoom given, changes under 0.1 are ignored unless forced, e.g. 14.00 to 14.05 is
        // skipped.
        if (zoom != null && (abs(zoom - zoomLevel) < 0.1f && !force)) return
        if (zoom != null) zoomLevel = zoom
        val bounds = map.projection.visibleRegion.latLngBounds
        renderJob = if (renderJob?.isActive == true) renderJob else scope.launch(Dispatchers.Default) { updateVisibleMarkers(bounds, force) }
    }

    /**
     * Grows the box by 20% of its span on each side: a latitude range of 10 to 20 becomes 8 to 22.
     */
    private fun isInExpandedBounds(latLng: LatLng, bounds: LatLngBounds): Boolean {
        val g = 0.2
        val b = LatLngBounds(
            LatLng(
                bounds.southwest.latitude - (bounds.northeast.latitude - bounds.southwest.latitude) * g,
                bounds.southwest.longitude - (bounds.northeast.longitude - bounds.southwest.longitude) * g
            ),
            LatLng(
                bounds.northeast.latitude + (bounds.northeast.latitude - bounds.southwest.latitude) * g,
                bounds.northeast.longitude + (bounds.northeast.longitude - bounds.southwest.longitude) * g
            )
        )
        return b.contains(latLng)
    }


    /**
     * Adds half the span on each side: a latitude range of 10 to 20 becomes 5 to 25.
     */
    private fun isInPreloadBounds(point: LatLng, bounds: LatLngBounds): Boolean {
        // Calculate the size of the visible area
        val latSpan = bounds.northeast.latitude - bounds.southwest.latitude
        val lngSpan = bounds.northeast.longitude - bounds.southwest.longitude

        // Create expanded bounds (roughly 2x current view size)
        val expandedBounds = LatLngBounds(
            LatLng(bounds.southwest.latitude - latSpan/2, bounds.southwest.longitude - lngSpan/2), // Southwest
            LatLng(bounds.northeast.latitude + latSpan/2, bounds.northeast.longitude + lngSpan/2)  // Northeast
        )

        return expandedBounds.contains(point)
    }

    private suspend fun updateVisibleMarkers(visibleBounds: LatLngBounds, forceUpdate: Boolean) {
        // Filter to only include visible markers
        val visibleMarkers = synchronized(markers) {
            // Filtering under the lock yields a copy, so the slow updates below run without
            // holding it.
            markers.filter { marker ->
                val midPoint = LatLng(
                    (marker.startPoint.latitude + marker.endPoint.latitude) / 2,
                    (marker.startPoint.longitude + marker.endPoint.longitude) / 2
                )
                // Include if visible or in the expanded preload zone
                visibleBounds.contains(midPoint) || isInPreloadBounds(midPoint, visibleBounds)
            }
        }

        // Update visible markers one after another
        visibleMarkers.forEach { marker ->
            currentCoroutineContext().ensureActive()
            // update may suspend on the main thread; the ensureActive check before each call lets
            // a cancelled job stop between segments.
            marker.update(forceUpdate)
        }
    }

    private suspend fun updateForNewVisibleArea(visibleBounds: LatLngBounds) {
        // First update visible state for all markers
        val markersToProcess = mutableListOf<Pair<DistanceMarker, Boolean>>()

        // Visibility is decided under the lock, and the map calls below happen after the lock is
        // released.
        synchronized(markers) {
            markers.forEach { marker ->
                val midPoint = LatLng(
                    (marker.startPoint.latitude + marker.endPoint.latitude) / 2,
                    (marker.startPoint.longitude + marker.endPoint.longitude) / 2
                )
                val isVisible = visibleBounds.contains(midPoint) ||
                        isInPreloadBounds(midPoint, visibleBounds)
                markersToProcess.add(Pair(marker, isVisible))
            }
        }

        // Then show or hide each marker on the main thread
        markersToProcess.forEach { (marker, isVisible) ->
            if (isVisible) {
                withContext(Dispatchers.Main) {
                    marker.marker?.isVisible = true
                }
                // Only update markers that are visible
                marker.update(false)
            } else {
                // Segments outside the preload area are only hidden, so their Marker objects stay
                // on the map for reuse.
                withContext(Dispatchers.Main) {
                    marker.marker?.isVisible = false
                }
            }
        }
    }
}
