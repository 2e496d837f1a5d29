/*
 * Builds preview bitmaps for one list item in two stages and hands each to the holder's inner
 * adapter. If the cache has nothing under canvasKey, a 600x200 image is drawn off the main thread:
 * a centred waypoint icon, a track line, or a filled area on a background chosen by dark mode. It
 * is then cached, set as placeholderBitmap and item 0 is redrawn. Next, a snapshot is requested
 * from the adapter's snapshotGenerator and, if one arrives, it replaces the placeholder in the
 * same way. Both results go into the one adapter.cache, under canvasKey and satKey. Between the
 * stages the scope is checked for cancellation, so a cancelled load stores and shows nothing more.
 */
package com.dallefen.haiker.adapter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import app.di.BitmapLruCache
import com.dallefen.haiker.R
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.WaypointIcons
import com.dallefen.haiker.vm.ListMapFigure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

internal suspend fun loadMapBitmaps(
    scope: CoroutineScope,
    adapter: TracksAdapter,
    canvasKey: String,
    holder: MapHolder,
    item: ListMapFigure,
    satKey: String,
    isDarkMode: Boolean,
) {
    val bmCache = adapter.cache

    // Only the vector stage is skipped when canvasKey is cached; the snapshot is still requested
    // on every call.
    if (bmCache.get(canvasKey) == null) {
        // Drawing runs on Dispatchers.Default; the results are used after withContext returns.
        val vectorBitmap = withContext(Dispatchers.Default) {
            val context = holder.binding.root.context.applicationContext
            
            val fig = item.mapFigure
            
            // In dark mode the foreground colour becomes the background fill.
            val bgColor = if (isDarkMode) MapRenderUtils.FOREGROUND_COLOR else MapRenderUtils.BACKGROUND_COLOR
            val width = 600
            val height = 200
            // RGB_565 has no alpha channel, so the fill behind the drawing is always opaque.
            val renderBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            val cv = Canvas(renderBitmap)
            cv.drawColor(bgColor)
            
            if (fig is WayPoint) {
                val iconBitmap = if (fig.icon.isEmpty()) {
                    BitmapFactory.decodeResource(context.resources, R.drawable.explore_location)
                } else {
                    WaypointIcons.loadWaypointIconBlocking(context, fig.icon, fig.name) 
                        ?: BitmapFactory.decodeResource(context.resources, R.drawable.explore_location)
                }
                // The icon fits in a square of 0.35 × min(600, 200) = 70 px.
                val targetIconSize = (Math.min(width, height) * 0.35f).toFloat()
                // Clamping to at least 1 keeps the scale division below finite for an empty
                // bitmap.
                val rawW = if (iconBitmap.width < 1) 1f else iconBitmap.width.toFloat()
                val rawH = if (iconBitmap.height < 1) 1f else iconBitmap.height.toFloat()
                // The smaller ratio keeps the aspect ratio. For example, a 48x24 icon scales by
                // min(70/48, 70/24) ≈ 1.458 to about 70x35, so tx = (600−70)/2 = 265 and ty =
                // (200−35)/2 = 82.5.
                val scale = Math.min(targetIconSize / rawW, targetIconSize / rawH)
                val tx = (width - rawW * scale) / 2f
                val ty = (height - rawH * scale) / 2f
                val matrix = Paint(Paint.ANTI_ALIAS_FLAG)
                matrix.isFilterBitmap = true
                // The save and restore pair ensures the translate and scale apply only to this
                // icon draw.
                cv.save()
                cv.translate(tx, ty)
                cv.scale(scale, scale)
                cv.drawBitmap(iconBitmap, 0f, 0f, matrix)
                cv.restore()
            } else if (fig is Track) {
                when (fig.type) {
                    FigureType.Track -> {
                        // A track with fewer than two points returns the plain background, and
                        // that blank image is still cached under canvasKey.
                        if (fig.points.size < 2) return@withContext renderBitmap
                        val lats = fig.points.map { it.latitude }
                        val lons = fig.points.map { it.longitude }
                        // If buildPath returns null, the blank background is likewise returned and
                        // cached.
                        val path = MapRenderUtils.buildPath(ArrayList(lats), ArrayList(lons), false) ?: return@withContext renderBitmap
                        // The wider 8 px translucent black stroke is drawn first, so the 5 px
                        // coloured line sits on top of it as a shadow.
                        val shadowP = Paint(Paint.ANTI_ALIAS_FLAG)
                        shadowP.color = Color.argb(80, 0, 0, 0)
                        shadowP.style = Paint.Style.STROKE
                        shadowP.strokeWidth = 8f
                        shadowP.strokeJoin = Paint.Join.ROUND
                        shadowP.strokeCap = Paint.Cap.ROUND
                        cv.drawPath(path, shadowP)
                        val trackP = Paint(Paint.ANTI_ALIAS_FLAG)
                        trackP.color = fig.getRenderColor()
                        trackP.style = Paint.Style.STROKE
                        trackP.strokeWidth = 5f
                        trackP.strokeJoin = Paint.Join.ROUND
                        trackP.strokeCap = Paint.Cap.ROUND
                        cv.drawPath(path, trackP)
                    }
                    FigureType.Area -> {
                        // An area needs at least three points; buildPath is asked for a closed
                        // path here.
                        if (fig.points.size < 3) return@withContext renderBitmap
                        val lats = fig.points.map { it.latitude }
                        val lons = fig.points.map { it.longitude }
                        val path = MapRenderUtils.buildPath(ArrayList(lats), ArrayList(lons), true) ?: return@withContext renderBitmap
                        val fillP = Paint(Paint.ANTI_ALIAS_FLAG)
                        fillP.color = fig.getRenderColor()
                        fillP.style = Paint.Style.FILL
                        cv.drawPath(path, fillP)
                        // The border reuses the render colour's RGB without its alpha, so the
                        // outline is opaque even when the fill is translucent.
                        val borderColor = Color.rgb(
                            Color.red(fig.getRenderColor()),
                            Color.green(fig.getRenderColor()),
                            Color.blue(fig.getRenderColor())
                        )
                        val borderP = Paint(Paint.ANTI_ALIAS_FLAG)
                        borderP.color = borderColor
                        borderP.style = Paint.Style.STROKE
                        borderP.strokeWidth = 4f
                        borderP.strokeJoin = Paint.Join.ROUND
                        cv.drawPath(path, borderP)
                    }
                }
            }
            renderBitmap
        }

        // ensureActive throws if the scope was cancelled during rendering, so the bitmap is
        // neither cached nor shown.
        scope.coroutineContext.ensureActive()

        bmCache.put(canvasKey, vectorBitmap)
        // The placeholder is only replaced when a new vector bitmap was rendered; a cache hit
        // leaves it unchanged here.
        holder.adapter.placeholderBitmap = vectorBitmap
        holder.adapter.notifyItemChanged(0)
    }

    // The snapshot is requested for the same figure, with 12000L passed to getSnapshot.
    val satBitmap = adapter.snapshotGenerator.getSnapshot(item.mapFigure, 12000L)

    // A second cancellation check stops a late snapshot from reaching the cache or the view.
    scope.coroutineContext.ensureActive()

    // When there is no snapshot, the vector preview stays as the placeholder.
    if (satBitmap != null) {
        val bmCacheSat = adapter.cache
        bmCacheSat.put(satKey, satBitmap)
        holder.adapter.placeholderBitmap = satBitmap
        holder.adapter.notifyItemChanged(0)
    }
}
