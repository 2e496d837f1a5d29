package com.dallefen.haiker.wrappers.mapsforge.offline

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.log.Logger2
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import helpers.BundleKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Activity ViewModel that loads the offline map listings of the mapsforge download mirror.
 * A listing contains directories, a link to the parent directory and map files.
 * The map files contain a name, date and file size.
 */
class DownloadMapsVM(preferences: Preferences) : ViewModel() {

    val results = MutableLiveData<MapViewState>()

    /**
     * Read from storage on the first page load and reused for every later page.
     */
    private var mapList: ArrayList<DownloadedOfflineMap>? = null
    /**
     * Root uri; loading it adds no Back entry, and the activity leaves when back is pressed there.
     */
    var baseUri: Uri? = Uri.parse(preferences.offlineMapsServer)

    fun load(context: Context, uri: Uri, name: String) {
        viewModelScope.launch(Dispatchers.IO) {
            results.postValue(LoadingState)
            val body: String = try {
                fetchBody(uri.toString())
            } catch (ex: Exception) {
                Logger2.printThrowable(ex)
                ""
            }
            // A failed fetch and an empty page both end in the same retryable error.
            if (body.isEmpty()) {
                results.postValue(ErrorState(context.getString(R.string.error_fetching_offline_maps), retryAction = { load(context, uri, name) }))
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
                        val mapDate: String = mapMatcher.group(4).trim()
                        // Initialize mapDownloaded based on whether the mapName is found in mapList
                        val mapDownloaded: Boolean = mapList?.any { it.name.equals(mapName, true) } ?: false
                        maps.add(OfflineMapQuery(mapName, mapUrl, type, mapSize, mapDate, mapDownloaded))
                    }
                    if (maps.size > 1) {
                        // The sort ignores case and places the "..." Back entry by name among
                        // directories and maps.
                        maps.sortWith { first, second -> first.name.compareTo(second.name, true) }
                    }
                    results.postValue( MapsLoaded(name, maps))
                } catch (ex: Exception) {
                    Logger2.printThrowable(ex)
                    results.postValue( ErrorState(context.getString(R.string.error_fetching_offline_maps), retryAction = { load(context, uri, name) }))
                }
            }
        }
    }

    /**
     * Fetches and returns the body of the given url.
     *
     * @param url the url to download
     * @return the content
     * @throws IOException if the request could not be executed due to cancellation, a connection problem, or timeout.
     * @throws IllegalStateException when the call has already been executed.
     */
    @Throws(IOException::class)
    private fun fetchBody(url: String): String {
        val client = OkHttpClient()
        val response = client.newCall(
            Request.Builder()
                .url(url)
                .build()
        ).execute()
        // use closes the response even when reading the body throws. The body is read whole into a
        // string.
        return response.use { it.body!!.string() }
    }

    companion object {
        // a map file row: file name, map name, date and size
        val mapFilePattern: Pattern = Pattern.compile("alt=\"\\[   \\]\"><\\/td><td><a href=\"(([-a-z]+)\\.map)\">[-a-z]+\\.map<\\/a><\\/td><td align=\"right\">([-0-9]+)[ 0-9:]+<\\/td><td align=\"right\">([ 0-9\\.]+[KMG])<\\/td>")

        // a sub directory row
        val directoryPattern: Pattern = Pattern.compile("alt=\"\\[DIR\\]\"><\\/td><td><a href=\"([-a-z]+\\/)")

        // the parent directory row, as an absolute path
        val parentDirectoryPattern: Pattern = Pattern.compile("alt=\"\\[PARENTDIR\\]\"><\\/td><td><a href=\"((\\/[-a-zA-Z0-9\\.]+)+\\/)")
    }
}
