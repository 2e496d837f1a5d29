/*
 * Gathers mutable map points together with an optional polyline handle, both starting empty.
 */
package com.dallefen.haiker.creator.models

import com.dallefen.haiker.model.MapPoint

data class GpsTrackCreateData(
    val points: MutableList<MapPoint> = mutableListOf(),
    var polyline: LocationListenerHandle? = null,
)
