package com.dallefen.haiker.view

import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint

/**
 * The icon (kind 0, for waypoints) or colour (kind 1, for tracks) picked for several figures of
 * the list: each figure is saved as a copy with the new value.
 */
class FiguresUpdateCallback(val fragment: MapFiguresFragment, val figures: List<MapFigure>, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        for (figure in figures) {
            val updated = when {
                kind == 0 && figure is WayPoint -> figure.copy(icon = value as String)
                kind == 1 && figure is Track -> figure.copy().also { it.setColor(value as Int) }
                else -> continue
            }
            fragment.viewModel.updateFigure(updated)
        }
    }
}
