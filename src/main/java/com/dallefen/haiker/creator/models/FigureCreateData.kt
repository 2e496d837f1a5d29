package com.dallefen.haiker.creator.models

import android.graphics.Color
import com.dallefen.haiker.Config
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint

class FigureCreateData(
    val id: String = "",
    val points: List<MapPoint> = ArrayList(),
    val type: FigureType,
    var figure: LocationListenerHandle? = null,
    var markingMode: MarkingMode,
    val color: Int = when (type) {
        FigureType.Track -> Color.RED
        FigureType.Area -> Config.DEFAULT_AREA_COLOR
    }
) {

    fun removeFigure() {
        figure?.remove()
        figure = null
    }

    override fun toString(): String {
        return "FigureCreateData(id=$id, points=$points, type=$type, figure=$figure, markingMode=$markingMode, color=$color)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FigureCreateData) return false

        if (id != other.id) return false
        if (points != other.points) return false
        if (type != other.type) return false
        // Equality includes the mutable figure handle and marking mode. Changing either changes
        // equals and hashCode, so an instance used as a hash key moves buckets.
        if (figure != other.figure) return false
        if (markingMode != other.markingMode) return false
        if (color != other.color) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + points.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (figure?.hashCode() ?: 0)
        result = 31 * result + markingMode.hashCode()
        result = 31 * result + color
        return result
    }
}
