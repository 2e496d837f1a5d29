/*
 * Clears every stored recent search through the view model's DAO.
 */
package com.dallefen.haiker.search

internal fun SearchViewModel.clearSearchHistory() {
    this.recentSearchDao.clearHistory()
}
