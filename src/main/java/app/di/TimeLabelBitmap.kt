/*
 * Renders a blue speech-bubble bitmap for map labels: a date, a time and a formatted distance, or
 * the distance alone when the date is null. renderTimeLabel formats the distance to build the
 * cache key and returns a cached bitmap on a hit. Otherwise it measures the lines, sizes a rounded
 * bubble with a downward tail, draws the lines centered and stores the result.
 */
package app.di

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.LruCache
import androidx.core.graphics.createBitmap
import androidx.core.graphics.toColorInt
import app.context.AppContextHolder
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.util.ConversionManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeLabelBitmap {
    /**
     * LruCache counts entries here, so the 31st distinct label evicts the least recently used one.
     * A hit returns the stored instance, so every caller shares that bitmap.
     */
    val labelCache = LruCache<Pair<MarkerKey, String>, Bitmap>(30)

    val timeFormatter by lazy {
        ConversionManager(Preferences(AppContextHolder.getContext()))
    }

    val distanceFormatter by lazy {
        ConversionManager(Preferences(AppContextHolder.getContext()))
    }

    fun renderTimeLabel(
        context: Context,
        date: Date?,
        distance: Double
    ): Bitmap {
        val timeMillis = date?.time
        // Labels with equal time, distance and distance text share one bitmap. A null date is a
        // key of its own, and context plays no part in the key.
        val distanceText = distanceFormatter.formatDistance(distance)
        val key = MarkerKey(timeMillis, distance) to distanceText

        labelCache[key]?.let { return it }

        val dateText = date?.let { SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(it) }
        val timeText = date?.let { SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(it) }

        // Time and distance text use 30% of the marker size, and the date half of that. Padding
        // and tail scale with density: at density 2, padding is 12 px and the tail 40×30 px.
        val markerSize = context.resources.getDimensionPixelSize(R.dimen.map_marker_size) * 0.3f
        val padding = 6 * context.resources.displayMetrics.density
        val tailWidth = 20 * context.resources.displayMetrics.density
        val tailHeight = 15 * context.resources.displayMetrics.density

        val datePaint = Paint().apply {
            color = Color.WHITE
            textSize = markerSize / 2f
            textAlign = Paint.Align.LEFT
            typeface = Typeface.DEFAULT
            isAntiAlias = true
        }

        val timePaint = Paint().apply {
            color = Color.WHITE
            textSize = markerSize
            textAlign = Paint.Align.LEFT
            typeface = Typeface.DEFAULT_BOLD
            isAntiAlias = true
        }

        val distancePaint = Paint().apply {
            color = Color.WHITE
            textSize = markerSize
            textAlign = Paint.Align.LEFT
            typeface = Typeface.DEFAULT_BOLD
            isAntiAlias = true
        }

        // Each line's width is padded by 10% and the widest wins; a missing date or time line
        // counts as 0.
        val widthOffset = 1.1f
        var textWidth = dateText?.let { datePaint.measureText(it) * widthOffset } ?: 0f
        textWidth = maxOf(textWidth, timeText?.let { timePaint.measureText(it) * widthOffset } ?: 0f)
        textWidth = maxOf(textWidth, distancePaint.measureText(distanceText) * widthOffset)

        val dateBounds = Rect()
        val timeBounds = Rect()
        val distanceBounds = Rect()

        dateText?.let { datePaint.getTextBounds(it, 0, it.length, dateBounds) }
        timeText?.let { timePaint.getTextBounds(it, 0, it.length, timeBounds) }
        distancePaint.getTextBounds(distanceText, 0, distanceText.length, distanceBounds)

        // This sums the tight ink bounds of the lines. Without a date the first two rects stay
        // empty and add 0.
        val textHeight = (dateBounds.height() + timeBounds.height() + distanceBounds.height()).toFloat()


        // The bubble is never narrower than 80% of the marker size.
        val bubbleWidth = maxOf(
            textWidth + (2 * padding),
            context.resources.getDimensionPixelSize(R.dimen.map_marker_size) * 0.8f
        )
        // With a date, four paddings sit above, between the three lines and below; without one,
        // two sit above and below the distance. E.g. line heights 10+20+20 at padding 12 give
        // 50+48 = 98 px.
        val verticalPadding = if (date != null) 4 else 2
        val bubbleHeight = textHeight + (verticalPadding * padding)
        val totalHeight = bubbleHeight + tailHeight

        // Sizes truncate to whole pixels. The tail tip lands at the bitmap's bottom center.
        val bitmap = createBitmap(bubbleWidth.toInt(), totalHeight.toInt())
        val canvas = Canvas(bitmap)

        val left = 0f
        val top = 0f
        val right = left + bubbleWidth
        val bottom = top + bubbleHeight

        val backgroundPaint = Paint().apply {
            color = "#2196F3".toColorInt()
            style = Paint.Style.FILL
            isAntiAlias = true
        }

        val backgroundPath = Path()
        backgroundPath.addPath(Path().apply {
            addRoundRect(
                RectF(left, top, right, bottom),
                padding,
                padding,
                Path.Direction.CW
            )
        })

        val tailLeft = left + (bubbleWidth / 2) - (tailWidth / 2)
        val tailRight = tailLeft + tailWidth
        val tailBottom = bottom + tailHeight

        backgroundPath.moveTo(tailLeft, bottom)
        backgroundPath.lineTo(left + (bubbleWidth / 2), tailBottom)
        backgroundPath.lineTo(tailRight, bottom)
        backgroundPath.close()

        canvas.drawPath(backgroundPath, backgroundPaint)

        var yPos = top + padding
        // Measuring ignored alignment; centering makes drawText treat centerX as each line's
        // middle.
        datePaint.textAlign = Paint.Align.CENTER
        timePaint.textAlign = Paint.Align.CENTER
        distancePaint.textAlign = Paint.Align.CENTER

        val centerX = left + (bubbleWidth / 2)
        // yPos is the baseline, advanced by each line's ink height plus one padding of gap. The !!
        // calls hold because both texts are non-null whenever date is.
        if (date != null) {
            yPos += dateBounds.height()
            canvas.drawText(dateText!!, centerX, yPos, datePaint)
            yPos += timeBounds.height() + padding
            canvas.drawText(timeText!!, centerX, yPos, timePaint)
            yPos += distanceBounds.height() + padding
        } else {
            yPos += distanceBounds.height()
        }

        canvas.drawText(distanceText, centerX, yPos, distancePaint)

        labelCache.put(key, bitmap)
        return bitmap
    }
}
