/*
 * Loads the map figures for lastLoadedIndex into pendingValue, which addLocalFigureMatches
 * searches.
 */
package com.dallefen.haiker.search

internal fun SearchViewModel.setCurrentMap() {
    val next = this.figuresRepository.getMapFigures(this.lastLoadedIndex)
    this.pendingValue = next
}
