package com.dallefen.haiker.model

import java.io.Serializable
import maps.MapPolyline

data class SelectedTrack constructor(val polyline: MapPolyline, val track: Track, val defaultWidth: Int) : SelectedFigure, Serializable {
    override fun select() {
        // Passes defaultWidth scaled by 1.8, e.g. 5 becomes 9.0; unselect passes it unscaled.
        polyline.d((defaultWidth * 1.8f))
        polyline.e(3.0f)
    }

    override fun unselect() {
        try {
            polyline.d(defaultWidth.toFloat())
            polyline.e(1.0f)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
