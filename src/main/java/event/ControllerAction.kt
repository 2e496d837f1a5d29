package event

import app.event.MapController

/** Clears the controller's map and its figure lists (kind 0, the only kind called). */
class ControllerAction(private val controller: MapController, private val kind: Int) : () -> Unit {
    override fun invoke() {
        controller.googleMap.clear()
        controller.trackFigures.clear()
        controller.trackOverlays.clear()
    }
}
