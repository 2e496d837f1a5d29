/*
 * Pairs a map name with a cache time and fixes, on construction, the file
 * cacheDir/mapsCache/<mapName> from the global app context.
 */
package app.mapcache

import app.context.AppContextHolder
import com.dallefen.haiker.util.mapcache.MapCacheTime
import java.io.File

data class MapCache(
    val mapName: String,
    val cacheTime: MapCacheTime,
) {
    val tag = MapCache::class.java.simpleName

    val cacheFile: File = File(
        /* parent = */ AppContextHolder.getContext().cacheDir,
        /* child = */ "/mapsCache/${mapName}"
    )
}
