package com.dallefen.haiker.creator.models

import com.bumptech.glide.d_2
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.util.ConversionManager
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.math.abs

class DistanceMarkersRenderer(private val map: GoogleMap, private val conversionManager: ConversionManager) {
    private val markers: ArrayList<DistanceMarker> = ArrayList()
    /**
     * SupervisorJob keeps one failed render job from cancelling the scope, so later launches still
     * run.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private var pointsHash: Int = 0
    private var zoomLevel: Float = -1f
    private var renderJob: Job? = null

    init {
        LinkedHashSet<Any>()
    }

    fun setPoints(points: ArrayList<MapPoint>, shouldBeCyclical: Boolean) {
        // Sum of the coordinate hashes, used to detect whether the points changed
        var hash = 0
        for (p in points) {
            hash += p.latitude.hashCode() + p.longitude.hashCode()
        }
        // Unchanged points with markers present only re-run visibility (forced) instead of
        // rebuilding markers.
        val hashChanged = hash != pointsHash
        pointsHash = hash

        if (!hashChanged && markers.isNotEmpty()) {
            updateVisibleMarkers(force = true)
            return
        }

        clearMarkers()
        // With fewer than two points there are no segments, so the markers stay cleared.
        if (points.size < 2) return

        for (i in 0 until points.size - 1) {
            val from = points[i]
            val to = points[i + 1]
            // Segments for which d_2.k returns below 5.0 get no marker.
            if (d_2.k(listOf(from, to)) < 5.0) continue
            markers.add(DistanceMarker(from, to, map, conversionManager))
        }

        // The closing segment from last to first needs three points; with two it would repeat the
        // only segment.
        if (shouldBeCyclical && points.size >= 3) {
            val from = points.last()
            val to = points.first()
            if (d_2.k(listOf(from, to)) >= 5.0)
                markers.add(DistanceMarker(from, to, map, conversionManager))
        }

        updateVisibleMarkers()
    }

    fun clearMarkers() {
        for (m in markers) {
            m.marker?.remove()
            m.marker = null
        }
        markers.clear()
        DistanceMarker.bitmapCache.trimToSize(-1)
    }

    fun updateForNewVisibleArea(visibleBounds: LatLngBounds, zoom: Float) {
        // Only start a new job if the previous one is done
        if (renderJob?.isActive == true) return
        zoomLevel = zoom
        renderJob = scope.launch(Dispatchers.Default) {
            for (m in markers) {
                if (isInExpandedBounds(m.position, visibleBounds)) {
                    // Inside the widened area, markers with status below 1 are hidden and then
                    // converted again. Outside it, markers with status above -1 are hidden.
                    if (m.status < 1) {
                        m.hide()
                        conversionManager.convertBackground(m)
                    }
                } else {
                    if (m.status > -1) m.hide()
                }
            }
        }
    }

    private fun updateVisibleMarkers(zoom: Float? = null, force: Boolean = false) {
        if (renderJob?.isActive == true) return
        // A zoom change under 0.1 is ignored unless forced. With no zoom given, this never returns
        // early.
        if (zoom != null && (abs(zoom - zoomLevel) < 0.1f && !force)) return
        if (zoom != null) zoomLevel = zoom
        val bounds = map.projection.visibleRegion.latLngBounds
        renderJob = if (renderJob?.isActive == true) renderJob else scope.launch(Dispatchers.Default) {
            for (m in markers) {
                if (isInExpandedBounds(m.position, bounds)) {
                    if (m.status < 1 || force) {
                        m.hide()
                        conversionManager.convertBackground(m)
                    }
                } else {
                    if (m.status > -1 || force) m.hide()
                }
            }
        }
    }

    /**
     * Each side is widened by 20% of the span. For example, latitudes 10..20 become 8..22.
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
}
