/*
 * Receives the photos picked for a waypoint, stores the updated copy through the map view model
 * and reopens its details. Action 0 replaces the photo list, while any other action adds to it and
 * logs an analytics event.
 */
package com.dallefen.haiker.view

import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.AnalyticsTracker
import com.dallefen.haiker.util.Fa

class WayPointPhotosCallback(
    val action: Int,
    val waypoint: WayPoint,
    val fragment: MapFragment
) : Function1<Any?, Unit> {

    override fun invoke(selection: Any?) {
        if (action == 0) {
            @Suppress("UNCHECKED_CAST")
            val photos = selection as List<Photo>
            val point = waypoint.copy(photos = photos)
            fragment.mapViewModel.updateWaypoint(point)
            fragment.showWayPointDetails(point)
        } else {
            @Suppress("UNCHECKED_CAST")
            val photos = selection as List<Photo>
            // Selected photos go first: existing [a, b] plus chosen [c] gives [c, a, b].
            val merged = photos + waypoint.photos
            val point = waypoint.copy(photos = merged)
            fragment.mapViewModel.updateWaypoint(point)
            fragment.showWayPointDetails(point)
            AnalyticsTracker.track(fragment.analytics, Fa.WaypointAction.AddPhotoInList)
        }
    }
}
