package mapping

import android.app.Activity
import app.event.EventBuilder
import app.ui.actions.DispatchingAction
import com.dallefen.haiker.view.TrackPointsActivity
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.tiles.MapType
import com.dallefen.haiker.vm.ListTrack
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.UrlTileProvider
import java.net.MalformedURLException
import java.net.URL
import kotlin.jvm.internal.Ref

/**
 * The track points screen's map: the track as a line, markers on the selected points, the
 * selected online map as a tile overlay, and zoom to the whole track.
 */
class TrackMapHelper(val activity: Activity, val map: GoogleMap, var mapType: MapType?, val preferences: Preferences) {
    var mapObjects = ArrayList<Any>()
    var tileOverlay: TileOverlay? = null
    private val markers = ArrayList<Any>()
    private var points: List<MapPoint> = emptyList()

    /** Tiles from [url] with {x}, {y} and {z} placeholders, up to [maxZoomLevel]. */
    fun addTileOverlay(url: String, name: String, maxZoomLevel: Float) {
        val provider = object : UrlTileProvider(256, 256) {
            override fun getTileUrl(x: Int, y: Int, zoom: Int): URL? = if (zoom > maxZoomLevel) null
                else try { URL(url.replace("{x}", "$x").replace("{y}", "$y").replace("{z}", "$zoom")) } catch (e: MalformedURLException) { null }
        }
        tileOverlay = map.addTileOverlay(TileOverlayOptions().tileProvider(provider))
    }

    /** The figure last drawn on the track points screen, on [map] with the app's line settings. */
    private val drawn = EventBuilder().also { it.code = map; it.preferences = preferences }

    /** The track points screen draws through DispatchingAction's track branch (line, camera, distance, buttons). */
    fun displayTrack(listTrack: ListTrack, centre: Boolean) {
        if (activity is TrackPointsActivity) {
            points = listTrack.track.points
            DispatchingAction(drawn, 7, Ref.BooleanRef().also { it.element = centre }, activity)(listTrack)
            return
        }
        mapObjects.forEach { (it as? com.google.android.gms.maps.model.Polyline)?.remove() }
        mapObjects.clear()
        points = listTrack.track.points
        val line = PolylineOptions().color(listTrack.track.getRenderColor())
        points.forEach { line.add(it.geoPoint) }
        mapObjects.add(map.addPolyline(line))
        if (centre) zoomToTrack()
    }

    /** Markers on [selected] (a list of MapPoint); an empty list removes them. */
    fun saveTracking(selected: Any) {
        markers.forEach { (it as com.google.android.gms.maps.model.Marker).remove() }
        markers.clear()
        for (point in selected as List<*>) {
            markers.add(map.addMarker(MarkerOptions().position((point as MapPoint).geoPoint)))
        }
        val last = selected.lastOrNull() as MapPoint?
        if (last != null && preferences.zoomPointOnSelect) map.animateCamera(CameraUpdateFactory.newLatLng(last.geoPoint))
    }

    fun zoomToTrack() {
        if (points.isEmpty()) return
        val bounds = LatLngBounds.builder()
        points.forEach { bounds.include(it.geoPoint) }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 48))
    }
}
