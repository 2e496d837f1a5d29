package app.map.overlay

import com.dallefen.haiker.model.MapPoint
import org.oscim.event.Gesture
import org.oscim.event.GestureListener
import org.oscim.event.MotionEvent
import org.oscim.layers.Layer
import org.oscim.map.Map

/**
 * Map taps on the offline map, as the Google map's click listeners: [kind] 0 (create mode) and 2 (split mode, long
 * press) report the point with the result of clearSelection; 1 (overview) selects the tapped track or area, else
 * clears the selection and reports the point.
 */
class MapGestureLayer(private val controller: TrackMapController, map: Map, private val kind: Int) : Layer(map), GestureListener {

    override fun onGesture(g: Gesture, e: MotionEvent): Boolean {
        if (g != (if (kind == 2) Gesture.LONG_PRESS else Gesture.TAP)) return false
        val geo = map().viewport().fromScreenPoint(e.x, e.y)
        val point = MapPoint(geo.latitude, geo.longitude)
        if (kind != 1) {
            controller.onRouteChanged?.invoke(point, controller.clearSelection())
            return true
        }
        val track = controller.tracks.firstOrNull { it.layer.contains(e.x, e.y) }?.track
            ?: controller.areas.firstOrNull { it.layer.contains(e.x, e.y) }?.track
        if (track != null) {
            controller.selectTrack(track.id, false)
        } else {
            controller.clearSelection()
            controller.onMarkerSelected?.invoke(point)
        }
        return true
    }
}
