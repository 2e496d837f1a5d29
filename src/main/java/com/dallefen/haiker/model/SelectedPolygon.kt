/*
 * Marks a map polygon as selected and restores it afterwards; selecting keeps the stroke width but
 * swaps in the selected stroke color and lifts the z-index from 1 to 3.
 */
package com.dallefen.haiker.model

import com.dallefen.haiker.Config
import java.io.Serializable
import com.google.android.gms.maps.model.Polygon as MapPolygon

data class SelectedPolygon constructor(val polygon: MapPolygon, val track: Track, val defaultWidth: Int) : SelectedFigure, Serializable {
    override fun select() {
        polygon.setStrokeWidth((defaultWidth * 1.0f))
        polygon.setStrokeColor(Config.DEFAULT_AREA_STROKE_COLOR_SELECTED)
        polygon.setZIndex(3.0f)
    }

    override fun unselect() {
        try {
            polygon.setStrokeWidth(defaultWidth.toFloat())
            // ORing with 0xff000000 forces full alpha on the stroke, so a fully transparent render
            // color comes back as opaque black.
            polygon.setStrokeColor(track.getRenderColor() or 0xff000000.toInt())
            polygon.setZIndex(1.0f)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
