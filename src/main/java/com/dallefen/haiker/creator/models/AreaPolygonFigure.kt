/*
 * Holds a vector layer and the drawable drawn on it; remove() takes the drawable off the layer and
 * clears both, so calling it again does nothing.
 */
package com.dallefen.haiker.creator.models

import org.oscim.layers.vector.VectorLayer
import org.oscim.layers.vector.geometries.Drawable

data class AreaPolygonFigure(
    var layer: VectorLayer?= null,
    var drawable: Drawable?= null,
) : LocationListenerHandle {
    override fun remove() {
        layer?.remove(drawable)
        layer = null
        drawable = null
    }

    override fun toString(): String = "MfAreaCreatePolygon(layer=$layer, drawable=$drawable)"
}
