package com.dallefen.haiker.db

import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint

/** Bodies of the FiguresDao transactions; FiguresDao_Impl runs each inside one transaction. */
object FiguresDaoTransactions {
    @JvmStatic
    fun updateAllFigures(dao: FiguresDao, waypoints: List<WayPoint>, tracks: List<Track>) {
        dao.updateWaypoints(waypoints)
        dao.updateTracks(tracks)
    }

    /** Replaces every map, track and waypoint with the given ones. */
    @JvmStatic
    fun restore(dao: FiguresDao, waypoints: List<WayPoint>, tracks: List<Track>, groups: List<MyMap>) {
        dao.deleteAllWaypoints()
        dao.deleteAllTracks()
        dao.deleteAllGroups()
        dao.insertGroups(*groups.toTypedArray())
        dao.insertTracks(*tracks.toTypedArray())
        dao.insertWaypoints(*waypoints.toTypedArray())
    }

    @JvmStatic
    fun updateMapVisibility(dao: FiguresDao, groupId: Int, visible: Boolean) {
        dao.updateTracksVisibility(groupId, visible)
        dao.updateWaypointsVisibility(groupId, visible)
    }
}
