/*
 * Backs a search screen by exposing recent searches, results, progress, no-results and error state
 * as read-only LiveData over backing mutable holders. Recent searches are collected from the DAO
 * from construction onward, and each emission replaces the list. Local search waits for any figure
 * load and then matches on IO. Place search asks the Places client for autocomplete predictions
 * and reports them through a callback. Saving and clearing history run as IO coroutines in the
 * view model scope.
 */
package com.dallefen.haiker.search

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallefen.haiker.db.RecentSearchDao
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList
import figures.FigureRepository

class SearchViewModel(internal val figuresRepository: FigureRepository, internal val recentSearchDao: RecentSearchDao) : ViewModel() {
    var pendingValue: List<MapFigure>? = null
    internal val _searchResults = MutableLiveData<List<SearchListItem>>()
    val searchResults: LiveData<List<SearchListItem>> = _searchResults
    val recentSearchesMutable = MutableLiveData<List<SearchListItem>>()
    val recentSearches: LiveData<List<SearchListItem>> = recentSearchesMutable
    internal val _progress = MutableLiveData<Boolean>()
    val progress: LiveData<Boolean> = _progress
    internal val _noResults = MutableLiveData<Boolean>()
    val noResults: LiveData<Boolean> = _noResults
    internal val _errorMessage = MutableLiveData<String?>()
    val errorMessage: LiveData<String?> = _errorMessage

    /**
     * While this stays -1, searchLocalFigures returns an empty list without waiting or matching;
     * any other value lets matching run.
     */
    var lastLoadedIndex = -1
    private var loadJob: Job? = null
    /**
     * searchLocalFigures joins this job before matching, so matches are not taken while a load is
     * still running; null means there is nothing to wait for.
     */
    internal var figuresLoad: Job? = null

    init {
        loadRecentSearches()
    }

    private fun loadRecentSearches() {
        // Cancelling the previous collector first keeps only one collection writing to
        // recentSearchesMutable.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // collect suspends for as long as the flow runs, so this coroutine lives until it is
            // cancelled; each emitted list is wrapped item by item as RecentSearchItem.
            recentSearchDao.getRecentSearches().collect { searches ->
                recentSearchesMutable.value = searches.map { RecentSearchItem(it) }
            }
        }
    }

    suspend fun searchLocalFigures(query: String): List<SearchResult> {
        return if (this.lastLoadedIndex == -1) {
            emptyList()
        }  else {
            val result = ArrayList<SearchResult>()
            // The figures of the current map are matched on Dispatchers.IO, and the collected
            // matches are capped afterwards.
            figuresLoad?.join()
            withContext(Dispatchers.IO) {
                addLocalFigureMatches(query, result)
            }
            // At most ten local matches are offered
            result.take(10)
        }
    }

    fun searchPlaces(query: String, placesClient: PlacesClient, token: AutocompleteSessionToken, callback: (List<SearchListItem>) -> Unit) {
        // The session token passed in ties this request to the caller's autocomplete session, so
        // the caller should reuse one token across the keystrokes of a single search.
        val task = placesClient.findAutocompletePredictions(FindAutocompletePredictionsRequest.builder().setQuery(query).setSessionToken(token).build())
        // Each prediction becomes a PlaceResult inside a SearchResultItem, in the same order (what
        // SearchResultObserver's last branch does).
        task.addOnSuccessListener { response -> callback(response.autocompletePredictions.map { SearchResultItem(PlaceResult(it)) }) }
        // On failure the exception message goes to errorMessage and the callback still gets an
        // empty list, so on either outcome the caller receives a list.
        task.addOnFailureListener { exception ->
            _errorMessage.value = exception.message
            callback.invoke(emptyList<SearchListItem>())
        }
    }

    fun saveRecentSearch(context: Context, result: SearchResult, point: MapPoint?) {
        // Writes run on Dispatchers.IO. The context goes to the saveRecentSearch extension, which
        // builds the stored row and keeps the newest 20.
        viewModelScope.launch(Dispatchers.IO) {
            saveRecentSearch(result, point, context)
        }
    }

    fun clearSearchHistory() {
        // The delete runs on Dispatchers.IO so the database write stays off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            recentSearchDao.clearHistory()
        }
    }

    override fun onCleared() {
        loadJob?.cancel()
    }
}
