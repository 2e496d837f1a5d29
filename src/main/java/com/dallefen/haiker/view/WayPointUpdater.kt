/*
 * Replaces the editable fields of a waypoint with the values from an edit and passes the updated
 * copy to the store's onFigureLongPressed.
 */
package com.dallefen.haiker.view

import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.model.WayPoint

/** Copies the edited fields into the waypoint and passes the result to [store]. */
class WayPointUpdater(
    private val waypoint: MapFigure,
    private val store: MapFiguresCallbacks
) : Function5<String, String, String?, MapPoint, List<Photo>, Unit> {
    override fun invoke(title: String, description: String, icon: String?, location: MapPoint, photoUris: List<Photo>) {
        // The waypoint must be a WayPoint; any other MapFigure throws ClassCastException here.
        // Fields not listed keep their old values.
        val updated = (waypoint as WayPoint).copy(name = title, description = description, coordinate = location, icon = icon ?: waypoint.icon, photos = photoUris)
        store.onFigureLongPressed(updated)
    }
}
