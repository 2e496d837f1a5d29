/*
 * Switches the active map when a MapSelectionEvent arrives, ignoring a selection of the map whose
 * id equals mapId.
 */
package com.dallefen.haiker.view

class MapSelectionAction(private val mapId: Int, private val mapFragment: MapFragment) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val (map) = p1 as MapSelectionEvent
        // If selected the map is already active ignore the selection
        if (map.id != mapId) {
            // Figure details and the controller's selection are cleared before switching; a null
            // mapController skips only that clearing step.
            mapFragment.hideFigureDetails()
            mapFragment.mapController?.clearSelection()
            mapFragment.mapViewModel.switchToMap(map.id)
        }
    }
}
