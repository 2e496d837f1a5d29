package com.dallefen.haiker.search

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallefen.haiker.adapter.PhotoActionCallbacks
import com.dallefen.haiker.db.RecentSearchDao
import com.dallefen.haiker.db.model.RecentSearch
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

/**
 * Results, progress, no-results and error state are exposed as read-only LiveData backed by
 * private mutable fields.
 */
class SearchViewModel(private val figuresRepository: FigureRepository, private val recentSearchDao: RecentSearchDao) : ViewModel() {
    var pendingValue: Any? = null
    private val _searchResults = MutableLiveData<List<SearchListItem>>()
    val searchResults: LiveData<List<SearchListItem>> = _searchResults
    private val _progress = MutableLiveData<Boolean>()
    val progress: LiveData<Boolean> = _progress
    private val _noResults = MutableLiveData<Boolean>()
    val noResults: LiveData<Boolean> = _noResults
    private val _errorMessage = MutableLiveData<String?>()
    val errorMessage: LiveData<String?> = _errorMessage

    /**
     * -1 means no index is loaded, and searchLocalFigures returns an empty list until this is set.
     */
    var lastLoadedIndex = -1
    private var loadJob: Job? = null

    init {
        loadRecentSearches()
    }

    private fun loadRecentSearches() {
        // Any earlier collection is cancelled, so only one flow writes the list.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Each DAO emission replaces the whole list with recent-search items, for as long as
            // this job runs.
            recentSearchDao.getRecentSearches().collect { searches ->
                _searchResults.value = searches.map { RecentSearchItem(it) }
            }
        }
    }

    suspend fun searchLocalFigures(query: String): List<SearchResult> {
        return if (this.lastLoadedIndex == -1) {
            emptyList()
        }  else {
            val result = ArrayList<SearchResult>()
            // The repository query runs on Dispatchers.IO, and the collected matches are capped
            // afterwards.
            withContext(Dispatchers.IO) {
                result.addAll(figuresRepository.searchFigures(lastLoadedIndex, query))
            }
            // At most ten local matches are offered
            result.take(10)
        }
    }

    fun searchPlaces(query: String, placesClient: PlacesClient, token: AutocompleteSessionToken, callback: PhotoActionCallbacks) {
        val task = placesClient.findAutocompletePredictions(FindAutocompletePredictionsRequest.builder().setQuery(query).setSessionToken(token).build())
        // Kind 6 falls into the observer's last branch, which turns predictions into result items.
        task.addOnSuccessListener(SearchResultObserver(callback, 6))
        // On failure the message is published and the callback still receives an empty list, so
        // the caller gets an answer either way.
        task.addOnFailureListener { exception ->
            _errorMessage.value = exception.message
            callback.invoke(emptyList<SearchListItem>())
        }
    }

    fun saveRecentSearch(context: Context, result: SearchResult, point: MapPoint?) {
        // Writes run on Dispatchers.IO. The context goes to RecentSearch.from to build the stored
        // row.
        viewModelScope.launch(Dispatchers.IO) {
            recentSearchDao.insert(RecentSearch.from(context, result, point))
        }
    }

    fun clearSearchHistory() {
        viewModelScope.launch(Dispatchers.IO) {
            recentSearchDao.clearHistory()
        }
    }

    override fun onCleared() {
        loadJob?.cancel()
    }
}
