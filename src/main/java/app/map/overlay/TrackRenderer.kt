/*
 * Places numbered distance markers along a track. markerPoints walks the track and makes one point
 * per whole distance unit, numbered in order. showTrack turns each point into a MarkerItem and
 * adds the marker layer to the map. Each marker uses a numbered disc, or a shared plain symbol at
 * zoom 12 or below. pendingTracks records the markers so clear can remove them, and showTrack
 * calls clear first, so markers from one track at most are shown.
 */
package app.map.overlay

import org.oscim.layers.marker.ItemizedLayer as MarkerHolder
import org.oscim.layers.marker.MarkerItem
import org.oscim.layers.marker.MarkerSymbol
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.LruCache
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.di.MarkerIconCache
import com.dallefen.haiker.R
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.util.ConversionManager
import org.oscim.layers.marker.MarkerSymbol.HotspotPlace
import org.oscim.android.canvas.AndroidBitmap
import org.oscim.map.Map as MapController

class TrackRenderer(
    private val map: MapController,
    private val conversionManager: ConversionManager,
    val context: Context
) {
    /**
     * Each marker shown, paired with its distance number.
     */
    private val pendingTracks = ArrayList<Pair<MarkerItem, Int>>()
    /**
     * Numbered symbols keyed by number, up to 50, with the least recently used dropped first.
     */
    private val symbolCache = LruCache<Int, MarkerSymbol>(50)
    private val symbolLazy = lazy {
        AndroidBitmap(
            ContextCompat.getDrawable(context, R.drawable.marker_location)!!.mutate()
                .apply { setTint(ContextCompat.getColor(context, R.color.mapSymbol)) }
                .toBitmap(context.resources.getDimensionPixelSize(R.dimen.radius_large), context.resources.getDimensionPixelSize(R.dimen.radius_large))
        )
        .let { MarkerSymbol(it, HotspotPlace.CENTER) }
    }
    /**
     * Reading symbolLazy.value here builds the plain symbol when the renderer is created and makes
     * it the layer's default marker.
     */
    private val trackLayer: MarkerHolder = MarkerHolder(map, ArrayList(), symbolLazy.value, null)
    /**
     * Null while nothing is shown; otherwise records whether the plain symbol was chosen.
     */
    private var simplified: Boolean? = null

    fun clear() {
        for ((marker, _) in pendingTracks) {
            trackLayer.removeItem(marker)
        }
        pendingTracks.clear()
        map.layers().remove(trackLayer)
        simplified = null
        symbolCache.evictAll()
        MarkerIconCache.clearCache()
    }

    fun getBitmapSymbol(number: Int): MarkerSymbol {
        val cached = symbolCache.get(number)
        if (cached != null) return cached

        val bitmap = createNumberBitmap(number)
        val symbol = MarkerSymbol(AndroidBitmap(bitmap), HotspotPlace.CENTER)
        symbolCache.put(number, symbol)
        return symbol
    }

    fun showTrack(track: Track, zoomLevel: Double) {
        clear()
        // A track needs at least one segment; with fewer points the old markers are still cleared
        // and nothing new appears.
        if (track.coordinates.size < 2) return

        // The spacing is metres per distance unit, so with 1000 a marker falls at each kilometre.
        val drawablePoints = markerPoints(
            track.coordinates,
            conversionManager.getMetersPerDistanceUnit(),
            track.type == FigureType.Area
        )

        // at low zoom every point shares the plain symbol instead of a numbered one
        simplified = zoomLevel <= 12

        for ((mapPoint, number) in drawablePoints) {
            val symbol = if (simplified == true) symbolLazy.value
            else getBitmapSymbol(number)
            val marker = MarkerItem(null, "", mapPoint.offlineGeoPoint)
                .apply { this.marker = symbol }

            pendingTracks.add(marker to number)
            trackLayer.addItem(marker)
        }

        // A track shorter than one unit yields no markers, and the layer is then left off the map.
        if (pendingTracks.isNotEmpty()) {
            map.layers().add(trackLayer)
            trackLayer.update()
            map.updateMap()
        }
    }

    /** A numbered disc: the distance in units at a marker. */
    private fun createNumberBitmap(number: Int): Bitmap {
        // The disc is half again the large radius, for example 40 px becomes 60 px.
        val size = context.resources.getDimensionPixelSize(R.dimen.radius_large) * 3 / 2
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.mapSymbol) }
        val canvas = Canvas(bitmap)
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)
        paint.apply { color = Color.WHITE; textSize = size / 2f; textAlign = Paint.Align.CENTER }
        // Ascent is negative and descent positive, so subtracting half their sum puts the digits'
        // centre on the disc's centre.
        canvas.drawText(number.toString(), size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint)
        return bitmap
    }

    /** A point every [spacing] metres along the line (around the ring for an area), numbered 1, 2, 3 ... */
    private fun markerPoints(points: List<MapPoint>, spacing: Double, isArea: Boolean): List<Pair<MapPoint, Int>> {
        // Appending the first point closes the ring, so an area's edge back to its start is
        // measured too.
        val line = if (isArea) points + points.first() else points
        val result = ArrayList<Pair<MapPoint, Int>>()
        var walked = 0.0
        for (i in 0 until line.size - 1) {
            val length = line[i].distance(line[i + 1])
            // One long segment can hold several markers. With spacing 1000, walked 0 and length
            // 2500, markers fall at f 0.4 and 0.8, then 3000 exceeds 2500 and the loop stops.
            // Zero-length segments are skipped to avoid dividing by zero.
            while (length > 0 && (result.size + 1) * spacing <= walked + length) {
                val f = ((result.size + 1) * spacing - walked) / length
                // Interpolates linearly in latitude and longitude. The number is taken from
                // result.size + 1 before the point is added.
                result.add(MapPoint(line[i].latitude + f * (line[i + 1].latitude - line[i].latitude),
                    line[i].longitude + f * (line[i + 1].longitude - line[i].longitude)) to result.size + 1)
            }
            walked += length
        }
        return result
    }
}
