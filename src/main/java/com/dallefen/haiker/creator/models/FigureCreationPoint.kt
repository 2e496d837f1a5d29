/*
 * Ties one point of a figure under creation to its marker and owning figure id, with the map point
 * mutable so it can be moved in place.
 */
package com.dallefen.haiker.creator.models

import com.dallefen.haiker.model.MapPoint

data class FigureCreationPoint(val figureId: String, val marker: MapMarker, var point: MapPoint) {
    /**
     * Compares all three properties; since point is a var, changing it changes equality and hash,
     * so an instance changed while in a hashed collection may not be found again.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FigureCreationPoint) return false

        if (figureId != other.figureId) return false
        if (marker != other.marker) return false
        return point == other.point
    }

    override fun hashCode(): Int {
        var result = figureId.hashCode()
        result = 31 * result + marker.hashCode()
        result = 31 * result + point.hashCode()
        return result
    }
}
