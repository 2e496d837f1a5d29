/*
 * Listing view state: a title and the offline map entries.
 */
package com.dallefen.haiker.wrappers.mapsforge.offline

data class MapsLoaded(val title: String, val maps: ArrayList<OfflineMapQuery>) : MapViewState() {

    override fun toString(): String = "Data(title=$title, maps=$maps)"
}
