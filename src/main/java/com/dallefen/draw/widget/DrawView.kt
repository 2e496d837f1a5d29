/*
 * Freehand drawing view: touch events build a smoothed path for the stroke in progress, and when
 * the finger lifts the path is stored with its style in insertion order and redrawn on every
 * onDraw. Clearing moves all strokes into a backup, so a single undo on an empty view can bring
 * them back; otherwise undo drops the newest stroke. getBitmap renders the drawing on white and
 * crops the blank margins. The current style is a mutable object that the setters change in place,
 * and a fresh copy is made after each stroke so stored strokes keep their own colors and widths.
 */
package com.dallefen.draw.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import androidx.core.graphics.ColorUtils
import drawing.StrokeStyle
import java.util.LinkedHashMap

class DrawView(context: Context, attrs: AttributeSet) :
    AppCompatImageView(context, attrs) {
    /**
     * Strokes keyed by their path; LinkedHashMap keeps drawing order, so the last entry is always
     * the newest stroke, which undo relies on.
     */
    var paths: LinkedHashMap<MyPath, StrokeStyle> =
        LinkedHashMap<MyPath, StrokeStyle>()
    /**
     * Snapshot taken by clear, read by undo only when paths is empty.
     */
    private var backup: LinkedHashMap<MyPath, StrokeStyle> =
        LinkedHashMap<MyPath, StrokeStyle>()
    /**
     * Strokes taken off by undo; emptied whenever a new stroke starts.
     */
    val undonePaths: LinkedHashMap<MyPath, StrokeStyle> =
        LinkedHashMap<MyPath, StrokeStyle>()

    private val paint: Paint =
        Paint()

    private var currentPath: MyPath =
        MyPath()

    /**
     * Style for the stroke in progress; the setters mutate this object in place.
     */
    private var currentStyle: StrokeStyle =
        StrokeStyle(Color.BLACK, 8.0f, 255)

    /**
     * Touch-down point, compared with the last point on lift to tell a tap from a drag.
     */
    private var startX = 0f
    private var startY = 0f
    /**
     * Last touch point, used as the control point of the next curve segment and as the stroke's
     * end point.
     */
    private var lastX = 0f
    private var lastY = 0f

    init {
        this.paint.setColor(Color.BLACK)
        this.paint.setStyle(Paint.Style.STROKE)
        this.paint.setStrokeJoin(Paint.Join.ROUND)
        this.paint.setStrokeCap(Paint.Cap.ROUND)
        this.paint.setStrokeWidth(currentStyle.width)
        this.paint.setAntiAlias(true)
    }

    fun clear() {
        // Copies the map, because keeping the same object would let the clear() below empty the
        // backup too.
        backup = LinkedHashMap<MyPath, StrokeStyle>(paths)
        currentPath.reset()
        paths.clear()
        invalidate()
    }

    /** The tool of the next stroke; the eraser and text draw freehand like the pen. */
    enum class Tool { PEN, ARROW, TEXT, RECTANGLE, ERASER, CIRCLE, LINE }

    var tool = Tool.PEN
        private set

    fun setDrawing() { tool = Tool.PEN; currentStyle.erase = false }
    fun setArrow() { tool = Tool.ARROW; currentStyle.erase = false }
    fun setText() { tool = Tool.TEXT; currentStyle.erase = false }
    fun setRectangle() { tool = Tool.RECTANGLE; currentStyle.erase = false }
    fun setErase() { tool = Tool.ERASER; currentStyle.erase = true }
    fun setCircle() { tool = Tool.CIRCLE; currentStyle.erase = false }
    fun setLine() { tool = Tool.LINE; currentStyle.erase = false }

    /** Puts back the stroke undone last. */
    fun redo() {
        val key = undonePaths.keys.lastOrNull() ?: return
        paths[key] = undonePaths.remove(key)!!
        invalidate()
    }

    /** Rebuilds a shape stroke from the touch-down point to (x, y). */
    private fun shapeTo(x: Float, y: Float) {
        currentPath.reset()
        currentPath.moveTo(startX, startY)
        when (tool) {
            Tool.RECTANGLE -> {
                currentPath.lineTo(x, startY)
                currentPath.lineTo(x, y)
                currentPath.lineTo(startX, y)
                currentPath.lineTo(startX, startY)
            }
            Tool.CIRCLE -> currentPath.addOval(minOf(startX, x), minOf(startY, y), maxOf(startX, x), maxOf(startY, y), android.graphics.Path.Direction.CW)
            else -> {
                currentPath.lineTo(x, y)
                if (tool == Tool.ARROW) {
                    // Two barbs of 30 px at 30 degrees either side of the shaft
                    val angle = Math.atan2((y - startY).toDouble(), (x - startX).toDouble())
                    for (side in listOf(-1, 1)) {
                        val a = angle + Math.PI + side * Math.PI / 6
                        currentPath.moveTo(x, y)
                        currentPath.lineTo(x + 30f * Math.cos(a).toFloat(), y + 30f * Math.sin(a).toFloat())
                    }
                }
            }
        }
    }

    fun undo() {
        // Restores the cleared drawing only when the view is empty; if strokes were drawn after
        // clearing, they are undone one by one first and the backup returns once they are gone.
        if (paths.isEmpty() && backup.isNotEmpty()) {
            paths = LinkedHashMap<MyPath, StrokeStyle>(backup)
            backup.clear()
            invalidate()
            return
        } else if (paths.isEmpty()) {
            return
        }

        // Both lastOrNull calls walk the map in insertion order, so they pick the same newest
        // entry.
        val style = paths.values.lastOrNull()
        val key = paths.keys.lastOrNull()
        paths.remove(key)

        if (style != null && key != null) {
            undonePaths.put(key, style)
        }

        invalidate()
    }

    fun getBitmap(): Bitmap {
        // Needs a laid-out view: Bitmap.createBitmap throws if width or height is zero.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The white fill turns transparent areas white so the scans below treat them as blank; any
        // anti-aliased or colored pixel counts as content.
        canvas.drawColor(Color.WHITE)
        this.draw(canvas)

        // remove whitespace on all borders
        var top = 0
        var bottom = bitmap.height
        var left = 0
        var right = bitmap.width

        // compare top row
        val white = IntArray(bitmap.width) { Color.WHITE }

        val row = IntArray(bitmap.width)
        // Stops at the first row that is not pure white; e.g. on a 100-pixel-tall bitmap with ink
        // in rows 20 to 59, top becomes 20 and the bottom scan sets bottom to 60.
        for (y in 0 until bottom) {
            bitmap.getPixels(row, 0, bitmap.width, 0, y, bitmap.width, 1)
            if (!white.contentEquals(row)) {
                top = y
                break
            }
        }

        // compare bottom row
        for (y in bottom - 1 downTo top) {
            bitmap.getPixels(row, 0, bitmap.width, 0, y, bitmap.width, 1)
            if (!white.contentEquals(row)) {
                bottom = y + 1
                break
            }
        }

        // compare left column
        val columnHeight = bottom - top
        // Columns are read only between top and bottom, so both column arrays are columnHeight
        // long.
        val column = IntArray(columnHeight)
        val pixel2 = IntArray(columnHeight) { Color.WHITE }
        for (x in 0 until right) {
            bitmap.getPixels(column, 0, 1, x, top, 1, columnHeight)
            if (!pixel2.contentEquals(column)) {
                left = x
                break
            }
        }

        // compare right column
        for (x in right - 1 downTo left) {
            bitmap.getPixels(column, 0, 1, x, top, 1, columnHeight)
            if (!pixel2.contentEquals(column)) {
                right = x + 1
                break
            }
        }

        // E.g. ink in columns 30 to 69 gives left 30, right 70 and a width of 40; an all-white
        // bitmap breaks no loop, leaves every bound at the edges and is returned uncropped.
        val b = Bitmap.createBitmap(bitmap, left, top, right - left, columnHeight)
        return b
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Strokes go on a layer of their own, so the eraser clears strokes and not the image.
        val layer = canvas.saveLayer(null, null)
        // The shared paint is reset to each stroke's color and width; finished strokes are drawn
        // oldest first, and the stroke in progress is drawn last, on top.
        for (entry in paths.entries) {
            val style = entry.value

            this.paint.setColor(style.color)
            this.paint.setStrokeWidth(style.width)
            this.paint.xfermode = if (style.erase) PorterDuffXfermode(PorterDuff.Mode.CLEAR) else null

            canvas.drawPath(entry.key, this.paint)
        }

        this.paint.setColor(currentStyle.color)
        this.paint.setStrokeWidth(currentStyle.width)
        this.paint.xfermode = if (currentStyle.erase) PorterDuffXfermode(PorterDuff.Mode.CLEAR) else null

        canvas.drawPath(currentPath, this.paint)
        canvas.restoreToCount(layer)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y

        // Other actions, such as cancel or extra pointers, change no state but still trigger a
        // redraw and are consumed.
        when (event.getAction()) {
            MotionEvent.ACTION_DOWN -> {
                startX = x
                startY = y
                currentPath.reset()
                currentPath.moveTo(x, y)
                lastX = x
                lastY = y
                // Starting a new stroke drops the record of undone strokes.
                undonePaths.clear()
            }

            MotionEvent.ACTION_UP -> {
                // Ends the curve at the last sampled point, since each quadTo only reaches the
                // midpoint before it.
                if (tool == Tool.PEN || tool == Tool.ERASER || tool == Tool.TEXT) currentPath.lineTo(lastX, lastY)

                // If the user just tapped the view, make sure it will be drawn
                if (startX == lastX && startY == lastY) {
                    currentPath.lineTo(lastX, lastY + 2f)
                    currentPath.lineTo(lastX + 1f, lastY + 2f)
                    currentPath.lineTo(lastX + 1f, lastY)
                }

                // The finished path becomes a key, and a fresh path plus a copy of the style
                // replace the current ones, so later touches and setters never alter the stored
                // stroke.
                paths[currentPath] = currentStyle
                currentPath = MyPath()
                currentStyle = StrokeStyle(
                    currentStyle.color,
                    currentStyle.width,
                    currentStyle.alpha,
                    currentStyle.erase
                )
            }

            MotionEvent.ACTION_MOVE -> {
                // Uses the previous point as the control point and the midpoint as the end point
                // to smooth the line: from last (10,10) to a touch at (20,30), the curve ends at
                // (15,20).
                if (tool == Tool.PEN || tool == Tool.ERASER || tool == Tool.TEXT) currentPath.quadTo(lastX, lastY, (x + lastX) / 2f, (y + lastY) / 2f)
                else shapeTo(x, y)

                lastX = x
                lastY = y
            }
        }
        invalidate()
        return true
    }

    fun setColor(color: Int) {
        // Runs the new color through ColorUtils.setAlphaComponent with the current alpha; only the next
        // stroke is affected, since finished strokes hold their own style copy.
        val color = ColorUtils.setAlphaComponent(color, currentStyle.alpha)
        currentStyle.color = color
    }

    fun setPaintAlpha(alpha: Int) {
        // Percent to 0–255, e.g. 50 gives 127; the alpha is stored first so the following setColor
        // call picks it up.
        currentStyle.alpha = alpha * 255 / 100
        setColor(currentStyle.color)
    }

    fun setPaintWidth(width: Float) {
        currentStyle.width = width
    }
}
