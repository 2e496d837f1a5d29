/*
 * A list entry for one stored RecentSearch row, with equality and hashing delegated to the row. If
 * any such entry is in the list, SearchResultObserver shows the recent-searches header.
 */
package com.dallefen.haiker.search

import com.dallefen.haiker.db.model.RecentSearch

class RecentSearchItem(val search: RecentSearch) : SearchListItem() {
    override fun equals(other: Any?): Boolean {
            if (this !== other) {
                return other is RecentSearchItem && this.search == other.search
            } else return true
    }

    override fun hashCode(): Int {
        return this.search.hashCode()
    }

    override fun toString(): String {
        return "RecentSearchWrapper(search=" + this.search + ")"
    }
}
