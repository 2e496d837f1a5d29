/*
 * A map action keyed by a single MyMap. Events for equal maps are equal and hash alike, and the
 * text form labels it OpenMapFiguresList.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MyMap

/**
 * Opens the list of figures of the map
 */
class OpenMapListEvent(val map: MyMap) : MapAction() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as OpenMapListEvent
        if (map != other.map) return false
        return true
    }

    override fun hashCode(): Int = map.hashCode()

    override fun toString(): String = "OpenMapFiguresList(map=$map)"
}
