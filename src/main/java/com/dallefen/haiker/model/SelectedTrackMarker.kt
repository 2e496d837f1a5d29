/*
 * A selectable track marker that can also be taken off the map and carries a string id.
 */
package com.dallefen.haiker.model

interface SelectedTrackMarker : SelectedFigure {
    fun remove()
    val id: String
}
