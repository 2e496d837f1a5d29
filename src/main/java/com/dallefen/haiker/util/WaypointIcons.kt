/*
 * Produces map waypoint bitmaps from three sources: PNG assets scaled by screen density, icon
 * files downloaded through KmlIconExtractor, and text labels drawn as a rounded box with a pin
 * beneath. loadWaypointIconBlocking picks the normal icon by path prefix. selectWaypointIcon picks
 * the highlighted form: a fixed selected asset, a highlighted label, an enlarged downloaded icon,
 * or the icon drawn over a selection background. Load failures are logged through Logger2 and
 * become null, while createLabelBitmap has no such guard.
 */
package com.dallefen.haiker.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.RectF
import com.dallefen.haiker.R
import com.dallefen.haiker.import_.reader.KmlIconExtractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import app.log.Logger2
import kotlin.math.roundToInt

object WaypointIcons {
    val HIGHLIGHT_COLOR = Color.parseColor("#78b4d9")

    /**
     * A failed asset load trips the !! and so returns null. The foreground is centred horizontally
     * and placed a fifth of the way down. For a 100x120 background and a 40-wide foreground, it
     * lands at (30, 24).
     */
    fun overlayBitmaps(context: Context, backgroundPath: String, foregroundPath: String): Bitmap? {
        try {
            val bgBitmap = loadAssetBitmap(context, backgroundPath)!!
            val fgBitmap = loadAssetBitmap(context, foregroundPath)!!
            // The result is the background's size, so any part of the foreground beyond it is
            // clipped.
            val bitmap = Bitmap.createBitmap(
                bgBitmap.width,
                bgBitmap.height,
                bgBitmap.config ?: Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            val dx = (bgBitmap.width / 2f) - (fgBitmap.width / 2f)
            val dy = bgBitmap.height / 5f
            canvas.drawBitmap(bgBitmap, Matrix(), null)
            canvas.drawBitmap(fgBitmap, dx, dy, null)
            return bitmap
        } catch (ex: Exception) {
            Logger2.printThrowable(ex)
            return null
        }
    }

    /**
     * Draws a white rounded box with a border, the text, and a triangular pin below the box.
     */
    fun createLabelBitmap(context: Context, text: String, highlighted: Boolean): Bitmap {
        val density = context.resources.displayMetrics.density
        val strokeWidth = 1.5f * density
        val strokeColor = if (highlighted) HIGHLIGHT_COLOR else Color.BLACK
        val textSize = context.resources.getDimensionPixelSize(R.dimen.map_view_dialog_textsize).toFloat()
        val pinTopPadding = context.resources.getDimensionPixelSize(R.dimen.map_view_waypoint_label_pinTopPadding)
        // "Summit of the big hill" is longer than 15 characters and becomes "Summit of the b...".
        val displayText = if (text.length > 15) text.substring(0, 15).trim() + "..." else text
        val paint = Paint().apply {
            this.textSize = textSize
            isAntiAlias = true
        }
        // The placeholder sets a minimum box width, so short labels share one width. pinTopPadding
        // is added either way.
        val placeholderWidth = paint.measureText("------------")
        // The measured width of "Yy" drives the heights. The box is 1.8 times it and the bitmap
        // 2.5 times it, leaving the lower 0.7 for the pin.
        val capHeight = paint.measureText("Yy")
        val textWidth = paint.measureText(displayText)
        val totalWidth = if (textWidth > placeholderWidth) textWidth + pinTopPadding else placeholderWidth + pinTopPadding
        val totalHeight = capHeight * 1.8f
        val bitmap = Bitmap.createBitmap(
            totalWidth.roundToInt(),
            (capHeight * 2.5).roundToInt(),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        val rect = RectF(0f, 0f, totalWidth, totalHeight)
        val cornerRadius = 7 * density
        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        paint.apply {
            this.strokeWidth = strokeWidth
            color = strokeColor
            style = Paint.Style.STROKE
        }
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        paint.run {
            color = Color.BLACK
            style = Paint.Style.FILL
        }
        // The baseline sits at capHeight plus a third of the remaining box height. With capHeight
        // 20 the box is 36 high and the baseline about 25.3.
        canvas.drawText(displayText, (totalWidth - textWidth) / 2f, capHeight + (totalHeight - capHeight) / 3f, paint)
        // This dimension is added to and subtracted from the centre, so the pin base is twice its
        // value wide.
        val pinHalfWidth = context.resources.getDimensionPixelSize(R.dimen.map_view_waypoint_label_pinWidth)
        val halfTotal = totalWidth / 2f
        // The pin's base corners lie on the box's bottom edge, and its tip on the bitmap's bottom
        // row.
        val pL = Point(halfTotal.roundToInt() - pinHalfWidth, rect.height().roundToInt())
        val pR = Point(halfTotal.roundToInt() + pinHalfWidth, rect.height().roundToInt())
        val pB = Point(halfTotal.roundToInt(), bitmap.height)
        val path = Path().apply { fillType = Path.FillType.EVEN_ODD }
        path.moveTo(pR.x.toFloat(), pR.y.toFloat())
        path.lineTo(pB.x.toFloat(), pB.y.toFloat())
        path.lineTo(pL.x.toFloat(), pL.y.toFloat())
        path.close()
        // Filled white, then stroked with the box's border colour and width, so the pin matches
        // the box.
        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        canvas.drawPath(path, paint)
        paint.strokeWidth = strokeWidth
        paint.color = strokeColor
        paint.style = Paint.Style.STROKE
        canvas.drawPath(path, paint)
        // Paint over the label border where the pin joins the box
        val bottomY = rect.height().roundToInt()
        // The line is inset one density-pixel at each end and stroked wider than the border. It
        // whitens the border between the pin corners and keeps the pin's slanted edges.
        val inset = 1 * density
        val overlapL = Point((halfTotal - pinHalfWidth + inset).roundToInt(), bottomY)
        val overlapR = Point((halfTotal + pinHalfWidth - inset).roundToInt(), bottomY)
        val overlapPath = Path().apply { fillType = Path.FillType.EVEN_ODD }
        overlapPath.moveTo(overlapL.x.toFloat(), overlapL.y.toFloat())
        overlapPath.lineTo(overlapR.x.toFloat(), overlapR.y.toFloat())
        overlapPath.close()
        paint.strokeWidth = strokeWidth + inset
        paint.color = Color.WHITE
        paint.style = Paint.Style.STROKE
        canvas.drawPath(overlapPath, paint)
        return bitmap
    }

    /**
     * Assets are scaled to a quarter of their pixel size times density. A 200 px icon at density
     * 2.0 becomes 100 px.
     */
    fun loadAssetBitmap(context: Context, icon: String): Bitmap? {
        return try {
            var bitmap = context.assets.open(icon).use { BitmapFactory.decodeStream(it) }
            val density = context.resources.displayMetrics.density
            bitmap = Bitmap.createScaledBitmap(
                bitmap,
                (bitmap.width / 4.0 * density).toInt(),
                (bitmap.height / 4.0 * density).toInt(),
                true
            )
            bitmap
        } catch (ex: Exception) {
            Logger2.printThrowable(ex)
            null
        }
    }

    /**
     * Returns null when the file is missing, cannot be decoded, or any step throws. scaleUp makes
     * the icon square at 1.2 times its width, so 50x40 becomes 60x60.
     */
    fun loadDownloadedBitmap(context: Context, iconFileName: String, scaleUp: Boolean): Bitmap? {
        try {
            val iconFile = KmlIconExtractor(context).getDownloadedIconFile(iconFileName)
            if (iconFile != null && iconFile.exists()) {
                var bitmap = BitmapFactory.decodeFile(iconFile.absolutePath)
                if (bitmap != null) {
                    if (scaleUp) {
                        val scaledSize = (bitmap.width * 1.2f).toInt()
                        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledSize, scaledSize, true)
                        // createScaledBitmap may return the same bitmap, and only a distinct
                        // original is recycled.
                        if (bitmap != scaledBitmap) {
                            bitmap.recycle()
                        }
                        bitmap = scaledBitmap
                    }
                    return bitmap
                }
            }
        } catch (ex: Exception) {
            Logger2.printThrowable(ex)
        }

        return null
    }

    // Loads the icon on the IO dispatcher and blocks the caller until it is ready
    fun loadWaypointIconBlocking(context: Context, iconPath: String, text: String): Bitmap? {
        val result = GlobalScope.async(Dispatchers.IO) {
            when {
                iconPath == "text" -> createLabelBitmap(context, text, false)
                // Downloaded icons are not enlarged here, unlike in the selected form.
                iconPath.startsWith("downloaded/") -> loadDownloadedBitmap(context, iconPath, false)
                else -> loadAssetBitmap(context, iconPath)
            }
        }
        return runBlocking { result.await() }
    }

    fun selectWaypointIcon(context: Context, iconPath: String, text: String): Bitmap? {
        return when {
            iconPath.startsWith("icons/basic") ->
                loadAssetBitmap(context, "icons/basic_selected.png")

            iconPath.startsWith("icons/round") ->
                loadAssetBitmap(context, "icons/round_selected.png")

            iconPath == "text" ->
                createLabelBitmap(context, text, true)

            // Falls back to the generic selected asset when the downloaded icon cannot be loaded.
            iconPath.startsWith("downloaded/") -> {
                loadDownloadedBitmap(context, iconPath, true)
                    ?: loadAssetBitmap(context, "icons/waypoint_selected.png")
            }

            else -> {
                // Any other path is treated as an asset drawn over the selected background. The
                // result is null if either asset fails to load.
                overlayBitmaps(context, "icons/waypoint_selected.png", iconPath)
            }
        }
    }

}
