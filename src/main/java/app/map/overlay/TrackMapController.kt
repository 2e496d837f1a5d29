/*
 * Drives an offline vector map: it builds a layer stack of map-file tiles, buildings and labels,
 * then adds selection, marker and navigation layers on top. displayFigures rebuilds one layer per
 * track or area from a figure list and records them in tracks and areas, which the select and
 * remove methods search by id. The mode methods decide which gesture layer sits at index 2 and
 * whether taps on waypoint markers are handled. All modes except create mode also reset the
 * editing layers through clearCreator. Location tracking, the info panel and the navigation line
 * are driven by separate calls, and many calls catch and log their own exceptions through Logger2
 * instead of throwing.
 */
package app.map.overlay

import android.util.Log

import androidx.fragment.app.FragmentActivity

import app.event.MapEditorController

import org.oscim.layers.tile.buildings.BuildingLayer as BuildingsOverlay

import com.dallefen.haiker.creator.models.AreaPolygonFigure as CreatedPolygon
import com.dallefen.haiker.creator.models.FigureCreateData
import com.dallefen.haiker.creator.models.FigureCreationPoint
import com.dallefen.haiker.creator.models.GpsTrackCreateData
import com.dallefen.haiker.creator.models.MapMarker
import com.dallefen.haiker.creator.models.MfTrackCreateMarker
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.BoundBox
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.NavigationDetails
import com.dallefen.haiker.model.SelectedFigure
import com.dallefen.haiker.model.SelectedOfflinePolygon
import com.dallefen.haiker.model.SelectedOfflineTrack
import com.dallefen.haiker.model.SelectedOfflineTrackPoint
import com.dallefen.haiker.model.SelectedOfflineWaypoint
import com.dallefen.haiker.model.SelectedTrackMarker
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.tiles.MapType
import com.dallefen.haiker.tiles.OfflineMapType
import com.dallefen.haiker.util.ConversionManager
import com.dallefen.haiker.util.LocationTracker

import org.oscim.backend.CanvasAdapter
import org.oscim.layers.vector.geometries.PolygonDrawable as PolygonShape
import org.oscim.layers.vector.geometries.Style as ShapeStyle
import app.log.Logger2
import figures.FigureFactory
import app.di.MarkerIconCache as IconSymbolFactory
import org.oscim.core.BoundingBox as GeoBox
import org.oscim.core.MapPosition as ViewPosition
import org.oscim.core.Box as ProjectedBox
import org.oscim.layers.tile.vector.labeling.LabelLayer as LabelsOverlay
import org.oscim.map.Layers as LayerList
import org.oscim.layers.PathLayer as TrackLineLayer
import org.oscim.layers.marker.MarkerInterface
import shapes.NavigationLineLayer
import org.oscim.android.MapView as MapViewHolder
import org.oscim.map.Map as OfflineMap
import org.oscim.layers.marker.MarkerItem
import org.oscim.layers.marker.ItemizedLayer as MarkerLayer
import org.oscim.core.MercatorProjection as Mercator
import org.oscim.renderer.MapRenderer
import org.oscim.scalebar.DefaultMapScaleBar as ScaleBar
import org.oscim.scalebar.MapScaleBarLayer as ScaleBarOverlay
import org.oscim.layers.vector.VectorLayer as ShapeLayer
import org.oscim.theme.styles.LineStyle as StrokeStyle
import org.oscim.theme.IRenderTheme as ThemeData
import org.oscim.theme.XmlThemeBuilder
import org.oscim.utils.Parameters as ThemeParameters
import org.oscim.utils.ThreadUtils
import org.oscim.tiling.source.mapfile.MapFileTileSource as OfflineTileSource
import org.oscim.layers.tile.vector.OsmTileLayer as VectorTiles

import java.util.Date

import kotlin.math.roundToInt

import org.oscim.core.GeoPoint
import org.oscim.renderer.GLViewport.Position
import org.oscim.theme.IRenderTheme.ThemeException
import org.oscim.theme.internal.VtmThemes
import org.oscim.utils.Parameters.SymbolScaling
import org.oscim.utils.animation.Easing.Type

/**
 * Map controller for offline maps: draws tracks, areas and waypoints and
 * handles figure selection and creation on the offline map.
 */
class TrackMapController(
    private val fragment: FragmentActivity,
    private val mapHolder: MapViewHolder,
    val preferences: Preferences,
    box: BoundBox?,
    private val viewWidth: Int,
    private val viewHeight: Int,
    onTrackSelected: ((Track) -> Unit)?,
    onWayPointSelected: ((WayPoint) -> Unit)?,
    onMarkerSelected: ((Any?) -> Unit)?,
    onRouteChanged: ((Any?, Any?) -> Unit)?,
    onTrackCreated: ((Any?) -> Unit)?,
    onFigureSelected: ((MapMarker) -> Unit)?,
    onAreaCreated: ((Any?) -> Unit)?,
    onNavigationStop: (() -> Unit)?
) : MapEditorController(onAreaCreated) {

    /**
     * Constructor callbacks kept as fields; each is optional and only invoked with ?.invoke, so a
     * null callback just skips that notification. onAreaCreated is also handed to the superclass.
     */
    private val onTrackSelected = onTrackSelected
    private val onWayPointSelected = onWayPointSelected
    val onMarkerSelected = onMarkerSelected
    val onRouteChanged = onRouteChanged
    val onTrackCreated = onTrackCreated
    private val onFigureSelected = onFigureSelected
    private val onAreaCreated = onAreaCreated
    private val onNavigationStop = onNavigationStop

    /**
     * Created by enableMyLocation; while it is null, setTool, showInfo, setEditTool and
     * refreshLayerOrder leave location handling alone.
     */
    private var locationListener: LifecycleTrackLayer? = null
    /**
     * Set by loadRenderTheme; setMapType only swaps the tile source on this layer, so a map type
     * change before a successful load has no effect.
     */
    private var offlineTileLayer: VectorTiles? = null
    private var overlayTileLayer: BuildingsOverlay? = null
    private var bitmapLayer: LabelsOverlay? = null
    /**
     * Elevation marker from showElevationMarker; at most one exists, because showElevationMarker
     * calls cancelPending before adding a new one.
     */
    private var pendingPointMarker: MarkerItem? = null
    /**
     * Line layer for the track being drawn by showTrack or showGpsTrack; clearCreator clears it
     * and drops it from the list.
     */
    private var creatorTrackLayer: TrackLineLayer? = null

    private val layers: LayerList
        get() = mapView.layers()

    private val mapView: OfflineMap
        get() = mapHolder.map()

    /**
     * The TrackRenderer is built on first access of the lazy value, so even a call like
     * infoPanel?.clear() creates it.
     */
    val infoPanel: TrackRenderer?
        get() = infoPanelLazy.value as TrackRenderer?

    private val figureFactory = FigureFactory(fragment.resources, mapView)
    private val infoPanelLazy: Lazy<Any?> = lazy { TrackRenderer(mapView, ConversionManager(preferences), fragment) }
    /**
     * Holds the waypoint markers drawn by displayFigures and the elevation marker; the mode
     * methods replace or clear its tap listener.
     */
    private val trackItemLayer = MarkerLayer(
        mapHolder.map(),
        ArrayList<MarkerInterface>(),
        figureFactory.wayPointSymbol,
        ItemTapListener(this, 0)
    )
    /**
     * Holds the dots returned by createMarker while a track is being created.
     */
    private val wayPointItemLayer = MarkerLayer(
        mapHolder.map(),
        ArrayList<MarkerInterface>(),
        figureFactory.trackPointSymbol,
        ItemTapListener(this, 1)
    )
    /**
     * Every drawn track and area paired with its layer; displayFigures fills them, and selectTrack
     * and removeTrack search them by id.
     */
    val tracks = ArrayList<TrackEntry>()
    val areas = ArrayList<PolygonTrack>()
    /**
     * A var, because clearCreator replaces it with a fresh empty layer at the same index; showArea
     * draws the polygon being edited here, and creator lines are inserted just below it.
     */
    private var selectionLayer = ShapeLayer(mapView)
    private val navigationLayer = NavigationLineLayer(mapView, FigureFactory.navigationLineStyle)
    /**
     * Each mode keeps at most one of these gesture layers in the list, always at index 2.
     */
    private val trackTapHandler = MapGestureLayer(this, mapView, 1)
    private val createTapHandler = MapGestureLayer(this, mapView, 0)
    private val longPressHandler = MapGestureLayer(this, mapView, 2)

    /**
     * Order matters: loadRenderTheme inserts the tile layer at index 1 and appends buildings and
     * labels. The selection, marker and navigation layers go above those, and enterOverviewMode
     * then puts the tap handler at index 2. Any exception, a theme failure included, is logged and
     * the remaining steps are skipped, so the controller can exist with a partial layer stack.
     */
    init {
        try {
            // Load offline map
            loadRenderTheme(preferences.offlineMapPath)

            layers.add(selectionLayer)
            layers.add(wayPointItemLayer)
            layers.add(trackItemLayer)
            layers.add(navigationLayer)

            val scaleBar = ScaleBar(mapView)
            val scaleBarOverlay = ScaleBarOverlay(mapView, scaleBar)
            val scaleBarRenderer = scaleBarOverlay.renderer
            // The position is set under the renderer's lock. The horizontal offset is 5 times the
            // display scale, for example 10 at a scale of 2.
            synchronized(scaleBarRenderer) {
                scaleBarRenderer.setPosition(Position.BOTTOM_RIGHT)
            }
            scaleBarOverlay.renderer.setOffset(5 * CanvasAdapter.getScale(), 0f)
            layers.add(scaleBarOverlay)

            enterOverviewMode()
            mapView.events.bind(MapEventListener(this))

            if (box != null) {
                zoomToBounds(box)
            }
        } catch (e: Exception) {
            Logger2.printThrowable(e)
        }
    }

    // region Map type

    override fun setMapType(type: MapType) {
        // Only offline map types apply; anything else is logged and ignored. The file at type.path
        // becomes the new source of the existing tile layer, and no layers are rebuilt.
        if (type !is OfflineMapType) {
            Log.e("TAG", "wrong map type")
            return
        }
        val tileSource = OfflineTileSource()
        tileSource.setMapFile(type.path)
        offlineTileLayer?.setTileSource(tileSource)
    }

    // endregion

    // region Location

    override fun setTool(gpsData: LocationTracker) {
        // First switches the location layer back to its own tracker, then stops it and detaches it
        // from the activity lifecycle. The layer stays in the layer list and in locationListener,
        // and the map is then cleared.
        setEditTool(gpsData)
        infoPanel?.clear()
        val listener = locationListener
        if (listener != null) {
            listener.onStop()
            fragment.lifecycle.removeObserver(listener)
        }
        val map = mapView
        map.clearMap()
    }

    override fun showInfo(gpsData: LocationTracker) {
        // Hands location updates to gpsData: the layer's own tracker is stopped and dropped, and
        // gpsData gets the layer's refresh callback under the layer's tag. setEditTool undoes
        // this.
        val loc = locationListener
        if (loc != null) {
            loc.locationTracker?.stopUpdates()
            loc.locationTracker = null

            gpsData.addCallback(loc.tag, loc.refreshCallback)
            loc.locator = gpsData
        }
    }

    override fun setEditTool(gpsData: LocationTracker) {
        locationListener?.let { l ->
            val tag = l.tag
            // An own tracker with no external locator means the layer already uses its internal
            // source, so there is nothing to switch back.
            if (l.locationTracker != null && l.locator == null) {
                Log.d(tag, "External location source not added, no need to remove")
                return
            }
            // The new tracker is started without track details. It is registered before the external
            // source is dropped, so the listener is never left without a source.
            val tracker = LocationTracker(l.activity, 1.5)
            tracker.addCallback(tag, l.refreshCallback)
            tracker.startUpdates(false)
            l.locationTracker = tracker
            l.locator?.removeCallback(tag)
            l.locator = null
        }
    }

    override fun enableMyLocation() {
        val map = mapView
        // Preferences hold the interval in milliseconds, and it is passed on in seconds, for
        // example 2000 becomes 2.0.
        val gpsRefreshInterval = preferences.gpsRefreshInterval / 1000.0
        // Any previous layer is stopped, unobserved and removed before the new one is made, so at
        // most one location layer is registered with the lifecycle.
        locationListener?.let { old ->
            old.onStop()
            fragment.lifecycle.removeObserver(old)
            layers.remove(old)
        }
        locationListener = LifecycleTrackLayer(fragment, gpsRefreshInterval, map)
        val listener = locationListener
        fragment.lifecycle.addObserver(listener!!)
        // Appended at the end, so it is drawn above every layer added so far; refreshLayerOrder
        // moves it back to the end later.
        layers.add(listener)
    }

    // endregion

    // region Layer creation

    fun loadRenderTheme(s: String) {
        // s is only the map file path; the theme is always the built-in default. The tile layer
        // goes to index 1, directly above whatever sits at index 0. The buildings and labels
        // overlays are appended after it and read from it.
        val tileSource = OfflineTileSource()
        tileSource.setMapFile(s)
        val map = mapView
        val tileLayer = VectorTiles(map)
        tileLayer.setTileSource(tileSource)
        layers.add(1, tileLayer)
        offlineTileLayer = tileLayer
        tileLayer.setTileSource(tileSource)

        overlayTileLayer = BuildingsOverlay(mapView, tileLayer)
        bitmapLayer = LabelsOverlay(mapView, tileLayer)

        layers.add(overlayTileLayer)
        layers.add(bitmapLayer)

        // Theme failures reach the caller as ThemeException; during construction, the try in init
        // catches them.
        val themes = VtmThemes.DEFAULT
        val symbolScaling: SymbolScaling = ThemeParameters.SYMBOL_SCALING
        val theme: ThemeData? = try {
            // Parses the theme stream and closes it.
            XmlThemeBuilder.read(themes)
        } catch (e: Exception) {
            // Any parse or I/O failure is rethrown as ThemeException.
            throw ThemeException(e.toString(), e)
        }

        // Scale the theme's text to the display density
        if (theme != null) {
            // Text is scaled by display density times the text scale, for example 2.0 × 1.5 gives
            // 3.0.
            val textScale = CanvasAdapter.getScale() * CanvasAdapter.textScale
            theme.scaleTextSize(textScale)
        }
        if (theme == null) {
            throw IllegalArgumentException("Theme cannot be null.")
        }

        // Apply the theme to the first vector tile layer
        for (layer in map.layers()) {
            // Only the first VectorTiles layer in list order gets the theme, and the method
            // returns there; during construction that is the layer just inserted at index 1.
            if (layer is VectorTiles) {
                // Pauses the layer, drops queued tile jobs, sets the theme and the renderer's
                // background, then resumes.
                layer.setTheme(theme)
                MapRenderer.setBackgroundColor(theme.mapBackground)
                map.clearMap()
                return
            }
        }
        Log.e("TAG", "No vector layers set")
        throw IllegalStateException()
    }

    // endregion

    // region Modes

    override fun enterCreateMode() {
        // Puts the create tap handler at index 2, removes the other handlers and disables waypoint
        // taps. Unlike the other modes, this one does not clear the creator layers.
        layers.remove(trackTapHandler)
        layers.remove(longPressHandler)
        layers.remove(createTapHandler)
        layers.add(2, createTapHandler)
        trackItemLayer.setOnItemGestureListener(null)
    }

    override fun enterGpsCreateMode() {
        // Leaves none of the three gesture layers in the list and disables waypoint taps.
        clearCreator()
        layers.remove(trackTapHandler)
        layers.remove(createTapHandler)
        layers.remove(longPressHandler)
        trackItemLayer.setOnItemGestureListener(null)
    }

    override fun enterSplitMode() {
        clearCreator()
        layers.remove(trackTapHandler)
        layers.remove(createTapHandler)
        layers.remove(longPressHandler)
        layers.add(2, longPressHandler)
        trackItemLayer.setOnItemGestureListener(null)
    }

    override fun enterOverviewMode() {
        // The default mode, set by init: the creator state is cleared, the track tap handler goes
        // to index 2 and the waypoint layer gets a fresh ItemTapListener.
        clearCreator()
        layers.remove(trackTapHandler)
        layers.add(2, trackTapHandler)
        layers.remove(createTapHandler)
        layers.remove(longPressHandler)
        trackItemLayer.setOnItemGestureListener(ItemTapListener(this, 0))
    }

    /**
     * The selection layer is replaced rather than emptied, at the index it had, so any polygon
     * showArea drew there disappears while the layer order stays; a missing layer is appended
     * instead. The inherited editedTrack is then asked to remove its figure and is cleared.
     */
    fun clearCreator() {
        try {
            creatorTrackLayer?.let {
                it.clearPath()
                layers.remove(it)
                creatorTrackLayer = null
            }
            val idx = layers.indexOf(selectionLayer)
            layers.remove(selectionLayer)
            selectionLayer = ShapeLayer(mapView)
            if (idx >= 0) {
                layers.add(idx, selectionLayer)
            } else {
                layers.add(selectionLayer)
            }
            editedTrack?.removeFigure()
            editedTrack = null
        } catch (e: Exception) {
            Logger2.printThrowable(e)
        }
    }

    // endregion

    // region Selection handlers

    fun selectOfflineTrack(
        layer: TrackLineLayer,
        track: Track,
        z: Boolean
    ) {
        // Callback first. Then the wrapper, built with the preferred line width, highlights the
        // line, and the info panel shows the track at the current zoom. The camera moves only when
        // z is set or the focus preference is on.
        try {
            // The earlier selection is unselected first, so only this figure stays highlighted.
            clearSelection()
            onTrackSelected?.invoke(track)
            selectedFigure = SelectedOfflineTrack(layer, track, preferences.trackLineWidth)
            selectedFigure?.select()
            infoPanel?.showTrack(track, mapView.mapPosition.zoomLevel.toDouble())
            if (z || preferences.focusCameraOnFigureSelect) {
                MapEditorController.redrawFigures(this, track.points, true)
            }
            refreshView()
        } catch (e: Exception) { Logger2.printThrowable(e) }
    }

    /**
     * Same flow as selectOfflineTrack, but the highlighted shape is the area's polygon drawable.
     */
    fun selectTrackFigure(area: PolygonTrack, z: Boolean) {
        clearSelection()
        val track = area.track
        onTrackSelected?.invoke(track)

        val figure: SelectedFigure = SelectedOfflinePolygon(area.drawable, track, preferences.trackLineWidth)
        selectedFigure = figure
        figure.select()
        infoPanel?.showTrack(track, mapView.mapPosition.zoomLevel.toDouble())
        if (z || preferences.focusCameraOnFigureSelect) {
            MapEditorController.redrawFigures(this, track.points, true)
        }
        refreshView()
    }

    /**
     * Looks the id up by each waypoint marker's uid, which is expected to be a WayPoint. An
     * unknown id selects nothing, but the view is still refreshed.
     */
    override fun selectWayPoint(id: String) {
        try {
            val candidates = trackItemLayer.itemList.filterIsInstance<MarkerItem>()
            val item = candidates.firstOrNull { (it.uid as WayPoint).id == id }
            if (item != null) {
                selectWayPointItem(item, true)
            }
        } catch (e: Exception) { Logger2.printThrowable(e) }
        refreshView()
    }

    fun selectWayPointItem(item: MarkerItem, z: Boolean) {
        try {
            clearSelection()
            val point = item.uid as WayPoint
            onWayPointSelected?.invoke(point)
            // A waypoint with a non-empty icon gets its own icon with the flag true, while
            // displayFigures passes false. If loading that icon throws, the default selected
            // symbol is kept.
            var symbol = figureFactory.selectedWayPointSymbol
            try {
                if (point.icon.length != 0) {
                    symbol = IconSymbolFactory.getIcon(point.icon, point.name, true)
                }
            } catch (e: Exception) {
                Logger2.printThrowable(e)
            }
            selectedFigure = SelectedOfflineWaypoint(item, point, symbol)
            selectedFigure?.select()

            // centerOn with false gives an animated pan with no zoom change. This method does not
            // refresh the view itself; selectWayPoint does that after it returns.
            if (z || preferences.focusCameraOnFigureSelect) {
                centerOn(point.coordinate, false)
            }
        } catch (e: Exception) { Logger2.printThrowable(e) }
    }

    override fun selectTrack(id: String, shouldResetTrack: Boolean) {
        try {
            // Tracks are searched before areas, and an id found in neither is ignored.
            // shouldResetTrack forces the camera onto the figure.
            val trackIdx = tracks.indexOfFirst { it.track.id == id }
            val t = if (trackIdx >= 0) tracks[trackIdx] else null
            if (t != null) {
                selectOfflineTrack(t.layer, t.track, shouldResetTrack)
                return
            }

            val areaIdx = areas.indexOfFirst { it.track.id == id }
            val a = if (areaIdx >= 0) areas[areaIdx] else null
            if (a != null) {
                selectTrackFigure(a, shouldResetTrack)
            }
        } catch (e: Exception) { Logger2.printThrowable(e) }
    }

    override fun addMarker(marker: MapMarker) {
        try {
            // Clears the earlier marker selection and the selected track point first. The cast
            // below expects an MfTrackCreateMarker, the type createMarker returns.
            selectedMarkers.forEach { it.unselect() }
            selectedMarkers = emptyList()

            selectedTrack?.unselect()

            onFigureSelected?.invoke(marker)

            val trackPoint = (marker as MfTrackCreateMarker).trackPoint
            val figure: SelectedFigure = SelectedOfflineTrackPoint(
                marker.trackPoint.id,
                trackPoint,
                figureFactory.selectedTrackPointSymbol
            )
            selectedTrack = figure
            figure.select()
            refreshView()
        } catch (e: Exception) { Logger2.printThrowable(e) }
    }

    /**
     * Wraps the creation point's marker, which must be an MfTrackCreateMarker, as a selected track
     * point carrying the figure id.
     */
    override fun createSelectedFigure(figureCreationPoint: FigureCreationPoint): SelectedTrackMarker {
        return SelectedOfflineTrackPoint(
            figureCreationPoint.figureId,
            (figureCreationPoint.marker as MfTrackCreateMarker).trackPoint,
            figureFactory.selectedTrackPointSymbol)
    }

    // endregion

    // region MapController interface

    override fun getBounds(): BoundBox {
            // Takes the viewport box in map coordinates and converts it with map2mercator. Each
            // side is stored as an integer E6 value, which truncates toward zero: 47.12345678
            // becomes 47123456 and reads back as 47.123456.
            val box = ProjectedBox()
            mapView.viewport().getBBox(box, 0)
            box.map2mercator()
            val ymin = box.ymin
            val xmin = box.xmin
            val ymax = box.ymax
            val xmax = box.xmax
            val geoBox = GeoBox(0, 0, 0, 0)
            geoBox.minLatitudeE6 = (ymin * 1E6).toInt()
            geoBox.minLongitudeE6 = (xmin * 1E6).toInt()
            geoBox.maxLatitudeE6 = (ymax * 1E6).toInt()
            geoBox.maxLongitudeE6 = (xmax * 1E6).toInt()
            return BoundBox(
                geoBox.minLatitude,
                geoBox.maxLatitude,
                geoBox.minLongitude,
                geoBox.maxLongitude
            )
        }

    /**
     * Truncation is toward zero: latitude -8.1234567 gives -8123456, read back as -8.123456.
     * Altitude is 0, and the timestamp is the time of the call.
     */
    override fun getCenter(): MapPoint {
            val position = mapView.mapPosition
            val factor = 1000000.0
            // Truncate to six decimal places
            return MapPoint(
                (Mercator.toLatitude(position.y) * factor).toInt() / 1E6,
                (Mercator.toLongitude(position.x) * factor).toInt() / 1E6,
                0.0,
                Date())
        }

    /**
     * BoundBox x values are used as latitudes and y values as longitudes. The box is fitted to the
     * full view and applied at once, without animation.
     */
    override fun zoomToBounds(boundingBox: BoundBox) {
        val bounds = listOf(
            GeoPoint(boundingBox.xmin, boundingBox.ymin),
            GeoPoint(boundingBox.xmax, boundingBox.ymax)
        )
        val box = GeoBox(bounds)
        val pos = ViewPosition()
        pos.setByBoundingBox(box, viewWidth, viewHeight)
        mapView.setMapPosition(pos)
    }

    /**
     * Empty lists are ignored, and with z the animator moves to the points' box. Otherwise a
     * single point gets zoom 15 with scale 2^15 = 32768, since a box around one point has no size.
     * Several points are fitted into 90% of the view, for example 1080 × 1920 becomes 972 × 1728,
     * which leaves a margin.
     */
    override fun updateFigures(i: Int, points: List<MapPoint>, z: Boolean) {
        try {
            if (!points.isEmpty()) {
                val geoPoints = points.map { it.offlineGeoPoint }
                if (z) {
                    val animator = mapView.animator()
                    val box = GeoBox(geoPoints)
                    synchronized(animator) {
                        animator.animateTo(box)
                    }
                    return
                }
                val pos: ViewPosition
                if (points.size == 1) {
                    // Single point: zoom to detail level
                    val p = geoPoints.last()
                    pos = ViewPosition()
                    pos.setPosition(p.latitude, p.longitude)
                    pos.zoomLevel = 15
                    pos.scale = (1 shl 15).toDouble()
                } else {
                    pos = ViewPosition()
                    pos.setByBoundingBox(GeoBox(geoPoints), (viewWidth * 0.9).roundToInt(), (viewHeight * 0.9).roundToInt())
                }
                mapView.setMapPosition(pos)
            }
        } catch (e: Exception) { Logger2.printThrowable(e) }
    }

    /**
     * With z and a zoom level below 17, the map jumps without animation to zoom 17 (scale 131072 =
     * 2^17) centred on the point. In every other case it only pans.
     */
    override fun centerOn(point: MapPoint, z: Boolean) {
        if (z && mapView.mapPosition.zoomLevel < 17) {
            val map = mapView
            val pos = mapView.mapPosition
            pos.zoomLevel = 17
            pos.scale = 131072.0
            val p = point.offlineGeoPoint
            pos.setPosition(p.latitude, p.longitude)
            map.setMapPosition(pos)
            return
        }
        val animator = mapView.animator()
        val p = point.offlineGeoPoint
        val easing = Type.LINEAR
        // The animation keeps the current scale (relative 1.0), clamped to the viewport limits.
        // Bearing and tilt do not change. The pan runs for 500 ms with linear easing.
        animator.animateTo(500L, p, 1.0, true, easing, 3)
    }

    override fun applyView(f0: (Any?) -> Unit) {}

    /**
     * Rebuilds every figure: the waypoint layer is emptied, each track and area layer is cleared
     * and removed, and both lists are reset. An empty list therefore just clears the map.
     */
    override fun displayFigures(list: List<MapFigure>, z: Boolean) {
        val itemLayer = trackItemLayer
        synchronized(itemLayer) {
            itemLayer.itemList.clear()
            itemLayer.populate()
        }

        tracks.forEach { it.layer.clearPath() }
        areas.forEach { it.layer.remove(it.drawable) }
        layers.removeAll(tracks.map { it.layer }.toSet())
        layers.removeAll(areas.map { it.layer }.toSet())

        tracks.clear()
        areas.clear()
        mapView.updateMap()

        if (list.isEmpty()) {
            return
        }

        val figureBounds = ArrayList<MapPoint>()
        // Waypoints become markers, tracks of type Track get one line layer each and Area tracks
        // one vector layer each. Other track types draw nothing, but with z their coordinates
        // still join the bounds.
        for (figure in list) {
            // Figures hidden in the figures list are not drawn.
            if (!figure.isVisible()) continue
            when (figure) {
                is WayPoint -> {
                    val geoPoint = figure.coordinate.offlineGeoPoint
                    val item = MarkerItem(figure, figure.figureName, figure.figureDescription, geoPoint)
                    var symbol = figureFactory.wayPointSymbol
                    try {
                        if (figure.icon.length != 0) {
                            symbol = IconSymbolFactory.getIcon(figure.icon, figure.name, false)
                        }
                    } catch (e: Exception) {
                        Logger2.printThrowable(e)
                    }

                    item.marker = symbol
                    trackItemLayer.addItem(item)
                    if (z) {
                        figureBounds.add(figure.coordinate)
                    }
                }
                is Track -> {
                    when (figure.type) {
                        FigureType.Track -> {
                            preferences.showTrackStartEndMarkers
                            val trackLineWidth = preferences.trackLineWidth
                            val lineLayer = TrackLineLayer(
                                figureFactory.map,
                                FigureFactory.trackLineStyle.invoke(figure.getRenderColor(), trackLineWidth) as StrokeStyle
                            )
                            lineLayer.setPoints(figure.coordinates.map { it.offlineGeoPoint })
                            layers.add(lineLayer)
                            tracks.add(TrackEntry(lineLayer, figure))
                        }
                        FigureType.Area -> {
                            val trackLineWidth = preferences.trackLineWidth
                            val polygon = PolygonShape(
                                figure.points.map { it.offlineGeoPoint },
                                FigureFactory.areaStyle.invoke(figure.getRenderColor(), trackLineWidth) as ShapeStyle
                            )
                            val areaLayer = ShapeLayer(mapView)
                            areaLayer.add(polygon)
                            layers.add(areaLayer)
                            areas.add(PolygonTrack(areaLayer, polygon, figure))
                        }
                    }
                    if (z) {
                        figureBounds.addAll(figure.coordinates)
                    }
                }
            }
        }

        // The new line and area layers were appended above the markers, so the marker and location
        // layers are moved back to the top. The same reordering is posted again 500 ms later.
        refreshLayerOrder()

        // figureBounds is only filled when z is true.
        if (z) {
            MapEditorController.redrawFigures(this, figureBounds, false)
        }

        mapView.postDelayed({ refreshLayerOrder() }, 500L)
    }

    override fun showNavigation(navigationDetails: NavigationDetails) {
        // Any old line is cleared first. A line from pointFrom to pointTo is drawn only when
        // pointFrom is set, so a null start leaves no line.
        val navLayer = navigationLayer
        val points = navLayer.points
        if (!points.isEmpty()) {
            points.clear()
        }
        navLayer.refresh()
        val pointFrom = navigationDetails.pointFrom
        if (pointFrom != null) {
            val linePoints = listOf(
                pointFrom.offlineGeoPoint,
                navigationDetails.pointTo.offlineGeoPoint
            )
            points.clear()
            points.addAll(linePoints)
            navLayer.refresh()
        }
        refreshView()
    }

    override fun clearNavigation() {
        val navLayer = navigationLayer
        val points = navLayer.points
        if (!points.isEmpty()) {
            points.clear()
        }
        navLayer.refresh()
        refreshView()
    }

    /**
     * Animates the camera to the point rather than adding a marker. With z the bearing becomes -f,
     * for example f = 90 gives -90; otherwise it is 0. Latitude is clamped to ±85.05112877980659,
     * the Mercator projection's range, and longitude to ±180.
     */
    override fun placeMarker(point: MapPoint, f: Float, z: Boolean) {
        val geoPoint = point.offlineGeoPoint
        val latitude = geoPoint.latitude
        val longitude = geoPoint.longitude
        val clampedLatitude = Math.max(Math.min(latitude, 85.05112877980659), -85.05112877980659)
        val x = Mercator.longitudeToX(Math.max(Math.min(longitude, 180.0), -180.0))
        val y = Mercator.latitudeToY(clampedLatitude)
        var scale = mapView.mapPosition.scale
        var tilt = mapView.mapPosition.tilt
        val bearing = if (z) -f else 0.0f
        val animator = mapView.animator()
        val easing = Type.LINEAR
        // Keep scale and tilt within the viewport limits
        if (scale > 1048576.0) {
            scale = 1048576.0
        } else if (scale < 4.0) {
            scale = 4.0
        }
        if (tilt > 65.0f) {
            tilt = 65.0f
        } else if (tilt < 0.0f) {
            tilt = 0.0f
        }
        val target = ViewPosition(x, y, scale)
        target.bearing = bearing
        target.tilt = tilt
        animator.animateTo(500L, target, easing, 15)
    }

    /**
     * Same search order as selectTrack: a matching track is cleared and removed, otherwise a
     * matching area's polygon and layer are removed. An unknown id changes nothing.
     */
    override fun removeTrack(id: String) {
        try {
            val trackIdx = tracks.indexOfFirst { it.track.id == id }
            val t = if (trackIdx >= 0) tracks[trackIdx] else null
            if (t != null) {
                t.layer.clearPath()
                layers.remove(t.layer)
                tracks.remove(t)
                refreshView()
                return
            } else {
                val areaIdx = areas.indexOfFirst { it.track.id == id }
                val a = if (areaIdx >= 0) areas[areaIdx] else null
                if (a != null) {
                    a.layer.remove(a.drawable)
                    layers.remove(a.layer)
                    areas.remove(a)
                    refreshView()
                }
            }
        } catch (e: Exception) { Logger2.printThrowable(e) }
    }

    /**
     * Updates the waypoint marker layer, then all layers and the map, and then moves the viewport
     * by one unit in x and in y.
     */
    override fun refreshView() {
        trackItemLayer.update()
        layers.updateLayers()
        mapView.updateMap()
        mapView.viewport().moveMap(1.0f, 1.0f)
    }

    /**
     * Removing and re-adding a layer puts it at the end of the list, which is drawn last, so the
     * order ends with creation dots, then waypoints, then location on top. Each move has its own
     * try, so one failure does not stop the others, and a layer that is not in the list is not
     * added.
     */
    fun refreshLayerOrder() {
        val itemLayer = trackItemLayer
        val markerLayer = wayPointItemLayer

        // Move the marker layers and then the location layer to the top, in this order
        try {
            if (layers.indexOf(markerLayer) >= 0) {
                layers.remove(markerLayer)
                layers.add(markerLayer)
            }
        } catch (e: Exception) {
            Logger2.printThrowable(e)
        }

        try {
            if (layers.indexOf(itemLayer) >= 0) {
                layers.remove(itemLayer)
                layers.add(itemLayer)
            }
        } catch (e: Exception) {
            Logger2.printThrowable(e)
        }

        try {
            if (locationListener == null) {
                return
            }
            if (layers.indexOf(locationListener) >= 0) {
                layers.remove(locationListener)
                layers.add(locationListener)
            }
        } catch (e: Exception) {
            Logger2.printThrowable(e)
        }

        refreshView()
    }

    override fun showElevationMarker(point: MapPoint) {
        // The previous elevation marker is removed first. The new one comes from
        // figureFactory.pointMarker and goes on the waypoint layer.
        cancelPending()
        try {
            val marker = figureFactory.pointMarker(point)
            pendingPointMarker = marker
            trackItemLayer.addItem(marker)
        } catch (e: Exception) { Logger2.printThrowable(e) }
        refreshView()
    }

    override fun cancelPending() {
        try {
            pendingPointMarker?.let { trackItemLayer.removeItem(it) }
            pendingPointMarker = null
        } catch (e: Exception) { Logger2.printThrowable(e) }
    }

    override fun showArea(figureCreateData: FigureCreateData) {
        // Fewer than three points cannot form a polygon, so nothing is drawn and editedTrack keeps
        // its old value. Otherwise the polygon goes into the selection layer and becomes the
        // figure of figureCreateData, which becomes editedTrack.
        val geoPoints = figureCreateData.points
            .map { it.point.offlineGeoPoint }
        if (geoPoints.size < 3) {
            return
        }
        val trackLineWidth = preferences.trackLineWidth
        val color = figureCreateData.color
        val polygon = PolygonShape(
            geoPoints,
            FigureFactory.areaStyle.invoke(color, trackLineWidth) as ShapeStyle
        )

        val created = CreatedPolygon()
        created.layer = selectionLayer
        created.drawable = polygon
        created.layer?.add(polygon)
        figureCreateData.figure = created
        this.editedTrack = figureCreateData
        refreshLayerOrder()
    }

    override fun showTrack(data: FigureCreateData) {
        // A new creator layer is made on every call, so it uses the current color and line width;
        // an existing one is cleared and removed first. Inserting at the selection layer's index
        // places the line just below that layer.
        val color = data.color
        val geoPoints = data.points.map { it.point.offlineGeoPoint }
        val s = creatorTrackLayer
        val h = preferences

        if (s == null) {
            creatorTrackLayer = TrackLineLayer(
                mapView,
                FigureFactory.creatorLineStyle.invoke(color, h.trackLineWidth) as StrokeStyle
            )

            val indexOfSelected = layers.indexOf(selectionLayer)
            if (indexOfSelected >= 0) {
                layers.add(indexOfSelected, creatorTrackLayer)
            } else {
                layers.add(creatorTrackLayer)
            }
        } else {
            s.clearPath()
            layers.remove(creatorTrackLayer)

            creatorTrackLayer = TrackLineLayer(
                mapView,
                FigureFactory.creatorLineStyle.invoke(color, h.trackLineWidth) as StrokeStyle
            )

            val indexOfSelected = layers.indexOf(selectionLayer)
            if (indexOfSelected >= 0) {
                layers.add(indexOfSelected, creatorTrackLayer)
            } else {
                layers.add(creatorTrackLayer)
            }
        }

        creatorTrackLayer!!.setPoints(geoPoints)
        data.figure = PathFigure(creatorTrackLayer)
        editedTrack = data
        refreshView()
    }

    override fun showGpsTrack(gpsCreateData: GpsTrackCreateData) {
        // Unlike showTrack, the layer is made once and reused, so its color stays fixed and later
        // calls only replace the points. editedTrack is left unchanged.
        val geoPoints = gpsCreateData.points.map { it.offlineGeoPoint }
        if (creatorTrackLayer == null) {
            // -65536 is opaque red
            creatorTrackLayer = TrackLineLayer(
                mapView,
                FigureFactory.creatorLineStyle.invoke(-65536, preferences.trackLineWidth) as StrokeStyle
            )
            val indexOfSelected = layers.indexOf(selectionLayer)
            if (indexOfSelected >= 0) {
                layers.add(indexOfSelected, creatorTrackLayer)
            } else {
                layers.add(creatorTrackLayer)
            }
        }
        creatorTrackLayer!!.setPoints(geoPoints)
        gpsCreateData.polyline = PathFigure(creatorTrackLayer)
        refreshView()
    }

    /**
     * The dot labelled s joins the creation-dot layer and is returned wrapped as an
     * MfTrackCreateMarker, the type that addMarker and createSelectedFigure cast back to.
     */
    override fun createMarker(mapPoint: MapPoint, s: String?): MapMarker {
        val itemLayer = wayPointItemLayer
        val marker = MapFigureDot(s, mapPoint, itemLayer)
        itemLayer.addItem(marker)
        refreshView()
        return MfTrackCreateMarker(marker)
    }

    override fun resetEditor() {
        infoPanel?.clear()
    }

    override fun clearTransientState() {
        infoPanel?.clear()
    }

    /**
     * Passes the current selectedMarkers to the inherited listener, if one is set.
     */
    override fun notifySelectionChanged() {
        listener?.invoke(selectedMarkers)
    }

    /**
     * Doubling the scale is one zoom level, since scale is 2^zoom (zoom 15 uses 32768 in
     * updateFigures); zoomOut halves it. Both animate over 500 ms.
     */
    override fun zoomIn() {
        mapView.animator().animateZoom(500L, 2.0, 0.0f, 0.0f)
    }

    override fun zoomOut() {
        mapView.animator().animateZoom(500L, 0.5, 0.0f, 0.0f)
    }

    // endregion
}
