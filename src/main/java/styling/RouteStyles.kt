/*
 * Builds VTM styles for track lines and area polygons from an ARGB colour and a width.
 */
package styling

import com.dallefen.haiker.Config
import org.oscim.backend.canvas.Paint
import org.oscim.layers.vector.geometries.Style
import org.oscim.theme.styles.LineStyle

/** Offline (VTM) styles of track lines and areas, plain and selected (wider, like the Google map's 1.8x). */
object RouteStyles {
    /**
     * OR with 0xff000000 forces full alpha, so 0x3300ff00 becomes 0xff00ff00.
     */
    fun trackStyle(color: Int, width: Int) = LineStyle(color or 0xff000000.toInt(), width.toFloat(), Paint.Cap.ROUND)

    fun selectedTrackStyle(color: Int, width: Int) = LineStyle(color or 0xff000000.toInt(), width * 1.8f, Paint.Cap.ROUND)

    /**
     * The stroke is opaque, while the fill keeps the colour's own alpha and also gets 0.3 fill
     * alpha; the selected version only changes the stroke colour.
     */
    fun polygonStyle(color: Int, width: Int): Style = Style.builder()
        .strokeColor(color or 0xff000000.toInt()).strokeWidth(width.toFloat()).fillColor(color).fillAlpha(0.3f).build()

    fun selectedPolygonStyle(color: Int, width: Int): Style = Style.builder()
        .strokeColor(Config.DEFAULT_AREA_STROKE_COLOR_SELECTED).strokeWidth(width.toFloat()).fillColor(color).fillAlpha(0.3f).build()
}
