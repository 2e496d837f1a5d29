package com.dallefen.haiker.creator.models

data class AreaPolygonFigure(
    var layer: Y7.f_2?= null,
    var drawable: Z7.d_2?= null,
) : LocationListenerHandle {
    /**
     * After the first call layer is null, so a repeat call does nothing.
     */
    override fun remove() {
        layer?.q(drawable)
        layer = null
        drawable = null
    }

    override fun toString(): String = "MfAreaCreatePolygon(layer=$layer, drawable=$drawable)"
}
