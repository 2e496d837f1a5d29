package com.dallefen.haiker.creator.models

import com.dallefen.haiker.model.MapPoint

/**
 * marker must be assigned before any member is used, or access throws.
 */
class MarkerWrapper : PointMarker {
    lateinit var marker: x3.h

    override val id: String
        get() = marker.c() as String

    override fun setPosition(loc: MapPoint) {
        marker.g(loc.geoPoint)
    }

    override fun setVisible(visible: Boolean) {
        marker.j(visible)
    }

    override fun remove() {
        marker.e()
    }
}
