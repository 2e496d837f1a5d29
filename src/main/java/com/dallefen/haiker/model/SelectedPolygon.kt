package com.dallefen.haiker.model

import com.dallefen.haiker.Config
import java.io.Serializable
import maps.MapPolygon

data class SelectedPolygon constructor(val polygon: MapPolygon, val track: Track, val defaultWidth: Int) : SelectedFigure, Serializable {
    override fun select() {
        polygon.d((defaultWidth * 1.0f))
        polygon.c(Config.DEFAULT_AREA_STROKE_COLOR_SELECTED)
        polygon.e(3.0f)
    }

    override fun unselect() {
        try {
            polygon.d(defaultWidth.toFloat())
            // OR-ing in 0xff000000 forces full alpha, so a transparent render colour such as
            // argb(0,0,0,0) becomes opaque black.
            polygon.c(track.getRenderColor() or 0xff000000.toInt())
            polygon.e(1.0f)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
