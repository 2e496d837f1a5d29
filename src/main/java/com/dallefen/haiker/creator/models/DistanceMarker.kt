package com.dallefen.haiker.creator.models

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.util.LruCache as MemoryCache
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.util.ConversionManager
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * A class that handles distance markers for path segments.
 * Marker updates are coordinated by the parent DistanceMarkersRenderer.
 */
class DistanceMarker(
    val startPoint: MapPoint,
    val endPoint: MapPoint,
    private val map: GoogleMap,
    private val conversionManager: ConversionManager
) {
    /**
     * Null whenever no label is on the map. It is cleared when the segment is under 5 m or too
     * short on screen.
     */
    var marker: Marker? = null
    private var distance: Double? = null
    private var label: String? = null
    /**
     * -1 acts as "never drawn". A marker is only drawn once lastZoom is set, and marker == null
     * already forces the first draw.
     */
    private var lastZoom: Float = -1f

    companion object {
        // Reusable paint objects to avoid creating new ones for each marker
        private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            textSize = 35f
            style = Paint.Style.FILL
            strokeWidth = 4f
        }

        private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            style = Paint.Style.FILL
            alpha = 230
        }

        // Cache for distance marker bitmaps
        val bitmapCache = MemoryCache<String, Bitmap>(30)
    }

    /**
     * Updates the distance marker with the current zoom level and line segment.
     * Called by the parent DistanceMarkersRenderer for visible segments.
     *
     * @param forceUpdate Whether to force an update even if the zoom level hasn't changed
     */
    suspend fun update(forceUpdate: Boolean) {
        // GoogleMap is read on the main thread because the Maps SDK requires it. The rest of
        // update may run on another dispatcher.
        val zoom = withContext(Dispatchers.Main) {
            map.cameraPosition.zoom
        }

        // Calculate the distance and its label only once
        if (distance == null) {
            // Calculate the distance between the start and end points
            distance = startPoint.distance(endPoint)
            // Don't add distance if below 5m
            if (distance!! < 5.0) {
                marker?.remove()
                marker = null
                return
            }
            label = conversionManager.formatDistance(distance!!)
        }

        // Check if zoom level has changed enough to warrant an update
        // or if we're doing a forced update
        val zoomChanged = abs(zoom - lastZoom) >= 0.2f

        // marker == null forces a redraw after an earlier hide, even when zoom has barely moved.
        if (forceUpdate || zoomChanged || marker == null) {
            // Calculate the screen distance between start and end points in pixels
            val projection = withContext(Dispatchers.Main) {
                map.projection
            }

            val startScreen = projection.toScreenLocation(startPoint.geoPoint)
            val endScreen = projection.toScreenLocation(endPoint.geoPoint)

            // Calculate Euclidean pixel distance manually
            val dx = endScreen.x - startScreen.x
            val dy = endScreen.y - startScreen.y
            // For example, dx = 180 and dy = 240 gives 300 px, which is just enough to show the
            // label.
            val screenDistance = sqrt((dx * dx + dy * dy).toDouble()).toInt()

            // Only show label if screen distance is sufficient
            if (screenDistance < 300) {
                // The Marker is removed on the main thread because the Maps SDK requires it.
                withContext(Dispatchers.Main) {
                    marker?.remove()
                    marker = null
                }
                return
            }

            // Bitmaps are keyed by label text only, so segments with the same formatted distance
            // share one bitmap. Zoom never changes the bitmap.
            val markerKey = label!!

            // Get cached bitmap or create a new one
            val bitmap = bitmapCache.get(markerKey) ?: run {
                val rect = Rect()
                textPaint.getTextBounds(markerKey, 0, markerKey.length, rect)

                // There are 6 px on each side. For example, text bounds of 80×25 give a 92×37
                // bitmap.
                val padding = 6
                val bitmapWidth = rect.width() + padding * 2
                val bitmapHeight = rect.height() + padding * 2

                val newBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(newBitmap)
                canvas.drawRect(
                    0f,
                    0f,
                    bitmapWidth.toFloat(),
                    bitmapHeight.toFloat(),
                    backgroundPaint
                )
                // The baseline sits one padding above the bottom, so descenders fall into the
                // bottom padding.
                canvas.drawText(
                    markerKey,
                    padding.toFloat(),
                    bitmapHeight - padding.toFloat(),
                    textPaint
                )

                // Cache the newly created bitmap
                bitmapCache.put(markerKey, newBitmap)
                newBitmap
            }

            // Calculate the position for the marker
            val midLat = (startPoint.latitude + endPoint.latitude) / 2
            val midLng = (startPoint.longitude + endPoint.longitude) / 2
            val midPoint = LatLng(midLat, midLng)

            // Calculate the angle of the line to position the marker properly
            val deltaY = endScreen.y - startScreen.y
            val deltaX = endScreen.x - startScreen.x
            val lineAngle = Math.toDegrees(atan2(deltaY.toDouble(), deltaX.toDouble()))
            var angle = lineAngle.toFloat()

            // Rotation is folded into [-90, 90] so the text never reads upside down. For example,
            // 135° becomes -45° and -120° becomes 60°.
            if (angle > 90 || angle < -90){
                angle = if (angle > 0){
                    angle - 180
                }else {
                    angle + 180
                }
            }

            // Calculate a perpendicular offset to place the marker off to the side of the line
            val offsetAngle = Math.toRadians(lineAngle + 90)
            val offsetDistance = 48 // pixels to offset from the line

            val midScreenPoint = projection.toScreenLocation(midPoint)
            val offsetMarkerPoint = Point(
                midScreenPoint.x + (cos(offsetAngle) * offsetDistance).toInt(),
                midScreenPoint.y + (sin(offsetAngle) * offsetDistance).toInt()
            )

            val markerPosition = projection.fromScreenLocation(offsetMarkerPoint)

            // Create the actual marker or update the existing one
            withContext(Dispatchers.Main) {
                val icon = BitmapDescriptorFactory.fromBitmap(bitmap)
                val currentMarker = marker
                if (currentMarker == null) {
                    marker = map.addMarker(
                        MarkerOptions()
                            .position(markerPosition)
                            .icon(icon)
                            .rotation(angle)
                    )
                } else {
                    currentMarker.position = markerPosition
                    currentMarker.setIcon(icon)
                    currentMarker.rotation = angle
                }
            }

            // Update last zoom level
            lastZoom = zoom
        }
    }
}
