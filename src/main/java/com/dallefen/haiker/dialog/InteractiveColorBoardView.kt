/*
 * Draws the board as 8-pixel tiles, each coloured from its top-left corner, then draws a white
 * ring at the stored hue and saturation. setIndicatorFromColor and touches both set those two
 * fields, but only touches call onColorChanged.
 */
package com.dallefen.haiker.dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Hue (left to right) by saturation (top to bottom) board at full value. A touch picks the colour
 * under the finger, moves the indicator there and reports it through [onColorChanged].
 */
class InteractiveColorBoardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var onColorChanged: ((Int) -> Unit)? = null
    private var hue = 0f
    private var saturation = 1f
    private val paint = Paint()
    private val indicator = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 4f; color = Color.WHITE }

    fun setIndicatorFromColor(color: Int) {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hue = hsv[0]
        saturation = hsv[1]
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val step = 8
        for (x in 0 until width step step) for (y in 0 until height step step) {
            // Hue grows from 0 at the left edge, and the top row has saturation 1.
            paint.color = Color.HSVToColor(floatArrayOf(360f * x / width, 1f - y.toFloat() / height, 1f))
            canvas.drawRect(x.toFloat(), y.toFloat(), (x + step).toFloat(), (y + step).toFloat(), paint)
        }
        canvas.drawCircle(hue / 360f * width, (1f - saturation) * height, 12f, indicator)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Avoids dividing by zero before the view has been laid out.
        if (width == 0 || height == 0) return false
        // Capping at 359.9 keeps the right edge just short of 360, which HSV treats the same as 0.
        hue = (event.x / width).coerceIn(0f, 1f) * 359.9f
        saturation = 1f - (event.y / height).coerceIn(0f, 1f)
        invalidate()
        onColorChanged?.invoke(Color.HSVToColor(floatArrayOf(hue, saturation, 1f)))
        return true
    }
}
