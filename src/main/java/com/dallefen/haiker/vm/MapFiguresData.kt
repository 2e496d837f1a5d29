/*
 * Data state of map figures, holding the list of figures to show.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MapFigure
import state.MapFiguresState

internal data class MapFiguresData(
    val mapFigures: List<MapFigure>,
) : MapFiguresState() {
    /**
     * Prints the list under the short name Data.
     */
    override fun toString(): String = "Data(mapFigures=$mapFigures)"
}
