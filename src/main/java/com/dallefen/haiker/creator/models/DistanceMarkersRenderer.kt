package com.dallefen.haiker.creator.models

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DistanceMarkersRenderer {
    /**
     * Access is guarded by synchronized(markers).
     */
    private val markers = ArrayList<DistanceMarker>()

    /**
     * The check expands the bounds by half a span on each side, which doubles both spans. For
     * example, a lat span of 0.02 becomes 0.04, centred on the view.
     */
    private fun isInExpandedBounds(point: LatLng, bounds: LatLngBounds): Boolean {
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
            markers.filter { marker ->
                val midPoint = LatLng(
                    (marker.startPoint.latitude + marker.endPoint.latitude) / 2,
                    (marker.startPoint.longitude + marker.endPoint.longitude) / 2
                )
                // Include if visible or in the expanded preload zone
                visibleBounds.contains(midPoint) || isInExpandedBounds(midPoint, visibleBounds)
            }
        }

        // Update visible markers one after another
        visibleMarkers.forEach { marker ->
            marker.update(forceUpdate)
        }
    }

    private suspend fun updateForNewVisibleArea(visibleBounds: LatLngBounds) {
        // First update visible state for all markers
        val markersToProcess = mutableListOf<Pair<DistanceMarker, Boolean>>()

        // Only the visibility decision is made under the lock. The main-thread switches below
        // suspend, so they must run outside it.
        synchronized(markers) {
            markers.forEach { marker ->
                val midPoint = LatLng(
                    (marker.startPoint.latitude + marker.endPoint.latitude) / 2,
                    (marker.startPoint.longitude + marker.endPoint.longitude) / 2
                )
                val isVisible = visibleBounds.contains(midPoint) ||
                        isInExpandedBounds(midPoint, visibleBounds)
                markersToProcess.add(Pair(marker, isVisible))
            }
        }

        // Then show or hide each marker on the main thread
        markersToProcess.forEach { (marker, isVisible) ->
            if (isVisible) {
                withContext(Dispatchers.Main) {
                    // The marker is shown before update, and update may then remove it if the
                    // segment is now under 300 px.
                    marker.marker?.isVisible = true
                }
                // Only update markers that are visible
                marker.update(false)
            } else {
                withContext(Dispatchers.Main) {
                    // A hidden marker keeps its Marker and cached label and is not updated while
                    // out of range.
                    marker.marker?.isVisible = false
                }
            }
        }
    }
}
