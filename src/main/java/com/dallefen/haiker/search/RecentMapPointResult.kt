/*
 * Recent-search entry for a map point with display text, whose toString labels it as Coordinate.
 */
package com.dallefen.haiker.search

import com.dallefen.haiker.model.MapPoint

data class RecentMapPointResult(
    val point: MapPoint,
    val name: String,
    val description: String
) : RecentSearchResult() {
    override fun toString(): String = "Coordinate(point=$point, name=$name, description=$description)"
}
