package com.dallefen.haiker.wrappers.mapsforge.offline

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.log.Logger2
import com.dallefen.haiker.R
import helpers.BundleKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * If a pattern is still unset when load reads it, the exception is caught and load reports the
 * fetch error.
 */
lateinit var mapFilePattern: Pattern
lateinit var directoryPattern: Pattern
lateinit var parentDirectoryPattern: Pattern

class DownloadMapsVM : ViewModel() {

    val results: LiveData<MapViewState> = MediatorLiveData()

    /**
     * Read from storage on the first page load and reused for every later page.
     */
    private var mapList: ArrayList<DownloadedOfflineMap>? = null
    /**
     * Root uri; loading it adds no Back entry, and the activity leaves when back is pressed there.
     */
    var baseUri: Uri? = null

    fun load(context: Context, uri: Uri, name: String) {
        viewModelScope.launch(Dispatchers.IO) {
            results.i(LoadingState)
            val body: String = try {
                fetchBody(uri.toString())
            } catch (ex: Exception) {
                Logger2.printThrowable(ex)
                ""
            }
            // A failed fetch and an empty page both end in the same retryable error.
            if (body.isEmpty()) {
                results.i(ErrorState(context.getString(R.string.error_fetching_offline_maps), retryAction = { load(context, uri, name) }))
            } else {
                val maps = ArrayList<OfflineMapQuery>()
                try {
                    if (baseUri != uri) {
                        val parentDirectoryMatcher: Matcher = parentDirectoryPattern.matcher(body)
                        if (parentDirectoryMatcher.find()) {
                            // Parent directory uri
                            var currentString: String = uri.toString()
                            // Find the position of the second to last '/' in the current string
                            val pos: Int = currentString.lastIndexOf("/", currentString.length - 2)
                            // Omit the last part of the current uri to get parentUri
                            if (pos > -1) {
                                // Example: a/maps/europe/ becomes a/maps/, since the search starts
                                // before the trailing slash.
                                currentString = currentString.substring(0, pos + 1)
                                val parentUri = Uri.parse(currentString)
                                maps.add(OfflineMapQuery("...", parentUri, OfflineMap.Type.Back, "", "", false))
                            }
                        }
                    }

                    val directoryMatcher: Matcher = directoryPattern.matcher(body)
                    while (directoryMatcher.find()) {
                        val directoryName: String = directoryMatcher.group(1).trimEnd('/').substringAfterLast("/")
                        // The "russia" directory is left out of the list
                        if (!directoryName.equals("russia", true)) {
                            // The link text is appended to the current uri unchanged, so it is
                            // taken as relative to that page.
                            val directoryUri = Uri.parse(uri.toString() + directoryMatcher.group(1))
                            maps.add(OfflineMapQuery(directoryName, directoryUri, OfflineMap.Type.Directory, "", "", false))
                        }
                    }

                    val mapMatcher: Matcher = mapFilePattern.matcher(body)
                    if (mapList == null) {
                        mapList = BundleKt.readDownloadedMaps(context)
                    }
                    while (mapMatcher.find()) {
                        val mapName: String = mapMatcher.group(2)
                        val mapUrl = Uri.parse(uri.toString() + mapMatcher.group(1))
                        val type = OfflineMap.Type.Map
                        val mapSize: String = mapMatcher.group(3)
                        val mapDate: String = mapMatcher.group(4)
                        // Initialize mapDownloaded based on whether the mapName is found in mapList
                        val mapDownloaded: Boolean = mapList?.any { it.name.equals(mapName, true) } ?: false
                        maps.add(OfflineMapQuery(mapName, mapUrl, type, mapSize, mapDate, mapDownloaded))
                    }
                    if (maps.size > 1) {
                        // The sort ignores case and places the "..." Back entry by name among
                        // directories and maps.
                        maps.sortWith { first, second -> first.name.compareTo(second.name, true) }
                    }
                    results.i( MapsLoaded(name, maps))
                } catch (ex: Exception) {
                    Logger2.printThrowable(ex)
                    results.i ( ErrorState(context.getString(R.string.error_fetching_offline_maps), retryAction = { load(context, uri, name) }))
                }
            }
        }
    }
}
