/*
 * A map action built from a Track, equal to another only when both hold equal figures; the text
 * form labels it OpenMapFigureForEdit.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Track

/**
 * Opens a track for editing
 */
class TrackOpenEvent(mapFigure: Track) : MapAction() {

    /**
     * Accepts only a Track but exposes it as MapFigure, so callers see the MapFigure type.
     */
    val mapFigure: MapFigure = mapFigure

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as TrackOpenEvent
        if (mapFigure != other.mapFigure) return false
        return true
    }

    override fun hashCode(): Int = mapFigure.hashCode()

    override fun toString(): String = "OpenMapFigureForEdit(mapFigure=$mapFigure)"
}
