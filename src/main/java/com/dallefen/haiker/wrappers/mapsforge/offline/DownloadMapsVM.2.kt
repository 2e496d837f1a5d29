package com.dallefen.haiker.wrappers.mapsforge.offline

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.util.regex.Pattern

/**
 * Activity ViewModel that loads the offline map listings of the mapsforge download mirror.
 * A listing contains directories, a link to the parent directory and map files.
 * The map files contain a name, date and file size.
 */
class DownloadMapsVM : ViewModel() {

    private var mapList: ArrayList<OfflineMapQuery>? = null
    private val baseUri: Uri = Uri.parse("https://ftp-stud.hs-esslingen.de/pub/Mirrors/download.mapsforge.org/maps/v5/")
    val results = MutableLiveData<MapViewState>()

    /**
     * Loads the listing at [uri] and publishes its directories and maps to [results].
     */
    fun load(context: Context, uri: Uri, name: String) {
        // Runs on the IO dispatcher because fetchBody blocks. Results go out with postValue
        // because this is not the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            results.postValue(LoadingState)
            try {
                val content = fetchBody(uri.toString())
                val queries = ArrayList<OfflineMapQuery>()

                // the parent directory is only offered inside the maps root
                val parentMatcher = parentDirectoryPattern.matcher(content)
                if (parentMatcher.find()) {
                    // The matched parent path is absolute, so it replaces the whole encoded path
                    // instead of being appended.
                    val parentUri = uri.buildUpon().encodedPath(parentMatcher.group(1)).build()
                    // A parent outside the base path, as at the maps root, gets no "..." row.
                    if (parentUri.path.orEmpty().startsWith(baseUri.path.orEmpty())) {
                        queries += OfflineMapQuery("...", parentUri, OfflineMap.Type.PARENT, "", "", false)
                    }
                }

                val directoryMatcher = directoryPattern.matcher(content)
                while (directoryMatcher.find()) {
                    val directory = directoryMatcher.group(1)
                    // The href keeps its trailing slash so the appended path stays a directory.
                    // Only the display name drops it.
                    queries += OfflineMapQuery(directory.removeSuffix("/"), uri.buildUpon().appendEncodedPath(directory).build(), OfflineMap.Type.DIRECTORY, "", "", false)
                }

                val mapMatcher = mapFilePattern.matcher(content)
                while (mapMatcher.find()) {
                    // Rows keep the order parent, directories, maps. Each group keeps listing
                    // order. Group 3 holds only the date, since the time sits outside the group.
                    queries += OfflineMapQuery(
                        mapMatcher.group(2),
                        uri.buildUpon().appendEncodedPath(mapMatcher.group(1)).build(),
                        OfflineMap.Type.MAP,
                        mapMatcher.group(3),
                        mapMatcher.group(4).trim(),
                        false
                    )
                }

                mapList = queries
                results.postValue(MapsLoaded(name, queries))
            } catch (e: Exception) {
                // The retry lambda re-runs load with the same context, uri and name.
                results.postValue(ErrorState(e.message.orEmpty()) { load(context, uri, name) })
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
