/*
 * Highlights a track polyline by widening it 1.8 times (width 10 becomes 18) and lifting its
 * z-index from 1 to 3; unselecting restores the default width and z-index.
 */
package com.dallefen.haiker.model

import java.io.Serializable
import com.google.android.gms.maps.model.Polyline as MapPolyline

data class SelectedTrack constructor(val polyline: MapPolyline, val track: Track, val defaultWidth: Int) : SelectedFigure, Serializable {
    override fun select() {
        polyline.setWidth((defaultWidth * 1.8f))
        polyline.setZIndex(3.0f)
    }

    override fun unselect() {
        // Exceptions while restoring are printed and swallowed.
        try {
            polyline.setWidth(defaultWidth.toFloat())
            polyline.setZIndex(1.0f)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
