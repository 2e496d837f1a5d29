package com.dallefen.haiker.view

import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.WayPoint

/** Copy-waypoint dialog result: the chosen map and whether the original is removed. */
class MapClickListener2Handler(private val kind: Int, private val waypoint: WayPoint, private val fragment: MapFragment) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        fragment.mapViewModel.copyWaypoint(waypoint, (p1 as MyMap).id, p2 as Boolean)
        return Unit
    }
}
