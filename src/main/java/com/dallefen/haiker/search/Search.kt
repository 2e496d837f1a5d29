/*
 * Runs one search for the typed query and publishes the results through the view model's mutable
 * holders. A query that parses as a coordinate short-circuits to a single result. Otherwise local
 * figure matches are combined with Places autocomplete results, and any thrown exception is routed
 * to the progress holder.
 */
package com.dallefen.haiker.search

import com.dallefen.haiker.util.coordinates.CoordinateConverter
import com.dallefen.haiker.util.coordinates.CoordinateParser
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.net.PlacesClient

internal suspend fun SearchViewModel.search(
    query: String,
    placesClient: PlacesClient,
    token: AutocompleteSessionToken
) {
    // formatType is the parsed format's class name with Format removed, so a class named
    // DecimalFormat would give Decimal.
    try {
        // Check for coordinates
        val coordinate = CoordinateParser.parse(query)?.let { format ->
            CoordinateResult(
                point = CoordinateConverter.toDecimalDegrees(format),
                originalFormat = query,
                formatType = format::class.java.simpleName.replace("Format", "")
            )
        }

        // If we have coordinates, only return that match
        if (coordinate != null) {
            // The coordinate path returns before the progress flag is touched, so no loading
            // state is set for it.
            this._searchResults.value = listOf(SearchResultItem(coordinate))
            this._noResults.value = false
            return
        }

        // Set searching state
        this._progress.value = true

        // Search local figures first
        val localResults = this.searchLocalFigures(query).map { SearchResultItem(it) }

        // Search Places API
        this.searchPlaces(query, placesClient, token) { placeResults ->
            // Local figure matches come before the place results
            this._searchResults.value = localResults + placeResults
            this._noResults.value = (localResults + placeResults).isEmpty()
            // The searching flag is cleared only inside this callback, so it stays set until
            // searchPlaces delivers its results.
            this._progress.value = false
        }

    } catch (e: Exception) {
        // localizedMessage may be null. The flag is reset here so the searching state does not
        // remain set after a failure.
        this._errorMessage.value = e.localizedMessage
        this._progress.value = false
    }
}
