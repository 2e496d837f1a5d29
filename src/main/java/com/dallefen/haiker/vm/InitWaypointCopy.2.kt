package com.dallefen.haiker.vm

import com.dallefen.haiker.model.WayPoint

/**
 * Maps are star-projected, so each entry must be cast before use.
 */
data class InitWaypointCopy(
    val waypoint: WayPoint,
    val maps: ArrayList<*>,
) : MapDialogEvent()
