/*
 * Turns the search result the user clicked into a RecentSearch row and stores it through the DAO.
 * Each kind of result fills the row differently. Places and coordinates carry a location, while
 * figures carry an id and a type instead. Every row is stamped with the current time in
 * milliseconds.
 */
package com.dallefen.haiker.search

import android.content.Context
import com.dallefen.haiker.R
import com.dallefen.haiker.db.model.RecentSearch
import com.dallefen.haiker.model.AppFigureType
import com.dallefen.haiker.model.MapPoint

/**
 * currentMapPoint may be null. For place results the stored latitude and longitude are then null
 * too, while coordinate results fall back to their own parsed point.
 */
internal fun SearchViewModel.saveRecentSearch(
    clickedResultItem: SearchResult, currentMapPoint: MapPoint?, context: Context
) {
    val recentSearch: RecentSearch = when (clickedResultItem) {
        is PlaceResult -> RecentSearch(
            timestamp = System.currentTimeMillis(),
            type = RecentSearch.Type.PLACE,
            name = clickedResultItem.prediction.getPrimaryText(null).toString(),
            description = clickedResultItem.prediction.getSecondaryText(null).toString(),
            latitude = currentMapPoint?.latitude,
            longitude = currentMapPoint?.longitude,
            figureId = null,
            figureType = null
        )

        is CoordinateResult -> RecentSearch(
            timestamp = System.currentTimeMillis(),
            type = RecentSearch.Type.COORDINATE,
            name = clickedResultItem.originalFormat,
            description = clickedResultItem.formatType,
            latitude = currentMapPoint?.latitude ?: clickedResultItem.point.latitude,
            longitude = currentMapPoint?.longitude ?: clickedResultItem.point.longitude,
            figureId = null,
            figureType = null
        )

        is FigureResult -> RecentSearch(
            timestamp = System.currentTimeMillis(),
            type = RecentSearch.Type.FIGURE,
            name = clickedResultItem.figure.figureName,
            description = clickedResultItem.figure.figureDescription.ifEmpty {
                // An empty description is replaced by a localized label for the figure type. This
                // when lists every AppFigureType with no else, so a new type needs its own branch
                // here.
                when (clickedResultItem.figure.appFigureType) {
                    AppFigureType.Waypoint -> context.getString(R.string.figure_type_waypoint)
                    AppFigureType.Track -> context.getString(R.string.figure_type_track)
                    AppFigureType.Area -> context.getString(R.string.figure_type_area)
                }
            },
            latitude = null,
            longitude = null,
            figureId = clickedResultItem.figure.id,
            figureType = clickedResultItem.figure.appFigureType
        )

        else -> return
    }
    // addSearch is called from a plain, non-suspending function, so it cannot itself be a
    // suspending call.
    this.recentSearchDao.addSearch(recentSearch)
}
