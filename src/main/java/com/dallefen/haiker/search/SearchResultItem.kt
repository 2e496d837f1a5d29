/*
 * A list entry that wraps a SearchResult of any kind for the shared adapter. Equality and hashing
 * delegate to the wrapped result, so two entries match when their results are equal by that
 * result's own rules.
 */
package com.dallefen.haiker.search

class SearchResultItem(val result: SearchResult) : SearchListItem() {
    override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other is SearchResultItem) {
                return this.result == other.result
            } else return false

    }

    override fun hashCode(): Int {
                return this.result.hashCode()
    }

    override fun toString(): String {
                return "SearchResultWrapper(result=" + this.result + ")"
    }
}
