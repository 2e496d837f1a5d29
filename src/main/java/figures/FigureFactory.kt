/*
 * Builds the marker bitmaps and the line and area styles that the offline VTM map draws with.
 * Point symbols are discs with a white rim, drawn once in the constructor and sized from dp by the
 * screen density. The selected ones are larger and use the selected-area colour. The companion
 * exposes RouteStyles' functions, so callers pass a colour and a width.
 */
package figures

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import app.context.AppContextHolder
import app.di.TimeLabelBitmap
import com.dallefen.haiker.Config
import com.dallefen.haiker.R
import com.dallefen.haiker.model.MapPoint
import org.oscim.android.canvas.AndroidBitmap
import org.oscim.layers.marker.MarkerItem
import org.oscim.layers.marker.MarkerSymbol
import org.oscim.layers.marker.MarkerSymbol.HotspotPlace
import org.oscim.map.Map
import styling.RouteStyles

/** Marker symbols and line/area styles of the offline map, like MapItemFactory's for the Google map. */
class FigureFactory(private val resources: Resources, val map: Map) {
    /**
     * Sizes in dp are 24 and 14 for plain points and 28 and 18 for selected ones, so selecting a
     * point makes it 4 dp larger.
     */
    val wayPointSymbol = disc(resources.getColor(R.color.colorPrimary, null), 24f, HotspotPlace.CENTER)
    val trackPointSymbol = disc(resources.getColor(R.color.colorPrimary, null), 14f, HotspotPlace.CENTER)
    val selectedWayPointSymbol = disc(Config.DEFAULT_AREA_STROKE_COLOR_SELECTED, 28f, HotspotPlace.CENTER)
    val selectedTrackPointSymbol = disc(Config.DEFAULT_AREA_STROKE_COLOR_SELECTED, 18f, HotspotPlace.CENTER)

    /** The time and distance bubble of a point, as the Google map's elevation marker. */
    fun pointMarker(point: MapPoint) = MarkerItem("ELEVATION", "", point.offlineGeoPoint).apply {
        marker = MarkerSymbol(AndroidBitmap(TimeLabelBitmap.renderTimeLabel(AppContextHolder.getContext(), point.timeStamp, point.elevation)), HotspotPlace.BOTTOM_CENTER)
    }

    private fun disc(color: Int, dp: Float, place: HotspotPlace): MarkerSymbol {
        // For example, 24 dp at density 2 gives a 48 px square, and the floor of 1 keeps
        // createBitmap from getting a zero size.
        val size = (dp * resources.displayMetrics.density).toInt().coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val paint = Paint().apply { isAntiAlias = true; this.color = Color.WHITE }
        Canvas(bitmap).apply {
            drawCircle(size / 2f, size / 2f, size / 2f, paint)
            // The inner disc's radius is 2 dp smaller, which leaves a white rim; paint.apply
            // recolours the same Paint only after the white circle is drawn.
            drawCircle(size / 2f, size / 2f, size / 2f - 2 * resources.displayMetrics.density, paint.apply { this.color = color })
        }
        return MarkerSymbol(AndroidBitmap(bitmap), place)
    }

    companion object {
        val navigationLineStyle = RouteStyles.trackStyle(Color.BLUE, 6)
        val trackLineStyle: (Int, Int) -> Any = RouteStyles::trackStyle
        val areaStyle: (Int, Int) -> Any = RouteStyles::polygonStyle
        val creatorLineStyle: (Int, Int) -> Any = RouteStyles::trackStyle
    }
}
