/*
 * A map action carrying one MapFigure. Equality and hashing depend only on that figure, and the
 * text form labels it OpenMapFigure.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MapFigure

class MapFigureAction(val mapFigure: MapFigure) : MapAction() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as MapFigureAction
        if (mapFigure != other.mapFigure) return false
        return true
    }

    override fun hashCode(): Int = mapFigure.hashCode()

    override fun toString(): String = "OpenMapFigure(mapFigure=$mapFigure)"
}
