/*
 * Holds the in-progress state of a figure being created: its id, list of creation points, type,
 * marking mode, color and an optional handle to a shown figure. Equality and hashing compare all
 * six properties, including the mutable point list and handle, so both change as those change.
 */
package com.dallefen.haiker.creator.models

import android.graphics.Color
import com.dallefen.haiker.Config
import com.dallefen.haiker.model.FigureType

class FigureCreateData(
    val figureId: String = "",
    val points: MutableList<FigureCreationPoint> = ArrayList(),
    val type: FigureType,
    var figure: LocationListenerHandle? = null,
    var markingMode: MarkingMode,
    val color: Int = when (type) {
        FigureType.Track -> Color.RED
        FigureType.Area -> Config.DEFAULT_AREA_COLOR
    }
) {

    // Calls remove on the held handle if there is one, then drops the reference, so a second call
    // does nothing.
    fun removeFigure() {
        figure?.remove()
        figure = null
    }

    override fun toString(): String {
        return "FigureCreateData(id=$figureId, points=$points, type=$type, figure=$figure, markingMode=$markingMode, color=$color)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FigureCreateData) return false

        if (figureId != other.figureId) return false
        if (points != other.points) return false
        if (type != other.type) return false
        if (figure != other.figure) return false
        if (markingMode != other.markingMode) return false
        if (color != other.color) return false

        return true
    }

    // Mixes the same fields as equals with a multiplier of 31; a null figure adds 0 and color is
    // added as its raw Int.
    override fun hashCode(): Int {
        var result = figureId.hashCode()
        result = 31 * result + points.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (figure?.hashCode() ?: 0)
        result = 31 * result + markingMode.hashCode()
        result = 31 * result + color
        return result
    }
}
