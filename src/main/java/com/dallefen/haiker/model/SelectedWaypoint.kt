/*
 * Switches a waypoint marker between selected and plain icons; unselecting asks MapItemFactory for
 * the style of this particular waypoint.
 */
package com.dallefen.haiker.model

import app.di.IconCache
import app.di.MapItemFactory
import app.log.Logger2
import com.google.android.gms.maps.model.Marker as MapMarker
import java.io.Serializable

data class SelectedWaypoint constructor(val marker: MapMarker, val wayPoint: WayPoint) : SelectedFigure, Serializable {
    override fun select() {
        marker.setIcon(try {
            if (wayPoint.icon.isEmpty()) MapItemFactory.wayPointStyle.value else IconCache.getIcon(wayPoint.icon, wayPoint.name, true)
        } catch (e: Exception) {
            Logger2.printThrowable(e)
            MapItemFactory.wayPointStyle.value
        })
    }

    override fun unselect() {
        // Exceptions are printed and swallowed.
        try {
            marker.setIcon(MapItemFactory.waypointStyle(wayPoint))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
