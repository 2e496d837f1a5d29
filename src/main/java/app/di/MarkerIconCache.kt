/*
 * Builds org.oscim MarkerSymbol icons for waypoints and keeps them in a shared LRU cache keyed by
 * icon path, flag and, when shown, the name. Cached values are held through WeakReference, so a
 * symbol nothing else references can be collected and is rebuilt on the next request. Text
 * waypoints skip the cache entirely.
 */
package app.di

import app.context.AppContextHolder
import com.dallefen.haiker.util.WaypointIcons
import org.oscim.layers.marker.MarkerSymbol.HotspotPlace
import org.oscim.layers.marker.MarkerSymbol
import org.oscim.android.canvas.AndroidBitmap
import java.lang.ref.WeakReference

object MarkerIconCache {
    internal val cache: BitmapLruCache =
        BitmapLruCache(50, 1)

    @JvmStatic
    fun clearCache(){
        // Takes the same lock as the check-and-insert in getIcon, so eviction can't interleave
        // with it.
        synchronized(cache){ cache.evictAll() }
    }

    @JvmStatic
    fun getIcon(iconPath:String, text : String, showIcon: Boolean) : MarkerSymbol {
        // The key is the path followed by the flag, e.g. "flag" and true give "flagtrue". When the
        // name is shown, the text is appended after a separator.
        val key  = if (showIcon) iconPath + showIcon + "\n" + text else iconPath + showIcon
        //special case if text waypoint
        if (iconPath == "text"){
            // Text icons are built fresh on every call and never stored.
            return createIcon(iconPath, text, showIcon)
        }
        (cache[key] as WeakReference<MarkerSymbol>?)?.get()?.let { return it }
        return synchronized(cache) {
            var markerSymbolItem = (cache[key] as WeakReference<MarkerSymbol>?)?.get()
            if (markerSymbolItem == null) {
                markerSymbolItem = createIcon(iconPath, text, showIcon)
                cache.put(key, WeakReference(markerSymbolItem))
            }
            return@synchronized markerSymbolItem
        }
    }

    @JvmStatic
    fun createIcon(iconName: String, waypointName: String, showName: Boolean): MarkerSymbol {
        val markerIcon = when (showName){
            true -> WaypointIcons.overlayBitmaps(AppContextHolder.getContext(), iconName, waypointName)
            false -> WaypointIcons.loadWaypointIconBlocking(AppContextHolder.getContext(), iconName, waypointName)
        } ?: throw IllegalArgumentException("No bitmap for icon $iconName")
        val areaMarker : MarkerSymbol
        // round_ icons are centered on the point, while all others rest their bottom center on it.
        if (iconName.startsWith("round_")) {
            //icon is a circle
            areaMarker = MarkerSymbol(AndroidBitmap(markerIcon), HotspotPlace.CENTER)
        }else
            areaMarker = MarkerSymbol(AndroidBitmap(markerIcon), HotspotPlace.BOTTOM_CENTER)
        return areaMarker
    }
}
