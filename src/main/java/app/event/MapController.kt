package app.event

import A3.n0_2
import X4.u0_2
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.util.Log
import app.util.MultiTypeHolder
import app.di.MapItemFactory
import app.di.TimeLabelBitmap
import app.log.Logger2
import app.map.overlay.MultiRoleAdapter
import app.shapes.PolygonFigure
import app.task.TaskCallback
import app.task.TaskRunnable
import com.dallefen.haiker.creator.models.ConversionManager
import com.dallefen.haiker.creator.models.DelegatingAdapter
import com.dallefen.haiker.creator.models.DistanceMarkersRenderer
import com.dallefen.haiker.creator.models.FigureCreateData
import com.dallefen.haiker.creator.models.FigureCreationPoint
import com.dallefen.haiker.creator.models.GoogleTrackCreateMarker
import com.dallefen.haiker.creator.models.GpsTrackCreateData
import com.dallefen.haiker.creator.models.MapMarker
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.BoundBox
import com.dallefen.haiker.model.MapFigure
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
import com.google.android.gms.internal.ads.T6_2
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.RuntimeRemoteException
import app.decoder.util.D_2
import java.util.Collections
import java.util.Date
import s3.o_2
import maps.ipc.n_2
import x3.k_2
import x3.m_2
import x3.t_2

class MapController(
    val context: Context,
    val googleMap: v3.h,
    var mapType: MapType,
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

    var tileProvider: CachedTileProvider? = null
    var zoomLevel = 0.0f
    var lastUpdateTime = 0L
    var centerPoint: LatLng? = null
    var visibleBounds: LatLngBounds? = null

    var elevationTask: t_2? = null
    var routeTask: t_2? = null

    var navigationFigure: m_2? = null
    var elevationMarker: x3.h? = null

    val tag: String = MapController::class.java.simpleName
    val handler = Handler(Looper.getMainLooper())
    var maxZoom: Float = googleMap.g()

    val trackFigures = ArrayList<m_2>()
    val trackOverlays = ArrayList<k_2>()

    val mapController: J5.c_2 = J5.c_2(context, googleMap).also {
        val listener = TrackpointClickListener(this, 8)
        it.z = listener
        it.m.p = listener
    }

    val overlayManager = WayPointClusterRenderer(this, context, googleMap, mapController)

    /**
     * Each creator is built on first read of its getter, not at construction.
     */
    val figureCreatorLazy: Lazy<Any?> = lazy(CreatorInitializer(this, 1))
    val trackCreatorLazy: Lazy<Any?> = lazy(CreatorInitializer(this, 2))
    val markerCreatorLazy: Lazy<Any?> = lazy(CreatorInitializer(this, 3))

    val padding = 150

    val figureCreator: DistanceMarkersRenderer?
        get() = figureCreatorLazy.value as DistanceMarkersRenderer?

    val trackCreator: ConversionManager?
        get() = trackCreatorLazy.value as ConversionManager?

    init {
        // Detach the default cluster renderer and install the waypoint renderer
        val defaultRenderer = mapController.m
        // Clears the old renderer's listeners and its marker collections before the swap. Without
        // this, the replaced renderer would still hold references to them.
        defaultRenderer.p = null
        defaultRenderer.q = null
        mapController.d.a()
        mapController.c.a()
        val rendererManager = mapController.m.c
        val clusterMarkers = rendererManager.c
        clusterMarkers.e = null
        clusterMarkers.c = null
        clusterMarkers.d = null
        val itemMarkers = rendererManager.d
        itemMarkers.e = null
        itemMarkers.c = null
        itemMarkers.d = null
        mapController.m = overlayManager
        overlayManager.d()
        mapController.m.p = mapController.z
        mapController.m.q = mapController.y
        mapController.b()

        val loadedCallback = MapLoadedCallback(this)
        val delegate: T6_2 = googleMap.a
        try {
            val stub = n_2(loadedCallback)
            val parcel = delegate.m0()
            o_2.d(parcel, stub)
            delegate.s0(parcel, 99)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }

        googleMap.q(mapController)
        googleMap.i().l()

        val listener97 = TrackpointClickListener(this, 9)
        try {
            val stub = n_2(listener97, 0)
            val parcel = delegate.m0()
            o_2.d(parcel, stub)
            delegate.s0(parcel, 97)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }

        val listener96 = TrackpointClickListener(this, 10)
        try {
            val stub = n_2(listener96, '\u0000')
            val parcel = delegate.m0()
            o_2.d(parcel, stub)
            delegate.s0(parcel, 96)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }

        setDefaultListeners()

        googleMap.i().j(true)
        googleMap.i().k(true)

        // Runs last, after all listeners are attached, to apply the map type passed to the
        // constructor.
        setMapType(mapType)
    }

    override fun selectWayPoint(id: String) {
        try {
            val markers: Collection<x3.h> = Collections.unmodifiableCollection(mapController.c.a)
            // Every marker in this collection is assumed to carry a WayPoint. Any other tag
            // throws, and the error lands in the catch below.
            val marker = markers.firstOrNull { (it.c() as WayPoint).id == id }
            if (marker != null) {
                selectWaypointMarker(marker, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Non-fatal errors are handed to Crashlytics' worker rather than rethrown, so a failed
            // lookup never reaches the caller.
            val crashlyticsCore: com.google.firebase.crashlytics.internal.common.a_2 = R4.c_2.a().a.g
            val thread = Thread.currentThread()
            val timestamp = System.currentTimeMillis()
            val worker = crashlyticsCore.e
            val task = V4.m_2(crashlyticsCore, timestamp, e, thread)
            worker.y(n0_2(task, 3))
        }
    }

    override fun zoomToBounds(boundingBox: BoundBox) {
        val builder = C7.o_2()
        // x holds latitude and y longitude here, so the two corners are (xmin, ymin) and (xmax,
        // ymax). getBounds builds BoundBox in that same order.
        builder.b(LatLng(boundingBox.xmin, boundingBox.ymin))
        builder.b(LatLng(boundingBox.xmax, boundingBox.ymax))
        googleMap.j(com.bumptech.glide.d_2.w(builder.a(), 10))
    }

    override fun enterCreateMode() {
        googleMap.t(null)
        googleMap.s(null)
        googleMap.q(TrackpointClickListener(this, 6))
        googleMap.o(TrackpointClickListener(this, 7))
        googleMap.r(MultiTypeHolder(this, 28))
    }

    /**
     * Detaches every listener that setDefaultListeners installs, including the item listener held
     * in both mapController.y and the renderer.
     */
    override fun enterGpsCreateMode() {
        googleMap.t(null)
        googleMap.s(null)
        googleMap.q(null)
        mapController.y = null
        mapController.m.q = null
        googleMap.o(null)
        googleMap.r(null)
    }

    override fun showInfo(gpsData: LocationTracker) {
        val source = MultiRoleAdapter(gpsData, 28, this, false)
        googleMap.k(source)
        googleMap.n(true)
    }

    override fun setMapType(mapType: MapType) {
        Log.d(tag, "Setting map type")
        this.mapType = mapType
        // The previous type's pending work and tile cache are released before any branch runs.
        // This happens even if the new type matches none of the branches.
        elevationTask?.a()
        elevationTask = null
        tileProvider?.cleanup()

        if (mapType is GoogleMapType) {
            googleMap.m(mapType.googleMapId)
            try {
                // Dark style only in night mode
                if ((context.resources.configuration.uiMode and 0x30) != 32) {
                    googleMap.l(null)
                } else {
                    val style = context.assets.open("google_maps_dark_style.json")
                        .bufferedReader()
                        .use { it.readText() }
                    if (!googleMap.l(x3.g_2(style))) {
                        Logger2.warning(tag, "Failed to apply dark theme to Google Maps")
                    }
                }
            } catch (e: Exception) {
                Logger2.error("Failed to apply map theme", e)
            }
            // Refreshed from the map, because an earlier online tile type may have set maxZoom to
            // its own lower limit.
            maxZoom = googleMap.g()
            // routeTask is cancelled only when switching to a Google type.
            routeTask?.a()
            routeTask = null
            return
        }
        if (mapType is PredefinedOnlineMapType) {
            val name = mapType.name
            val maxZoomLevel = mapType.maxZoomLevel
            val url = mapType.url
            googleMap.m(0)
            // From here on, zoomIn is capped by this tile source's maxZoomLevel, not by the map's.
            maxZoom = maxZoomLevel
            // The overlay is attached 500 ms later on the main looper. By then this method has
            // returned and mapType already holds the new type.
            Handler(Looper.getMainLooper()).postDelayed(TileOverlayLoader(this, url, name, maxZoomLevel, 0), 500L)
            return
        }
        if (mapType is CustomOnlineMapType) {
            val name = mapType.name
            val maxZoomLevel = mapType.maxZoomLevel
            val url = mapType.url
            googleMap.m(0)
            maxZoom = maxZoomLevel
            Handler(Looper.getMainLooper()).postDelayed(TileOverlayLoader(this, url, name, maxZoomLevel, 0), 500L)
        }
    }

    fun setDefaultListeners() {
        val cameraListener = TrackpointClickListener(this, 0)
        googleMap.t(cameraListener)
        googleMap.s(TrackpointClickListener(this, 1))
        googleMap.q(mapController)
        val itemListener = TrackpointClickListener(this, 2)
        mapController.y = itemListener
        mapController.m.q = itemListener
        googleMap.o(TrackpointClickListener(this, 3))
        googleMap.r(null)
    }

    fun setSelectionListeners() {
        googleMap.t(null)
        googleMap.s(null)
        googleMap.q(TrackpointClickListener(this, 4))
        // Both places are cleared because setDefaultListeners sets the item listener in both.
        mapController.y = null
        mapController.m.q = null
        googleMap.o(TrackpointClickListener(this, 5))
        googleMap.r(null)
    }

    override fun showElevationMarker(point: MapPoint) {
        // Removes any previous elevation marker, so at most one is shown.
        cancelPending()
        val options = x3.i_2()
        options.N = 1.0f
        options.a(point.geoPoint)
        options.d = "ELEVATION"
        options.g = u0_2.l(TimeLabelBitmap.create(context, point.timeStamp, point.elevation))
        elevationMarker = googleMap.a(options)
    }

    override fun enableMyLocation() {
        try {
            val enabled: Boolean
            try {
                val delegate = googleMap.a
                // Enables the location layer only if it is not already on. Errors are printed and
                // not rethrown.
                val parcel = delegate.K(delegate.m0(), 21)
                enabled = parcel.readInt() != 0
                parcel.recycle()
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
            if (!enabled) {
                googleMap.n(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun zoomIn() {
        val newZoom = googleMap.f().c + 1
        // The step is skipped if it would pass maxZoom. With maxZoom 18 and zoom 17.5, the target
        // 18.5 is rejected and the zoom stays at 17.5.
        if (newZoom <= maxZoom) {
            googleMap.e(com.bumptech.glide.d_2.D(newZoom))
        }
    }

    override fun zoomOut() {
        googleMap.e(com.bumptech.glide.d_2.D(googleMap.f().c - 1))
    }

    fun selectPolygon(polygon: k_2, focus: Boolean) {
        try {
            val track = polygon.a() as Track
            onTrackSelected?.invoke(track)
            val figure: SelectedFigure = SelectedPolygon(polygon, track, preferences.trackLineWidth)
            selectedFigure = figure
            figure.select()
            // Marker placement uses the zoom at the moment of selection.
            trackCreator?.showMarkers(track, googleMap.f().c)
            // The camera moves if either the caller asks for it or the preference is on. The
            // padding here is 100, not the padding field.
            if (!focus && !preferences.focusCameraOnFigureSelect) {
                return
            }
            updateFigures(100, track.coordinates, true)
        } catch (e: Exception) {
            Logger2.exception(e)
        }
    }

    fun selectTrackLine(line: m_2, focus: Boolean) {
        try {
            val track = line.a() as Track
            onTrackSelected?.invoke(track)
            val figure: SelectedFigure = SelectedTrack(line, track, preferences.trackLineWidth)
            selectedFigure = figure
            figure.select()
            trackCreator?.showMarkers(track, googleMap.f().c)
            if (!focus && !preferences.focusCameraOnFigureSelect) {
                return
            }
            updateFigures(100, track.coordinates, true)
        } catch (e: Exception) {
            Logger2.exception(e)
        }
    }

    fun selectWaypointMarker(marker: x3.h, animate: Boolean) {
        try {
            val point = marker.c() as WayPoint
            onWaypointSelected?.invoke(point)
            val figure: SelectedFigure = SelectedWaypoint(marker, point)
            selectedFigure = figure
            figure.select()
            if (preferences.focusCameraOnFigureSelect) {
                centerOn(point.coordinate, animate)
            }
        } catch (e: Exception) {
            Logger2.exception(e)
        }
    }

    override fun createMarker(mapPoint: MapPoint, title: String?): MapMarker {
        val options = MapItemFactory.markerOptions(mapPoint.geoPoint)
        val marker = googleMap.a(options)
        marker?.h(title)
        val created = GoogleTrackCreateMarker()
        // A null marker from the map skips setting the title and then throws a
        // NullPointerException here.
        created.marker = marker!!
        return created
    }

    override fun displayFigures(figures: List<MapFigure>, isTrack: Boolean) {
        val task = FigureRefreshTask(this, figures, isTrack)
        // The handler is bound to the main looper. Figures are therefore always built on the main
        // thread: inline if already there, otherwise posted.
        if (Looper.myLooper() == handler.looper) {
            task.invoke()
            return
        }
        handler.post(TaskRunnable(task, 11))
    }

    override fun showNavigation(navigationDetails: NavigationDetails) {
        // The old line is removed even when no new one is drawn, so without pointFrom no
        // navigation line stays on the map.
        navigationFigure?.b()
        val pointFrom = navigationDetails.pointFrom
        if (pointFrom != null) {
            val points = listOf(pointFrom, navigationDetails.pointTo)
            val options = x3.n_2()
            options.a(points.map { it.geoPoint })
            options.c = 13.0f
            options.z = listOf<x3.j_2>(x3.f_2(0), x3.f_2(1))
            options.d = -16711681
            val line = googleMap.c(options)
            line.c("NavigationDetails")
            navigationFigure = line
        }
    }

    override fun showArea(figureCreateData: FigureCreateData) {
        val points = figureCreateData.points
        if (!points.isEmpty()) {
            val mapPoints = points.map { it.point }
            val color = figureCreateData.color
            // ORing in 0xff000000 forces the alpha byte to 255 and keeps the RGB bits, so
            // 0x400000FF becomes 0xFF0000FF. options.g gets this opaque copy, and options.m keeps
            // the caller's alpha.
            val opaqueColor = 0xff000000.toInt() or color
            val options = x3.l_2()
            for (latLng in mapPoints.map { it.geoPoint }) {
                options.a.add(latLng)
            }
            options.m = color
            options.g = opaqueColor
            val polygon = googleMap.b(options)
            val figure = PolygonFigure('\u0000', 4)
            figure.polygon = polygon
            figureCreateData.figure = figure
            currentTrack = figureCreateData
            // A figure is drawn for a single point, but markers are shown only from two points on.
            if (points.size > 1) {
                figureCreator?.showMarkers(points.map { it.point }, true)
            }
        }
    }

    override fun showTrack(figureCreateData: FigureCreateData) {
        val points = figureCreateData.points
        if (!points.isEmpty()) {
            val mapPoints = points.map { it.point }
            val showTrackDirection = preferences.showTrackDirection
            val options = MapItemFactory.polylineOptions(figureCreateData.color, mapPoints, showTrackDirection)
            val line = googleMap.c(options)
            figureCreateData.figure = DelegatingAdapter(line, 0)
            currentTrack = figureCreateData
            if (points.size > 1) {
                figureCreator?.showMarkers(points.map { it.point }, false)
            }
        }
    }

    /**
     * Empty data returns without assigning a figure.
     */
    override fun showGpsTrack(trackCreateData: GpsTrackCreateData) {
        val points = trackCreateData.points
        if (points.isEmpty()) {
            return
        }
        val options = MapItemFactory.polylineOptions(-65536, points, preferences.showTrackDirection)
        val line = googleMap.c(options)
        trackCreateData.polyline = DelegatingAdapter(line, 0)
    }

    override fun resetEditor() {
        figureCreator?.clear()
        trackCreator?.clear()
    }

    override fun clearTransientState() {
        trackCreator?.clear()
    }

    override fun createSelectedFigure(figureCreationPoint: FigureCreationPoint): SelectedTrackMarker {
        val id = figureCreationPoint.figureId
        val marker = (figureCreationPoint.marker as GoogleTrackCreateMarker).marker
        return SelectedTrackPoint(id, marker)
    }

    override fun placeMarker(point: MapPoint, bearing: Float, applyBearing: Boolean) {
        val previous = googleMap.f()
        D_2.j(previous, "previous must not be null.")
        val zoom = previous.c
        val tilt = previous.d
        val previousBearing = previous.g
        val location = point.geoPoint
        D_2.j(location, "location must not be null.")
        // Zoom and tilt are always kept. The bearing is replaced only when applyBearing is true.
        val newBearing = if (!applyBearing) previousBearing else bearing
        val cameraPosition = CameraPosition(location, zoom, tilt, newBearing)
        val cameraUpdate: n3.a_2
        try {
            val factory: T6_2 = com.bumptech.glide.d_2.a
            D_2.j(factory, "CameraUpdateFactory is not initialized")
            // The camera update is built from the position first, then sent to the map. A
            // RemoteException in either step is rethrown as RuntimeRemoteException.
            val parcel = factory.m0()
            o_2.c(parcel, cameraPosition)
            val reply = factory.K(parcel, 7)
            cameraUpdate = n3.c_2.z0(reply.readStrongBinder())
            reply.recycle()
            D_2.i(cameraUpdate)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        try {
            val delegate = googleMap.a
            val parcel = delegate.m0()
            o_2.d(parcel, cameraUpdate)
            delegate.s0(parcel, 5)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun getBounds(): BoundBox {
        val bounds = googleMap.h().a().m
        val southwest = bounds.a
        val northeast = bounds.c
        // Argument order is xmin, xmax, ymin, ymax, so each latitude is followed by the other
        // corner's latitude before the longitudes come.
        return BoundBox(southwest.a, northeast.a, southwest.c, northeast.c)
    }

    override fun getCenter(): MapPoint {
        // The centre carries elevation 0.0 and the current time.
        return MapPoint(googleMap.f().a.a, googleMap.f().a.c, 0.0, Date())
    }

    override fun applyView(callback: (Any?) -> Unit) {
        googleMap.u(TaskCallback(callback, 11))
    }

    override fun updateFigures(padding: Int, points: List<MapPoint>, animate: Boolean) {
        val cameraUpdate: r1.D_2
        try {
            // An empty list leaves the camera where it is.
            if (points.isEmpty()) {
                return
            }
            val coordinates = points.map { it.geoPoint }
            val builder = C7.o_2()
            for (latLng in coordinates) {
                builder.b(latLng)
            }
            // A single point would make degenerate bounds, so it is centred at zoom 15 instead.
            // Two or more points fit the bounds with the given padding.
            cameraUpdate = if (points.size == 1) {
                com.bumptech.glide.d_2.x(coordinates.first(), 15.0f)
            } else {
                com.bumptech.glide.d_2.w(builder.a(), padding)
            }
        } catch (e: Exception) {
            Logger2.exception(e)
            return
        }
        try {
            if (animate) {
                googleMap.e(cameraUpdate)
            } else {
                googleMap.j(cameraUpdate)
            }
        } catch (e: Exception) {
            Logger2.exception(e)
        }
    }

    override fun centerOn(point: MapPoint, zoomToLocation: Boolean) {
        googleMap.e(
            if (zoomToLocation) {
                // Zooms in to 17 only from below 17. At zoom 19, for example, the map only pans,
                // so this never zooms out.
                if (googleMap.f().c < 17.0f) {
                    com.bumptech.glide.d_2.x(point.geoPoint, 17.0f)
                } else {
                    com.bumptech.glide.d_2.v(point.geoPoint)
                }
            } else {
                com.bumptech.glide.d_2.v(point.geoPoint)
            }
        )
    }

    override fun setTool(gpsData: LocationTracker) {
        setEditTool(gpsData)
        figureCreator?.clear()
        figureCreator?.let {
            // -1 never equals a real zoom level, so the next marker pass cannot match the cached
            // zoom and recomputes.
            it.lastZoom = -1.0f
            it.lastCount = 0
            it.job?.K(null)
        }
        trackCreator?.clear()
        tileProvider?.cleanup()
        try {
            val delegate = googleMap.a
            delegate.s0(delegate.m0(), 14)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }

    override fun cancelPending() {
        elevationMarker?.e()
        elevationMarker = null
    }

    override fun removeTrack(id: String) {
        try {
            // Uses a safe cast, so figures without a Track tag are skipped. Only the first line
            // and the first polygon with this id are removed.
            val line = trackFigures.firstOrNull { (it.a() as? Track)?.id == id }
            line?.b()
            val polygon = trackOverlays.firstOrNull { (it.a() as? Track)?.id == id }
            polygon?.b()
        } catch (e: Exception) {
            Logger2.exception(e)
        }
    }

    override fun setEditTool(gpsData: LocationTracker) {
        try {
            googleMap.n(false)
        } catch (e: Exception) {
            Logger2.exception(e)
        }
        googleMap.k(null)
        // The listener is removed by tag, which matches this class's simple name.
        gpsData.removeListener(tag)
    }

    override fun clearNavigation() {
        navigationFigure?.b()
    }

    override fun refreshView() {}

    override fun selectTrack(id: String, focus: Boolean) {
        try {
            // This is a hard cast. A figure tagged with anything but a Track throws, which ends
            // the lookup in the catch below.
            val line = trackFigures.firstOrNull { (it.a() as Track).id == id }
            if (line != null) {
                selectTrackLine(line, focus)
            }
            // A line and a polygon may share an id. If both exist, the polygon is selected last
            // and ends up as selectedFigure.
            val polygon = trackOverlays.firstOrNull { (it.a() as Track).id == id }
            if (polygon != null) {
                selectPolygon(polygon, focus)
            }
        } catch (e: Exception) {
            Logger2.exception(e)
        }
    }

    override fun addMarker(marker: MapMarker) {
        try {
            // Earlier selections are unselected before the callback fires, so the callback never
            // sees two selected markers.
            for (selected in selectedMarkers) {
                selected.unselect()
            }
            selectedMarkers = emptyList()
            selectedMarker?.unselect()
            onMarkerSelected?.invoke(marker)
            val googleMarker = (marker as GoogleTrackCreateMarker).marker
            val figure: SelectedFigure = SelectedTrackPoint(marker.id, googleMarker)
            selectedMarker = figure
            figure.select()
        } catch (e: Exception) {
            Logger2.exception(e)
        }
    }
}
