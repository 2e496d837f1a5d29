/*
 * Receives marker, shape, cluster, camera and map-click events from a Google map and turns each
 * into a call on MapController. The mode number changes behavior only for marker and map clicks.
 * Camera moves do the most work. Every move updates the center callback and the scale bar. The
 * creators only get the new area when zoom, center or bounds changed enough and more than
 * view.padding milliseconds have passed since the last accepted update. The accepted zoom, center,
 * bounds and time are stored back on the controller for the next comparison.
 */
package app.event

import com.dallefen.haiker.creator.models.MarkerWrapper
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.WayPoint
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.Polyline
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import kotlin.math.absoluteValue

/**
 * The Google map's listeners of MapController; [mode] tells which role and state it serves. The
 * bodies of the polygon, polyline, camera and map-click roles are those of MapListenerStub.
 */
class TrackpointClickListener(
    val view: MapController,
    val mode: Int
) : GoogleMap.OnMarkerClickListener, GoogleMap.OnPolygonClickListener, GoogleMap.OnPolylineClickListener,
    GoogleMap.OnMapClickListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraMoveStartedListener,
    ClusterManager.OnClusterClickListener<WayPoint>, ClusterManager.OnClusterItemClickListener<WayPoint> {

    override fun onMarkerClick(marker: Marker): Boolean {

        when (mode) {

            4 -> {
                // Only markers titled TRACKPOINT are handled, and mode 4 centers on them without
                // checking the preference.
                if (marker.title == "TRACKPOINT") {
                    val wrapper = MarkerWrapper()
                    wrapper.marker = marker
                    view.addMarker(wrapper)
                    view.centerOn(MapPoint(marker.position.latitude, marker.position.longitude), false)
                }
            }

            else -> {
                if (marker.title == "TRACKPOINT") {
                    val wrapper = MarkerWrapper()
                    wrapper.marker = marker
                    view.addMarker(wrapper)
                    if (view.preferences.centerMapOnPoint) view.centerOn(MapPoint(marker.position.latitude, marker.position.longitude), false)
                }
            }

        }

        // Returning true consumes every marker click, so the map does not open an info window or
        // move the camera on its own, even for markers that are not track points.
        return true
    }

    override fun onPolygonClick(polygon: Polygon) {
        view.selectPolygon(polygon, false)
    }

    override fun onPolylineClick(polyline: Polyline) {
        view.selectTrackLine(polyline, false)
    }

    /** A tapped waypoint is selected. */
    override fun onClusterItemClick(item: WayPoint): Boolean {
        view.selectWayPoint(item.id)
        return true
    }

    /** A tapped cluster is zoomed to. */
    override fun onClusterClick(cluster: Cluster<WayPoint>): Boolean {
        // view.padding is passed as the first argument, and recenter true makes the map fit every
        // coordinate in the tapped cluster.
        view.updateFigures(view.padding, cluster.items.map { it.coordinate }, true)
        return true
    }

    override fun onCameraMoveStarted(reason: Int) {
        // 1 is GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE, so only moves started by the
        // user's gestures fire onMapReady.
        if (reason == 1) {
            view.onMapReady?.invoke()
        }
    }

    override fun onCameraMove() {
        val holder = view.googleMap

        val cameraTarget = holder.cameraPosition.target
        val zoom = holder.cameraPosition.zoom

        val timestamp = System.currentTimeMillis()

        val latLngBounds = holder.projection.visibleRegion.latLngBounds

        val point = holder.cameraPosition.target
        // Called on every move, unthrottled, with the current camera target.
        view.onMarkerTapped?.invoke(MapPoint(point.latitude, point.longitude))

        view.scalerView.update(holder.cameraPosition.zoom, point.latitude)

        val maxZoom = view.maxZoom
        // Zoom beyond view.maxZoom is pulled back to that limit.
        if (holder.cameraPosition.zoom > maxZoom) {
            holder.moveCamera(CameraUpdateFactory.zoomTo(maxZoom))
        }

        // An exact float comparison, so any zoom change, however small, counts.
        val zoomUnchanged = zoom == view.zoomLevel

        // The center counts as moved once it is more than 100 px away on screen
        val pointHasChanged = view.centerPoint?.let {
            val mapProjection = holder.projection
            // Comparing the squared pixel distance with 100 * 100 avoids a square root: a shift of
            // 60 and 80 px gives 3600 + 6400 = 10000, which is not more than 10000, so the center
            // has not moved. With no stored center the result is true.
            val current = mapProjection.toScreenLocation(cameraTarget)
            val previous = mapProjection.toScreenLocation(it)

            (current.x - previous.x) * (current.x - previous.x) +
                    (current.y - previous.y) * (current.y - previous.y) > 100 * 100
        } ?: true

        // The bounds count as changed once the south-west corner shifted by more than a quarter of the visible span
        val boundsChanged = view.visibleBounds?.let {
            val previousSouthwest = it.southwest
            val southwest = latLngBounds.southwest
            val northeast = latLngBounds.northeast

            // Each shift is a fraction of the current visible span: a span of 0.4 degrees and a
            // south-west move of 0.12 give 0.3, which is over 0.25, so the bounds changed. No
            // stored bounds also counts as changed.
            val lngShift = (southwest.longitude - previousSouthwest.longitude).absoluteValue /
                    (northeast.longitude - southwest.longitude)
            val latShift = (southwest.latitude - previousSouthwest.latitude).absoluteValue /
                    (northeast.latitude - southwest.latitude)

            lngShift > 0.25 || latShift > 0.25
        } ?: true

        if (!zoomUnchanged || pointHasChanged || boundsChanged) {
            // view.padding acts as the minimum gap in milliseconds between accepted updates. A
            // throttled move stores nothing, so the next move still compares against the last
            // accepted state.
            if (timestamp - view.lastUpdateTime > view.padding) {
                view.zoomLevel = zoom
                view.centerPoint = cameraTarget
                view.visibleBounds = latLngBounds
                view.lastUpdateTime = timestamp
                // Both creators are optional and are skipped when null.
                view.figureCreator?.updateForNewVisibleArea(latLngBounds, zoom)
                view.trackCreator?.updateZoom(zoom)
            }
        }
    }

    override fun onMapClick(mapClickPoint: LatLng) {
        // Mode 3 reports the click through onMapClicked. Every other mode passes it to
        // onCameraMoved together with the result of clearSelection.
        when (mode) {
            3 -> {
                view.clearSelection()

                view.onMapClicked?.invoke(MapPoint(mapClickPoint.latitude, mapClickPoint.longitude))
            }

            else -> {
                // True only when a track was selected before this click, as computed by
                // clearSelection.
                val clearSelection = view.clearSelection()

                view.onCameraMoved?.invoke(MapPoint(mapClickPoint.latitude, mapClickPoint.longitude), clearSelection)
            }
        }
    }

}
