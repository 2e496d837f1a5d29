/*
 * Makes mapId the searched map and loads its figures into pendingValue, which
 * addLocalFigureMatches searches.
 */
package com.dallefen.haiker.search

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun SearchViewModel.setCurrentMap(mapId: Int) {
    this.lastLoadedIndex = mapId
    figuresLoad = viewModelScope.launch(Dispatchers.IO) {
        val next = figuresRepository.getMapFigures(mapId)
        pendingValue = next
    }
}
