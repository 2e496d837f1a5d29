package com.dallefen.haiker.view

import com.dallefen.haiker.creator.models.FigureCreationPoint

/** Imported details of a drawn marker. */
data class MarkerInfo(val title: String, val desc: String?, val link1: String, val link2: String?, val linkText: String?, val comment: String?)

/** Drawn points carry no imported details, so no marker has info and its panel stays hidden. */
object MarkerInfoLookup {
    fun getMapMarkerInfo(id: String, points: List<FigureCreationPoint>?): MarkerInfo? = null
}
