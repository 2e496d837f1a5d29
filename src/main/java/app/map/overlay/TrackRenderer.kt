package app.map.overlay

import marker.MarkerHolder
import marker.MarkerItem
import marker.MarkerSymbolItem
import android.content.Context
import com.bumptech.glide.d_2
import com.dallefen.haiker.R
import com.dallefen.haiker.creator.models.MarkerCaches
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.util.ConversionManager
import org.oscim.layers.marker.MarkerSymbol.HotspotPlace
import bitmap.BitmapDrawable2
import graphics.MarkerBitmaps
import map.MapController

class TrackRenderer(
    private val map: MapController,
    private val conversionManager: ConversionManager,
    private val context: Context
) {
    /**
     * Each marker is kept with its number so clear() removes exactly the markers this renderer
     * added.
     */
    private val pendingTracks = ArrayList<Pair<MarkerItem, Int>>()
    private val symbolCache = SymbolCache(50)
    private val symbolLazy = lazy {
        BitmapDrawable2(
            MapUtils.createBitmapFromInt(
                context,
                MapUtils.getScaledSize(R.dimen.radius_large),
                R.drawable.marker_location,
                map.theme.symbolColor
            )
        )
        .let { MarkerSymbolItem(it, HotspotPlace.CENTER) }
    }
    /**
     * Built eagerly, so creating a renderer forces symbolLazy at once. That plain symbol is shared
     * by the layer default and all simplified markers.
     */
    private val trackLayer: MarkerHolder = MarkerHolder(map, ArrayList(), symbolLazy.value, null)
    /**
     * Null after clear(). Otherwise it records whether the last track used plain symbols, which
     * happens at zoom 12 or lower.
     */
    private var simplified: Boolean? = null

    fun clear() {
        for ((marker, _) in pendingTracks) {
            trackLayer.remove(marker)
        }
        pendingTracks.clear()
        map.layers.remove(trackLayer)
        simplified = null
        symbolCache.resize(-1)
        MarkerCaches.markerCache.resize(-1)
        MarkerCaches.numberCache.resize(-1)
        MarkerCaches.pointCache.resize(-1)
        MarkerCaches.iconCache.resize(-1)
    }

    /**
     * Each number's symbol is built once and reused until clear() resizes the cache with -1.
     */
    fun getBitmapSymbol(number: Int): MarkerSymbolItem {
        val cached = symbolCache.get(number)
        if (cached != null) return cached

        val bitmap = MarkerBitmaps.createNumberBitmap(context, number)
        val symbol = MarkerSymbolItem(BitmapDrawable2(bitmap), HotspotPlace.CENTER)
        symbolCache.put(number, symbol)
        return symbol
    }

    /**
     * Replaces any track shown before. clear() runs first, so a track with fewer than two
     * coordinates leaves the map empty instead of keeping the old one.
     */
    fun showTrack(track: Track, zoomLevel: Double) {
        clear()
        if (track.coordinates.size < 2) return

        val drawablePoints = d_2.o(
            track.coordinates,
            conversionManager.getMarkerSpacing(),
            track.type == FigureType.Area
        )

        // at low zoom every point shares the plain symbol instead of a numbered one
        simplified = zoomLevel <= 12

        for ((mapPoint, number) in drawablePoints) {
            val symbol = if (simplified == true) symbolLazy.value
            else getBitmapSymbol(number)
            val marker = MarkerItem(null, mapPoint.offlineGeoPoint)
                .apply { this.symbol = symbol }

            pendingTracks.add(marker to number)
            trackLayer.add(marker)
        }

        // The layer is attached only when a marker exists. clear() removes it either way.
        if (pendingTracks.isNotEmpty()) {
            map.layers.add(trackLayer)
            trackLayer.markerRenderer.needsUpdate = true
            map.updateMap()
        }
    }
}
