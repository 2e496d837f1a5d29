/*
 * Drives the search view model against a database from AppDatabase and a Places client. It checks
 * coordinate queries, figure matches within the current map, the empty-result flag and the
 * recent-search history. Each query runs vm.search to completion inside runBlocking and then reads
 * searchResults through await, so assertions see the list that search produced. The figures saved
 * through the repository and the map chosen with setCurrentMap decide what name and description
 * queries may return.
 */
package com.dallefen.haiker.search

import android.app.Application
import com.dallefen.haiker.db.AppDatabase
import com.dallefen.haiker.db.await
import com.dallefen.haiker.db.io
import com.dallefen.haiker.db.track
import com.dallefen.haiker.db.waypoint
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import figures.FigureRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = AppDatabase.getDatabase(app, null)
    private val repository = FigureRepository(db.figuresDao())
    private val vm = SearchViewModel(repository, db.recentSearchDao())
    /**
     * The client is only passed on to vm.search; Places.initialize has to run before createClient.
     */
    private val places = run { Places.initialize(app, "k"); Places.createClient(app) }

    private fun search(query: String): List<SearchListItem> {
        runBlocking { vm.search(query, places, AutocompleteSessionToken.newInstance()) }
        return vm.searchResults.await()
    }

    @Test
    fun coordinateQueryGivesOnePointAndNameQueryFindsTheMapsFigure() {
        val point = (search("48.858, 2.2945").single() as SearchResultItem).result as CoordinateResult
        assertEquals(48.858, point.point.latitude, 1e-9)
        assertEquals(2.2945, point.point.longitude, 1e-9)

        // b is the only figure given 2 instead of 1, and after setCurrentMap(1) the name query
        // must not return it, nor the waypoint w.
        io { repository.saveFigures(listOf(track("a", 1), waypoint("w", 1), track("b", 2))) }
        vm.setCurrentMap(1)
        val found = search("t ").map { ((it as SearchResultItem).result as FigureResult) }
        assertEquals(listOf("a"), found.map { it.figure.id })
        assertEquals(FigureResult.MatchType.NAME, found[0].matchType)
        assertEquals("d", (search("D").single() as SearchResultItem).result.let { (it as FigureResult).figure.figureDescription })
        // An empty result list must also set noResults to true.
        assertTrue(search("nothing like it").isEmpty())
        assertEquals(true, vm.noResults.value)
    }

    @Test
    fun aCoordinateAfterASearchWithoutResultsHidesTheEmptyMessage() {
        // This leaves noResults true, so the later assertion shows that a coordinate result resets
        // it.
        assertTrue(search("nothing like it").isEmpty())
        search("48.858, 2.2945")
        assertEquals(false, vm.noResults.value)
    }

    @Test
    fun clickedResultsAreKeptAsRecentSearchesUntilCleared() {
        val figure = waypoint("w", 1)
        vm.saveRecentSearch(app, FigureResult(figure, FigureResult.MatchType.NAME), null)
        // await with a predicate waits until the list holds the saved entry; after
        // clearSearchHistory the same wait must see it empty again.
        val recent = vm.recentSearches.await { it.isNotEmpty() }.single() as RecentSearchItem
        assertEquals("W w", recent.search.name)
        assertEquals("w", recent.search.figureId)
        vm.clearSearchHistory()
        vm.recentSearches.await { it.isEmpty() }
    }
}
