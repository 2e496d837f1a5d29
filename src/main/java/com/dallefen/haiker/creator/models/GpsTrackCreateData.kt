package com.dallefen.haiker.creator.models

/**
 * Starts with no points and no polyline; points accumulate in place.
 */
data class GpsTrackCreateData(
    val points: MutableList<Any> = mutableListOf(),
    var polyline: LocationListenerHandle? = null,
)
