/*
 * Holds one row of track-point data: a position index, coordinates and elevation already formatted
 * as text, an optional timestamp and the MapPoint it came from. Equality compares all five fields,
 * so rows built from the same point at the same index count as the same item.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MapPoint

class MapPoint2(
    @JvmField val index: Int,
    val coordinates: String,
    val elevation: String,
    val timestamp: String?,
    val mapPoint: MapPoint
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as MapPoint2
        if (index != other.index) return false
        if (coordinates != other.coordinates) return false
        if (elevation != other.elevation) return false
        if (timestamp != other.timestamp) return false
        if (mapPoint != other.mapPoint) return false
        return true
    }

    /**
     * Combines fields with the usual multiplier 31 in the same order equals compares them, so
     * equal rows always hash equal; a null timestamp adds 0.
     */
    override fun hashCode(): Int {
        var result = index
        result = 31 * result + coordinates.hashCode()
        result = 31 * result + elevation.hashCode()
        result = 31 * result + (timestamp?.hashCode() ?: 0)
        result = 31 * result + mapPoint.hashCode()
        return result
    }

    override fun toString(): String {
        // The text uses the label ListTrackPoint rather than the class name.
        return "ListTrackPoint(index=$index, coordinates=$coordinates, elevation=" +
                "$elevation, timestamp=$timestamp, mapPoint=$mapPoint)"
    }
}
