/*
 * Builds Google Maps option objects for tracks, routes, waypoints and draggable track points, plus
 * the bitmap descriptors they draw with. Track geometry becomes PolygonOptions or PolylineOptions
 * from each point's geoPoint, and waypoints and track points become MarkerOptions. The icon
 * descriptors sit in lazy properties, so each bitmap is drawn once on first use and then shared by
 * every later item. Waypoint icons come from IconCache and fall back to the blank default icon
 * when the lookup fails.
 */
package app.di

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import androidx.core.graphics.toColorInt
import app.log.Logger2
import com.dallefen.haiker.R
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import android.content.res.Resources
import androidx.appcompat.content.res.AppCompatResources
import app.context.AppContextHolder
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CustomCap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.StrokeStyle
import com.google.android.gms.maps.model.StyleSpan
import com.google.android.gms.maps.model.TextureStyle

object MapItemFactory {
    fun polygonItem(figure: Track, strokeWidth: Int) = PolygonOptions().apply {
        val points = figure.points.map { it.geoPoint }
        val renderColor = figure.getRenderColor()
        addAll(points)
        strokeWidth(strokeWidth.toFloat())
        // The fill keeps whatever alpha the render color carries, so a translucent color gives a
        // see-through area.
        fillColor(renderColor)
        // outline uses the render color fully opaque
        strokeColor(0xff000000.toInt() or renderColor)
    }

    fun polylineItem(figure: Track, withEndCaps: Boolean, withArrows: Boolean, order: Int) = PolylineOptions().apply {
        val points = figure.points.map { it.geoPoint }
        addAll(points)
        // The order argument is used directly as the line width in screen pixels.
        width(order.toFloat())
        color(figure.getRenderColor())
        // The caps are white discs with ic_start and ic_end drawn on them, built once by
        // startStyle and endStyle.
        if (withEndCaps) {
            startCap(CustomCap(startStyle.value))
            endCap(CustomCap(endStyle.value))
        }
        // Arrows are one span over the whole line that stamps the ic_line texture repeatedly along
        // it, tinted with the same render color.
        if (withArrows) {
            val renderColor = figure.getRenderColor()
            addSpan(
                StyleSpan(
                    StrokeStyle.colorBuilder(renderColor).stamp(lineStyle.value).build()
                ))
        }
    }

    /**
     * The int passed in is the line color and the tint of the arrow stamp. No width or caps are
     * set, so the SDK defaults apply.
     */
    fun polyLineRoute(width: Int, points: List<MapPoint>, withArrows: Boolean) = PolylineOptions().apply {
        addAll(points.map { it.geoPoint })
        color(width)
        if (withArrows)
            addSpan(
                StyleSpan(
                    StrokeStyle.colorBuilder(width).stamp(lineStyle.value).build()
                ))
    }

    fun waypointItem(waypoint: WayPoint) = MarkerOptions().apply {
        position(waypoint.coordinate.geoPoint)
        title("WAYPOINT")
        // An empty icon name goes straight to the blank default; any other name goes through
        // waypointStyle, which also handles lookup failures.
        icon(if (waypoint.icon.isEmpty())
            defaultIconStyle.value
        else
            waypointStyle(waypoint))
        // Round icons are centered on the coordinate. Every other icon keeps the MarkerOptions
        // default anchor at bottom center, so its base sits on the point.
        if (waypoint.icon.startsWith("round_")) {
            anchor(0.5f, 0.5f)
        }
    }

    fun trackPointItem(latLng: LatLng) = MarkerOptions().apply {
        // zIndex 1 keeps the dot above markers left at the default 0, and the center anchor puts
        // the dot's middle on latLng.
        zIndex(1f)
        position(latLng)
        icon(trackPointStyle.value)
        draggable(true)
        title("TRACKPOINT")
        anchor(0.5f, 0.5f)
    }

    /**
     * In the 9×9 bitmap the radius is 4.5, so the filled black disc has radius 3.5 and the white
     * one 2.0. That leaves a 1.5-pixel black ring around a white dot.
     */
    val trackPointStyle = lazy {
        Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888).apply {
            //DRAW
            val canvas = Canvas(this)
            val whitePaint = Paint().apply {
                isAntiAlias = true
                color = Color.WHITE
                strokeWidth = 3f
            }
            val blackPaint = Paint().apply {
                isAntiAlias = true
                color = Color.BLACK
                strokeWidth = 3f
            }
            val radius = width.toFloat() / 2
            canvas.drawCircle(radius, radius, radius*7/9, blackPaint)
            canvas.drawCircle(radius, radius, radius*4/9, whitePaint)
        }.toDefaultIconStyle
    }

    /**
     * A 9×9 bitmap with nothing drawn on it, used wherever no waypoint icon can be shown.
     */
    val defaultIconStyle = lazy {
        Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888).toDefaultIconStyle
    }

    /**
     * At density 2 the bitmap is 64 px and the stroke 4 px. The oval is inset by the stroke width
     * on every side so the white outline is not clipped at the edges.
     */
    val wayPointStyle = lazy {
        val size = Dp(32f).toPx
        val strokeWidth = size / 16f
        val backgroundColor = "#88cc44".toColorInt()
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply {
            val canvas = Canvas(this)
            val whitePaint = Paint().apply {
                isAntiAlias = true
                color = Color.WHITE
                style = Paint.Style.STROKE
                this.strokeWidth = strokeWidth
            }
            val backgroundPaint = Paint().apply {
                color = backgroundColor
                style = Paint.Style.FILL
                isAntiAlias = true
            }
            val rect = RectF(strokeWidth, strokeWidth,
                size - strokeWidth, size - strokeWidth)
            // The arc starts at 180° (left) and sweeps 90° clockwise to the top, with the center
            // included. This gives a top-left quarter wedge, filled green and then outlined in
            // white.
            canvas.drawArc(rect, 180f, 90f, true, backgroundPaint)
            canvas.drawArc(rect, 180f, 90f, true, whitePaint)
        }.toDefaultIconStyle
    }

    /**
     * These are discs of the given color with a drawable on top, made by toMarker on first access.
     */
    val trackStyle = lazy {
        COLOR_RR_SELECTED.toMarker(R.drawable.ic_circlekit)
    }
    val startStyle = lazy {
        WHITE.toMarker(R.drawable.ic_start)
    }
    val endStyle = lazy {
        WHITE.toMarker(R.drawable.ic_end)
    }
    /**
     * primaryColor is read only when this is first built; later reads return the stored
     * descriptor.
     */
    val pointStyle = lazy {
        primaryColor.toMarker(R.drawable.markerbg)
    }
    /**
     * BitmapDescriptorFactory needs the Maps SDK initialised before this value is first read.
     */
    val lineStyle = lazy {
        TextureStyle.newBuilder(BitmapDescriptorFactory.fromResource(R.drawable.ic_line)).build()
    }

    /**
     * Any exception is logged and replaced by the blank default icon. This includes the
     * NullPointerException from !! when getIcon returns null.
     */
    fun waypointStyle(waypoint: WayPoint): BitmapDescriptor = try {
        if (waypoint.icon.isEmpty())
            defaultIconStyle.value
        else
            IconCache.getIcon(waypoint.icon, waypoint.name, false)!!
    } catch(e: Exception) {
        Logger2.printThrowable(e)
        defaultIconStyle.value
    }

    private const val WHITE = Color.WHITE
    private const val COLOR_RR_SELECTED = 0xFFFFD600.toInt()
    /**
     * A getter, so the context and the color resource are looked up again on every access.
     */
    private val primaryColor get() = AppContextHolder.getContext().getColor(R.color.colorPrimary)

    private class Dp(val value: Float) {
        // Uses the system display density and truncates, e.g. 24 dp at density 1.5 gives 36 px.
        val toPx get() = (value * Resources.getSystem().displayMetrics.density).toInt()
    }

    private val Bitmap.toDefaultIconStyle get() = BitmapDescriptorFactory.fromBitmap(this)

    /** A disc of this colour with the drawable on it. */
    private fun Int.toMarker(drawable: Int): BitmapDescriptor {
        // The disc fills the whole square with radius size/2.
        val size = Dp(24f).toPx
        return Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply {
            val canvas = Canvas(this)
            canvas.drawCircle(size / 2f, size / 2f, size / 2f, Paint().apply { isAntiAlias = true; color = this@toMarker })
            // The drawable is stretched to the full square on top of the disc. If it can't be
            // loaded, only the disc is drawn.
            AppCompatResources.getDrawable(AppContextHolder.getContext(), drawable)?.apply { setBounds(0, 0, size, size); draw(canvas) }
        }.toDefaultIconStyle
    }
}
