/*
 * Recent-search entry that points at a stored figure by id and type, whose toString labels it
 * Figure.
 */
package com.dallefen.haiker.search

import com.dallefen.haiker.model.AppFigureType

data class RecentOtherResult(
    val figureId: String, val figureType: AppFigureType
) : RecentSearchResult() {
    override fun toString(): String = "Figure(figureId=$figureId, figureType=$figureType)"
}
