/*
 * Collects the DAO's recent-search flow, handing each emission to RecentSearchCollector.
 */
package com.dallefen.haiker.search

internal suspend fun SearchViewModel.loadRecentSearches() {
    this.recentSearchDao.getRecentSearches().collect(RecentSearchCollector(this))
}
