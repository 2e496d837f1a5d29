/*
 * Appends figures from pendingValue whose name or description contains the query, ignoring case,
 * and tags each with how it matched.
 */
package com.dallefen.haiker.search

/**
 * Returns null when pendingValue is null, leaving results untouched. Otherwise it returns Unit
 * after every figure is checked, with each figure added at most once.
 */
internal fun SearchViewModel.addLocalFigureMatches(
    query: String,
    results: MutableList<SearchResult>
): Unit? {
    // An empty query is contained in every string, so every figure then matches by name.
    val searchQuery = query.lowercase()

    // Search in name and description
    return this.pendingValue?.forEach { figure ->
        when {
            // Check name match first (higher priority)
            figure.figureName.lowercase().contains(searchQuery) ->
                results.add(
                    FigureResult(
                        figure = figure,
                        matchType = FigureResult.MatchType.NAME
                    )
                )

            // Only check description for remaining figures if not already matched by name
            figure.figureDescription.isNotEmpty() && figure.figureDescription.lowercase()
                .contains(searchQuery) ->
                results.add(
                    FigureResult(
                        figure = figure,
                        matchType = FigureResult.MatchType.DESCRIPTION
                    )
                )
        }
    }
}
