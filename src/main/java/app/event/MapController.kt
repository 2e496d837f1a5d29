/*
 * Displays the app's data on a Google map and routes the map's touch events back to the app. It
 * draws tracks, areas, clustered waypoints, the navigation line, the elevation label and online
 * tile layers. The enter*Mode methods swap the map's click, marker and drag listeners, so the same
 * tap selects a figure in overview mode but feeds the editor in split or create mode. Selection
 * state lives in MapEditorController (selectedFigure, selectedMarkers, selectedTrack, editedTrack,
 * listener). Each select method clears the previous selection, fires the matching callback,
 * highlights the figure and may move the camera through updateFigures or centerOn. The constructor
 * installs the cluster renderer and the overview listeners before it applies the first map type.
 */
package app.event

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.di.MapItemFactory
import app.di.TimeLabelBitmap
import app.log.Logger2
import app.shapes.PolygonFigure
import com.dallefen.haiker.creator.models.ConversionManager
import com.dallefen.haiker.creator.models.DistanceMarkersRenderer
import com.dallefen.haiker.creator.models.FigureCreateData
import com.dallefen.haiker.creator.models.FigureCreationPoint
import com.dallefen.haiker.creator.models.MarkerWrapper as GoogleTrackCreateMarker
import com.dallefen.haiker.creator.models.GpsTrackCreateData
import com.dallefen.haiker.creator.models.MapMarker
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.BoundBox
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.NavigationDetails
import com.dallefen.haiker.model.SelectedFigure
import com.dallefen.haiker.model.SelectedPolygon
import com.dallefen.haiker.model.SelectedTrack
import com.dallefen.haiker.model.SelectedTrackMarker
import com.dallefen.haiker.model.SelectedTrackPoint
import com.dallefen.haiker.model.SelectedWaypoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.tiles.CachedTileProvider
import com.dallefen.haiker.tiles.CustomOnlineMapType
import com.dallefen.haiker.tiles.GoogleMapType
import com.dallefen.haiker.tiles.MapType
import com.dallefen.haiker.tiles.PredefinedOnlineMapType
import com.dallefen.haiker.util.LocationTracker
import com.github.pengrad.mapscaleview.MapScaleView
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.LocationSource
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.maps.android.clustering.ClusterManager
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.tiles.CustomTileProvider
import app.mapcache.MapCache
import java.util.Collections
import java.util.Date
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.TileOverlay

/**
 * Each callback is nullable and is called with ?., so passing null just turns that notification
 * off. The mapType setter is renamed for the JVM because its default name, setMapType(MapType),
 * would clash with the overridden setMapType function below.
 */
class MapController(
    val context: Context,
    val googleMap: GoogleMap,
    @set:JvmName("updateMapType") var mapType: MapType,
    val preferences: Preferences,
    val scalerView: MapScaleView,
    val onTrackSelected: ((Track) -> Unit)?,
    val onWaypointSelected: ((WayPoint) -> Unit)?,
    val onMapClicked: ((Any?) -> Unit)?,
    val onCameraMoved: ((Any?, Any?) -> Unit)?,
    val onMarkerTapped: ((Any?) -> Unit)?,
    val onMarkerSelected: ((MapMarker) -> Unit)?,
    val onMapReady: (() -> Unit)?,
    onSelectionChanged: ((Any?) -> Unit)?,
) : MapEditorController(onSelectionChanged) {

    /**
     * Tile source for the current online map type; setMapType and setTool call cleanup on it, and
     * loadTileOverlay replaces it.
     */
    var tileProvider: CachedTileProvider? = null
    var zoomLevel = 0.0f
    var lastUpdateTime = 0L
    var centerPoint: LatLng? = null
    var visibleBounds: LatLngBounds? = null

    /**
     * Holds the online tiles drawn over the blank base map; setMapType removes it and sets it to
     * null on every switch.
     */
    var tileOverlay: TileOverlay? = null
    var routeTask: TileOverlay? = null

    /**
     * The dashed line drawn by showNavigation; each new call removes the old line first.
     */
    var navigationFigure: Polyline? = null
    /**
     * At most one elevation label exists, because showElevationMarker removes the previous one
     * through cancelPending before adding another.
     */
    var elevationMarker: Marker? = null

    val tag: String = MapController::class.java.simpleName
    /**
     * Bound to the main looper; displayFigures posts its work here when called from another
     * thread.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Upper limit checked by zoomIn; setMapType resets it from the Google map's own limit or from
     * the online type's maxZoomLevel.
     */
    var maxZoom: Float = googleMap.maxZoomLevel

    /**
     * Track lines and track polygons whose tags are Track objects; selectTrack and removeTrack
     * find entries by Track id.
     */
    val trackFigures = ArrayList<Polyline>()
    val trackOverlays = ArrayList<Polygon>()

    /**
     * The cluster manager owns the waypoint markers. A tap on a cluster goes to a
     * TrackpointClickListener that holds this controller.
     */
    val mapController: ClusterManager<WayPoint> = ClusterManager<WayPoint>(context, googleMap).also {
        it.setOnClusterClickListener(TrackpointClickListener(this, 8))
    }

    /**
     * Draws the waypoints and clusters for the cluster manager; init installs it as the manager's
     * renderer.
     */
    val overlayManager = WayPointClusterRenderer(this, context, googleMap, mapController)

    /**
     * Built on first access only, so the showDistanceMarkers preference is read once. If it is off
     * at that moment, figureCreator stays null for the life of the controller, even if the
     * preference changes later.
     */
    val figureCreatorLazy: Lazy<Any?> = lazy { if (preferences.showDistanceMarkers) DistanceMarkersRenderer(googleMap, com.dallefen.haiker.util.ConversionManager(preferences)) else null }
    /**
     * Built lazily on first use of trackCreator. Unlike figureCreator it does not depend on a
     * preference, so it is never null once created.
     */
    val trackCreatorLazy: Lazy<Any?> = lazy { ConversionManager(context, googleMap, preferences) }

    val padding = 150

    /**
     * Reading either getter forces its lazy value to be built, so calling figureCreator?.x still
     * creates the renderer the first time.
     */
    val figureCreator: DistanceMarkersRenderer?
        get() = figureCreatorLazy.value as DistanceMarkersRenderer?

    val trackCreator: ConversionManager?
        get() = trackCreatorLazy.value as ConversionManager?

    init {
        // Install the waypoint renderer in place of the default cluster renderer; the manager
        // hands the click listeners over to it and clusters again.
        mapController.setRenderer(overlayManager)

        googleMap.setOnMapLoadedCallback { Log.d(tag, "Map loaded") }

        // The cluster manager receives raw marker taps and dispatches them to its cluster and item
        // listeners.
        googleMap.setOnMarkerClickListener(mapController)
        googleMap.uiSettings.setMyLocationButtonEnabled(false)

        // Camera movement and the start of a movement each get their own listener instance.
        googleMap.setOnCameraMoveListener(TrackpointClickListener(this, 9))

        googleMap.setOnCameraMoveStartedListener(TrackpointClickListener(this, 10))

        // Installs the overview listeners before the first map type is applied.
        enterOverviewMode()

        googleMap.uiSettings.setZoomGesturesEnabled(true)
        googleMap.uiSettings.setScrollGesturesEnabled(true)

        // Called last, so the base map or tile overlay is set up only after all listeners exist.
        setMapType(mapType)
    }

    override fun selectWayPoint(id: String) {
        try {
            // Searches only the markers the cluster manager has currently drawn as single items.
            // If none carries the id, nothing is selected.
            val markers: Collection<Marker> = Collections.unmodifiableCollection(mapController.markerCollection.markers)
            // A marker whose tag is not a WayPoint makes the cast throw; the catch below logs it.
            val marker = markers.firstOrNull { (it.tag as WayPoint).id == id }
            if (marker != null) {
                selectWaypointMarker(marker, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Non-fatal errors are logged rather than rethrown, so a failed lookup never
            // reaches the caller.
            Logger2.printThrowable(e)
        }
    }

    /**
     * The camera fits the two opposite corners of the box with 10 pixels of padding and moves at
     * once, without animation.
     */
    override fun zoomToBounds(boundingBox: BoundBox) {
        val builder = LatLngBounds.builder()
        builder.include(LatLng(boundingBox.xmin, boundingBox.ymin))
        builder.include(LatLng(boundingBox.xmax, boundingBox.ymax))
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 10))
    }

    /**
     * Figure taps are switched off while drawing; marker taps and map taps go to the create-mode
     * listeners instead.
     */
    override fun enterCreateMode() {
        googleMap.setOnPolygonClickListener(null)
        googleMap.setOnPolylineClickListener(null)
        googleMap.setOnMarkerClickListener(TrackpointClickListener(this, 6))
        googleMap.setOnMapClickListener(TrackpointClickListener(this, 7))
        // A dragged point of the figure being created moves there and the figure is redrawn.
        googleMap.setOnMarkerDragListener(object : GoogleMap.OnMarkerDragListener {
            override fun onMarkerDragStart(marker: Marker) {}
            override fun onMarkerDrag(marker: Marker) {}
            override fun onMarkerDragEnd(marker: Marker) {
                // A drag that ends while no figure is being edited is ignored.
                val data = editedTrack ?: return
                // Only the point whose figureId equals the marker's tag is moved. If none matches,
                // no point moves, but the figure is still redrawn.
                data.points.firstOrNull { it.figureId == marker.tag }?.point = MapPoint(marker.position.latitude, marker.position.longitude)
                // showArea and showTrack always add a new shape, so the old one is dropped first
                // to keep a single copy on the map.
                data.removeFigure()
                if (data.type == com.dallefen.haiker.model.FigureType.Area) showArea(data) else showTrack(data)
            }
        })
    }

    /**
     * Every tap, cluster-item tap and drag handler is removed, so touches cannot change a track
     * while it is being recorded.
     */
    override fun enterGpsCreateMode() {
        googleMap.setOnPolygonClickListener(null)
        googleMap.setOnPolylineClickListener(null)
        googleMap.setOnMarkerClickListener(null)
        mapController.setOnClusterItemClickListener(null)
        googleMap.setOnMapClickListener(null)
        googleMap.setOnMarkerDragListener(null)
    }

    /**
     * Feeds the map's my-location layer from the tracker instead of the platform provider.
     */
    override fun showInfo(gpsData: LocationTracker) {
        // Callbacks are keyed by the controller's tag, so deactivate removes only this one.
        googleMap.setLocationSource(object : LocationSource {
            override fun activate(listener: LocationSource.OnLocationChangedListener) {
                gpsData.addCallback(tag) { listener.onLocationChanged(it as android.location.Location) }
                // Pushes the last known fix at once, so the location dot appears without waiting
                // for the next update.
                gpsData.lastLocation?.let { listener.onLocationChanged(it) }
            }

            override fun deactivate() {
                gpsData.removeCallback(tag)
            }
        })
        googleMap.setMyLocationEnabled(true)
    }

    /**
     * Each switch first tears down the previous online layer, so at most one tile overlay exists
     * at a time.
     */
    override fun setMapType(mapType: MapType) {
        Log.d(tag, "Setting map type")
        this.mapType = mapType
        tileOverlay?.remove()
        tileOverlay = null
        tileProvider?.cleanup()

        if (mapType is GoogleMapType) {
            googleMap.setMapType(mapType.googleMapId)
            try {
                // Dark style only in night mode
                if ((context.resources.configuration.uiMode and 0x30) != 32) {
                    googleMap.setMapStyle(null)
                } else {
                    val style = context.assets.open("google_maps_dark_style.json")
                        .bufferedReader()
                        .use { it.readText() }
                    // setMapStyle returns false when the style JSON cannot be applied; that case
                    // is logged as a warning, not thrown.
                    if (!googleMap.setMapStyle(MapStyleOptions(style))) {
                        Logger2.warn(tag, "Failed to apply dark theme to Google Maps")
                    }
                }
            } catch (e: Exception) {
                Logger2.logErrorWithTrace("Failed to apply map theme", e)
            }
            // A Google map type ends here, with no tile overlay and the zoom limit taken from the
            // map itself.
            maxZoom = googleMap.maxZoomLevel
            routeTask?.remove()
            routeTask = null
            return
        }
        if (mapType is PredefinedOnlineMapType) {
            val name = mapType.name
            val maxZoomLevel = mapType.maxZoomLevel
            val url = mapType.url
            // The Google base map is hidden so that only the online tiles show.
            googleMap.setMapType(GoogleMap.MAP_TYPE_NONE)
            maxZoom = maxZoomLevel
            // The overlay loads after 500 ms, and only if this type is still the current one. For
            // example, switching to A and then to B within 500 ms makes A's delayed task see B and
            // skip, so B's tiles are not replaced.
            Handler(Looper.getMainLooper()).postDelayed({ if (this.mapType == mapType) loadTileOverlay(url, name) }, 500L)
            return
        }
        if (mapType is CustomOnlineMapType) {
            val name = mapType.name
            val maxZoomLevel = mapType.maxZoomLevel
            val url = mapType.url
            googleMap.setMapType(GoogleMap.MAP_TYPE_NONE)
            maxZoom = maxZoomLevel
            Handler(Looper.getMainLooper()).postDelayed({ if (this.mapType == mapType) loadTileOverlay(url, name) }, 500L)
        }
    }

    /**
     * Polygon, polyline, cluster-item and map taps all get overview listeners, so a tap selects a
     * figure or waypoint.
     */
    override fun enterOverviewMode() {
        val cameraListener = TrackpointClickListener(this, 0)
        googleMap.setOnPolygonClickListener(cameraListener)
        googleMap.setOnPolylineClickListener(TrackpointClickListener(this, 1))
        // Marker taps go back through the cluster manager, undoing the direct listeners set by the
        // split and create modes.
        googleMap.setOnMarkerClickListener(mapController)
        val itemListener = TrackpointClickListener(this, 2)
        mapController.setOnClusterItemClickListener(itemListener)
        googleMap.setOnMapClickListener(TrackpointClickListener(this, 3))
        googleMap.setOnMarkerDragListener(null)
    }

    /**
     * Figure and cluster-item selection is turned off; marker and map taps go to the split
     * listeners instead.
     */
    override fun enterSplitMode() {
        googleMap.setOnPolygonClickListener(null)
        googleMap.setOnPolylineClickListener(null)
        googleMap.setOnMarkerClickListener(TrackpointClickListener(this, 4))
        mapController.setOnClusterItemClickListener(null)
        googleMap.setOnMapClickListener(TrackpointClickListener(this, 5))
        googleMap.setOnMarkerDragListener(null)
    }

    override fun showElevationMarker(point: MapPoint) {
        // Removes any earlier label, so only one elevation marker is shown.
        cancelPending()
        val options = MarkerOptions()
        // A z-index of 1 draws the label above markers left at the default z-index of 0.
        options.zIndex(1.0f)
        options.position(point.geoPoint)
        options.title("ELEVATION")
        // The icon is a bitmap that shows the point's time stamp and elevation.
        options.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(TimeLabelBitmap.renderTimeLabel(context, point.timeStamp, point.elevation)))
        elevationMarker = googleMap.addMarker(options)
    }

    override fun enableMyLocation() {
        try {
            // Turns the layer on only when it is off. Any failure, such as missing location
            // permission, is printed and swallowed.
            val enabled = googleMap.isMyLocationEnabled
            if (!enabled) {
                googleMap.setMyLocationEnabled(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun zoomIn() {
        // Steps by one whole level and refuses any step past maxZoom. For example, at zoom 18.5
        // with maxZoom 19 the target 19.5 is rejected, and the zoom stays at 18.5.
        val newZoom = googleMap.cameraPosition.zoom + 1
        if (newZoom <= maxZoom) {
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(newZoom))
        }
    }

    override fun zoomOut() {
        // No lower bound is checked here.
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(googleMap.cameraPosition.zoom - 1))
    }

    fun selectPolygon(polygon: Polygon, focus: Boolean) {
        try {
            // The earlier selection is unselected first, so only this figure stays highlighted.
            clearSelection()
            val track = polygon.tag as Track
            onTrackSelected?.invoke(track)
            val figure: SelectedFigure = SelectedPolygon(polygon, track, preferences.trackLineWidth)
            selectedFigure = figure
            figure.select()
            trackCreator?.showMarkers(track, googleMap.cameraPosition.zoom)
            // The camera fits the track, with 100 pixels of padding, when either the caller asks
            // for focus or the preference is on.
            if (!focus && !preferences.focusCameraOnFigureSelect) {
                return
            }
            updateFigures(100, track.points, true)
        } catch (e: Exception) {
            // Failures are only logged, including a polygon whose tag is not a Track.
            Logger2.printThrowable(e)
        }
    }

    /**
     * Same flow as selectPolygon, but the highlight is a SelectedTrack built from the line.
     */
    fun selectTrackLine(line: Polyline, focus: Boolean) {
        try {
            // The earlier selection is unselected first, so only this figure stays highlighted.
            clearSelection()
            val track = line.tag as Track
            onTrackSelected?.invoke(track)
            val figure: SelectedFigure = SelectedTrack(line, track, preferences.trackLineWidth)
            selectedFigure = figure
            figure.select()
            trackCreator?.showMarkers(track, googleMap.cameraPosition.zoom)
            if (!focus && !preferences.focusCameraOnFigureSelect) {
                return
            }
            updateFigures(100, track.points, true)
        } catch (e: Exception) {
            Logger2.printThrowable(e)
        }
    }

    /**
     * animate is passed on as centerOn's zoomToLocation, so it decides whether to zoom in to 17.
     * The camera move itself is always animated.
     */
    fun selectWaypointMarker(marker: Marker, animate: Boolean) {
        try {
            // The earlier selection is unselected first, so only this figure stays highlighted.
            clearSelection()
            val point = marker.tag as WayPoint
            onWaypointSelected?.invoke(point)
            val figure: SelectedFigure = SelectedWaypoint(marker, point)
            selectedFigure = figure
            figure.select()
            if (preferences.focusCameraOnFigureSelect) {
                centerOn(point.coordinate, animate)
            }
        } catch (e: Exception) {
            Logger2.printThrowable(e)
        }
    }

    /**
     * The marker's tag is the title string; the create-mode drag handler matches these tags
     * against point figureIds.
     */
    override fun createMarker(mapPoint: MapPoint, title: String?): MapMarker {
        val options = MapItemFactory.trackPointItem(mapPoint.geoPoint)
        val marker = googleMap.addMarker(options)
        marker?.setTag(title)
        val created = GoogleTrackCreateMarker()
        created.marker = marker!!
        return created
    }

    override fun displayFigures(figures: List<MapFigure>, isTrack: Boolean) {
        val task = FigureRefreshTask(this, figures, isTrack)
        // Google Map objects must be changed on the main thread. The task runs at once when
        // already there and is posted otherwise.
        if (Looper.myLooper() == handler.looper) {
            task.invoke()
            return
        }
        handler.post { task.invoke() }
    }

    override fun showNavigation(navigationDetails: NavigationDetails) {
        // The old line is removed even when no new one is drawn, such as when pointFrom is null.
        navigationFigure?.remove()
        val pointFrom = navigationDetails.pointFrom
        if (pointFrom != null) {
            val points = listOf(pointFrom, navigationDetails.pointTo)
            val options = PolylineOptions()
            options.addAll(points.map { it.geoPoint })
            options.width(13.0f)
            options.pattern(listOf(Dash(30f), Gap(20f)))
            options.color(-16711681)
            val line = googleMap.addPolyline(options)
            // The string tag tells this line apart from track lines, whose tags are Track objects.
            line.setTag("NavigationDetails")
            navigationFigure = line
        }
    }

    override fun showArea(figureCreateData: FigureCreateData) {
        val points = figureCreateData.points
        // An empty point list draws nothing and leaves editedTrack unchanged.
        if (!points.isEmpty()) {
            val mapPoints = points.map { it.point }
            val color = figureCreateData.color
            // Forces the alpha byte to full, so the outline is opaque while the fill keeps the
            // given transparency. For example, 0x40FF0000 becomes 0xFFFF0000.
            val opaqueColor = 0xff000000.toInt() or color
            val options = PolygonOptions()
            for (latLng in mapPoints.map { it.geoPoint }) {
                options.add(latLng)
            }
            options.fillColor(color)
            options.strokeColor(opaqueColor)
            val polygon = googleMap.addPolygon(options)
            val figure = PolygonFigure()
            figure.polygon = polygon
            figureCreateData.figure = figure
            // Recording the figure as editedTrack lets the create-mode drag handler redraw it.
            editedTrack = figureCreateData
            // Distance markers need at least two points; this call passes true, and showTrack
            // passes false.
            if (points.size > 1) {
                figureCreator?.setPoints(ArrayList(points.map { it.point }), true)
            }
        }
    }

    /**
     * Same flow as showArea, but it draws a polyline whose direction arrows follow the
     * showTrackDirection preference.
     */
    override fun showTrack(figureCreateData: FigureCreateData) {
        val points = figureCreateData.points
        if (!points.isEmpty()) {
            val mapPoints = points.map { it.point }
            val showTrackDirection = preferences.showTrackDirection
            val options = MapItemFactory.polyLineRoute(figureCreateData.color, mapPoints, showTrackDirection)
            val line = googleMap.addPolyline(options)
            figureCreateData.figure = PolygonFigure(polyline = line)
            editedTrack = figureCreateData
            if (points.size > 1) {
                figureCreator?.setPoints(ArrayList(points.map { it.point }), false)
            }
        }
    }

    override fun showGpsTrack(trackCreateData: GpsTrackCreateData) {
        val points = trackCreateData.points
        if (points.isEmpty()) {
            return
        }
        // A recorded GPS track always uses this fixed color; only the direction arrows follow the
        // preference.
        val options = MapItemFactory.polyLineRoute(-65536, points, preferences.showTrackDirection)
        val line = googleMap.addPolyline(options)
        trackCreateData.polyline = PolygonFigure(polyline = line)
    }

    override fun resetEditor() {
        figureCreator?.clearMarkers()
        trackCreator?.clear()
    }

    /**
     * Unlike resetEditor, this leaves the distance markers in place.
     */
    override fun clearTransientState() {
        trackCreator?.clear()
    }

    override fun createSelectedFigure(figureCreationPoint: FigureCreationPoint): SelectedTrackMarker {
        val id = figureCreationPoint.figureId
        // The creation point's marker must be a GoogleTrackCreateMarker, or the cast throws.
        val marker = (figureCreationPoint.marker as GoogleTrackCreateMarker).marker
        return SelectedTrackPoint(id, marker)
    }

    /**
     * Moves the camera to the point at once, keeping zoom and tilt. The bearing is replaced only
     * when applyBearing is true.
     */
    override fun placeMarker(point: MapPoint, bearing: Float, applyBearing: Boolean) {
        val previous = googleMap.cameraPosition
        val zoom = previous.zoom
        val tilt = previous.tilt
        val previousBearing = previous.bearing
        val location = point.geoPoint
        val newBearing = if (!applyBearing) previousBearing else bearing
        val cameraPosition = CameraPosition(location, zoom, tilt, newBearing)
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
    }

    override fun getBounds(): BoundBox {
        val bounds = googleMap.projection.visibleRegion.latLngBounds
        val southwest = bounds.southwest
        val northeast = bounds.northeast
        // BoundBox is filled as south latitude, north latitude, west longitude, east longitude.
        return BoundBox(southwest.latitude, northeast.latitude, southwest.longitude, northeast.longitude)
    }

    override fun getCenter(): MapPoint {
        // The camera target has no elevation or time, so 0 and the current time are used.
        return MapPoint(googleMap.cameraPosition.target.latitude, googleMap.cameraPosition.target.longitude, 0.0, Date())
    }

    override fun applyView(callback: (Any?) -> Unit) {
        // The snapshot arrives asynchronously; the callback runs when the map delivers the bitmap.
        googleMap.snapshot { callback(it) }
    }

    override fun updateFigures(padding: Int, points: List<MapPoint>, animate: Boolean) {
        val cameraUpdate: CameraUpdate
        try {
            // An empty list leaves the camera where it is.
            if (points.isEmpty()) {
                return
            }
            val coordinates = points.map { it.geoPoint }
            val builder = LatLngBounds.builder()
            for (latLng in coordinates) {
                builder.include(latLng)
            }
            // A single point gives bounds with no area, so it is shown at zoom 15 instead. For
            // example, one waypoint at the map's edge is centered at zoom 15.
            cameraUpdate = if (points.size == 1) {
                CameraUpdateFactory.newLatLngZoom(coordinates.first(), 15.0f)
            } else {
                CameraUpdateFactory.newLatLngBounds(builder.build(), padding)
            }
        } catch (e: Exception) {
            Logger2.printThrowable(e)
            return
        }
        // Building the update and applying it are guarded separately, so a failure in either step
        // is logged and the camera stays put.
        try {
            if (animate) {
                googleMap.animateCamera(cameraUpdate)
            } else {
                googleMap.moveCamera(cameraUpdate)
            }
        } catch (e: Exception) {
            Logger2.printThrowable(e)
        }
    }

    override fun centerOn(point: MapPoint, zoomToLocation: Boolean) {
        googleMap.animateCamera(
            if (zoomToLocation) {
                // Zooms in only when below 17 and never zooms out. For example, at zoom 12 the
                // camera goes to 17; at zoom 18 it keeps 18 and only pans.
                if (googleMap.cameraPosition.zoom < 17.0f) {
                    CameraUpdateFactory.newLatLngZoom(point.geoPoint, 17.0f)
                } else {
                    CameraUpdateFactory.newLatLng(point.geoPoint)
                }
            } else {
                CameraUpdateFactory.newLatLng(point.geoPoint)
            }
        )
    }

    override fun setTool(gpsData: LocationTracker) {
        // Detaches the location layer first, then resets every drawing helper, then wipes the map.
        setEditTool(gpsData)
        figureCreator?.clearMarkers()
        figureCreator?.let {
            // Resets the renderer's cached zoom and hash to -1 and 0 and cancels any running
            // render job.
            it.zoomLevel = -1.0f
            it.pointsHash = 0
            it.renderJob?.cancel()
        }
        trackCreator?.clear()
        tileProvider?.cleanup()
        // Removes every marker, shape and overlay from the map, including ones this controller
        // still keeps references to.
        googleMap.clear()
    }

    override fun cancelPending() {
        elevationMarker?.remove()
        elevationMarker = null
    }

    override fun removeTrack(id: String) {
        try {
            // The safe cast skips lines whose tag is not a Track. Only the first match in each
            // list is removed from the map and from the list.
            val line = trackFigures.firstOrNull { (it.tag as? Track)?.id == id }
            line?.remove()
            line?.let { trackFigures.remove(it) }
            val polygon = trackOverlays.firstOrNull { (it.tag as? Track)?.id == id }
            polygon?.remove()
            polygon?.let { trackOverlays.remove(it) }
        } catch (e: Exception) {
            Logger2.printThrowable(e)
        }
    }

    override fun setEditTool(gpsData: LocationTracker) {
        try {
            // Failures are logged, so the location source and the tracker callback below are still
            // detached.
            googleMap.setMyLocationEnabled(false)
        } catch (e: Exception) {
            Logger2.printThrowable(e)
        }
        googleMap.setLocationSource(null)
        // Removes only the callback registered under this controller's tag in showInfo.
        gpsData.removeCallback(tag)
    }

    override fun clearNavigation() {
        navigationFigure?.remove()
    }

    override fun refreshView() {}

    override fun notifySelectionChanged() {
        // Passes the current selectedMarkers list to the selection listener.
        listener?.invoke(selectedMarkers)
    }

    override fun selectTrack(id: String, focus: Boolean) {
        try {
            // A matching line and a matching polygon are both selected in turn; because each
            // select clears the previous one, the polygon ends up selected when both exist.
            val line = trackFigures.firstOrNull { (it.tag as Track).id == id }
            if (line != null) {
                selectTrackLine(line, focus)
            }
            val polygon = trackOverlays.firstOrNull { (it.tag as Track).id == id }
            if (polygon != null) {
                selectPolygon(polygon, focus)
            }
        } catch (e: Exception) {
            Logger2.printThrowable(e)
        }
    }

    override fun addMarker(marker: MapMarker) {
        try {
            // Every selected marker and the selected track are unselected, so only the new point
            // stays highlighted.
            for (selected in selectedMarkers) {
                selected.unselect()
            }
            selectedMarkers = emptyList()
            selectedTrack?.unselect()
            onMarkerSelected?.invoke(marker)
            // The marker must be a GoogleTrackCreateMarker, or the cast throws; the catch below
            // logs it and nothing is selected.
            val googleMarker = (marker as GoogleTrackCreateMarker).marker
            val figure: SelectedFigure = SelectedTrackPoint(marker.id, googleMarker)
            selectedTrack = figure
            figure.select()
        } catch (e: Exception) {
            Logger2.printThrowable(e)
        }
    }

    /** Shows the tiles of an online source over an empty Google map, cached per map name. */
    fun loadTileOverlay(url: String, name: String) {
        tileOverlay?.remove()
        // Tiles are cached under the map's name, with the time-to-live taken from preferences, so
        // each online source keeps its own cache.
        tileProvider = CachedTileProvider(context, CustomTileProvider(url), MapCache(name, preferences.onlineMapCacheTtl), false)
        tileOverlay = googleMap.addTileOverlay(TileOverlayOptions().tileProvider(tileProvider))
    }
}
