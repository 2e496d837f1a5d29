package shapes

import org.oscim.layers.PathLayer
import org.oscim.map.Map
import org.oscim.theme.styles.LineStyle

/** The navigation line: a PathLayer whose point list is edited in place, then refreshed. */
class NavigationLineLayer(map: Map, style: LineStyle) : PathLayer(map, style) {
    /** Rebuilds the line from the current points. */
    fun refresh() = setPoints(ArrayList(points))
}
