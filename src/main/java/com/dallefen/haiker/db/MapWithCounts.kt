package com.dallefen.haiker.db

import com.dallefen.haiker.model.MyMap

/** A map with its figure counts; length and area (with their texts) are filled in later. */
data class MapWithCounts(
    val id: Int,
    val name: String,
    val waypointCount: Int,
    val trackCount: Int,
    val areaCount: Int,
    val distance: Double? = null,
    val area: Double? = null,
    val distanceText: String? = null,
    val areaText: String? = null,
) {
    /** Maps get rising ids, so the id orders them by creation. */
    val createdMs: Long get() = id.toLong()

    fun getMyMap(): MyMap = MyMap(id, name)
}
