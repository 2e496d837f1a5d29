package com.dallefen.haiker.model

import app.di.IconCache
import app.di.MapItemFactory
import app.log.Logger2
import maps.MapMarker
import java.io.Serializable

data class SelectedWaypoint constructor(val marker: MapMarker, val wayPoint: WayPoint) : SelectedFigure, Serializable {
    override fun select() {
        // An empty icon name, or any failure loading the icon, falls back to wayPointStyle; the
        // failure is logged.
        marker.f(try {
            if (wayPoint.icon.isEmpty()) MapItemFactory.wayPointStyle else IconCache.getIcon(wayPoint.icon, wayPoint.name, true)
        } catch (e: Exception) {
            Logger2.printThrowable(e)
            MapItemFactory.wayPointStyle
        })
    }

    override fun unselect() {
        try {
            marker.f(MapItemFactory.waypointStyle(wayPoint))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
