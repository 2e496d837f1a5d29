package app.di

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import androidx.core.graphics.toColorInt
import app.log.Logger2.printThrowable
import com.dallefen.haiker.R
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.google.android.gms.maps.model.LatLng
import x3.b_2
import x3.e_2
import x3.i_2
import x3.l_2
import x3.n_2
import x3.o_2
import x3.p_2
import x3.q

object MapItemFactory {
    fun polygonItem(figure: Track, strokeWidth: Int) = l_2().apply {
        val points = figure.points.map { it.geoPoint }
        val renderColor = figure.renderColor
        for (point in points) {
            a.add(point)
        }
        d = strokeWidth
        m = renderColor
        // outline uses the render color fully opaque
        g = 0xff000000.toInt() or renderColor
    }

    fun polylineItem(figure: Track, withEndCaps: Boolean, withArrows: Boolean, order: Int) = n_2().apply {
        val points = figure.points.map { it.geoPoint }
        a(points)
        c = order
        d = (figure.renderColor)
        if (withEndCaps) {
            w = e_2(startStyle.value)
            x = e_2(endStyle.value)
        }
        if (withArrows) {
            val renderColor = figure.renderColor
            E.add(
                q(
                    p_2(0f, renderColor, renderColor, false, lineStyle.value)
                ))
        }
    }

    fun polyLineRoute(width: Int, points: List<MapPoint>, withArrows: Boolean) = n_2().apply {
        a(points.map { it.geoPoint })
        d = width
        if (withArrows)
            E.add(
                q(
                    p_2(0f, width, width, false, lineStyle.value)
                ))
    }

    fun waypointItem(waypoint: WayPoint) = i_2().apply {
        a(waypoint.coordinate.geoPoint)
        d = "WAYPOINT"
        g = if (waypoint.icon.isEmpty())
            defaultIconStyle.value
        else
            waypointStyle(waypoint)
        // The round_ prefix sets m and r to 0.5f, the same as track points. MarkerIconCache also
        // treats this prefix as a circle.
        if (waypoint.icon.startsWith("round_")) {
            m = 0.5f
            r = 0.5f
        }
    }

    fun trackPointItem(latLng: LatLng) = i_2().apply {
        N = 1f
        a = latLng
        g = trackPointStyle.value
        v = true
        d = "TRACKPOINT"
        m = 0.5f
        r = 0.5f
    }

    /**
     * Built on first use and shared by every track point.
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
            // In a 9px bitmap the radius is 4.5: the black disc is 3.5 and the white disc is 2.0,
            // which leaves a 1.5px black ring.
            val radius = width.toFloat() / 2
            canvas.drawCircle(radius, radius, radius*7/9, blackPaint)
            canvas.drawCircle(radius, radius, radius*4/9, whitePaint)
        }.toDefaultIconStyle
    }

    val defaultIconStyle = lazy {
        // Nothing is drawn on it, so it stays fully transparent.
        Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888).toDefaultIconStyle
    }

    val wayPointStyle = lazy {
        val size = Dp(32f).toPx
        // At 64px (32dp at density 2) the stroke is 4px.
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
            // The stroke is inset by its width so its outer half is not clipped at the bitmap
            // edge.
            val rect = RectF(strokeWidth, strokeWidth,
                size - strokeWidth, size - strokeWidth)
            // A 90° pie wedge from 180° to 270°, the upper-left quarter. The fill goes first so
            // the white outline sits on top.
            canvas.drawArc(rect, 180f, 90f, true, backgroundPaint)
            canvas.drawArc(rect, 180f, 90f, true, whitePaint)
        }.toDefaultIconStyle
    }

    val trackStyle = lazy {
        COLOR_RR_SELECTED.toMarker(R.drawable.ic_circlekit)
    }
    val startStyle = lazy {
        WHITE.toMarker(R.drawable.ic_start)
    }
    val endStyle = lazy {
        WHITE.toMarker(R.drawable.ic_end)
    }
    val pointStyle = lazy {
        primaryColor.toMarker(R.drawable.markerbg)
    }
    val lineStyle = lazy {
        o_2("line")
    }

    /**
     * Any failure while loading the icon is logged, and the transparent default is used instead.
     */
    fun waypointStyle(waypoint: WayPoint): b_2 = try {
        if (waypoint.icon.isEmpty())
            defaultIconStyle.value
        else
            IconCache.getIcon(waypoint.icon, waypoint.name, false)
    } catch(e: Exception) {
        e.printThrowable()
        defaultIconStyle.value
    }
}
