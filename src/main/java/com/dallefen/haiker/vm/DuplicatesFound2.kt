/*
 * Duplicates state holding the figures found; toString reports it as DuplicatesFound.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MapFigure

data class DuplicatesFound2(val duplicates: List<MapFigure>) : DuplicatesState() {
    override fun toString(): String = "DuplicatesFound(duplicates=$duplicates)"
}
