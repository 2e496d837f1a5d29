package app.map.overlay

import org.oscim.core.MapPosition
import org.oscim.event.Event
import org.oscim.map.Map

/** Reports the map centre on every camera change, as the Google map's camera-move listener. */
class MapEventListener(private val controller: TrackMapController) : Map.UpdateListener {
    override fun onMapEvent(e: Event, mapPosition: MapPosition) {
        if (e == Map.POSITION_EVENT || e == Map.MOVE_EVENT) controller.onTrackCreated?.invoke(controller.getCenter())
    }
}
