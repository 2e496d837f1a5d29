/*
 * Draws a single filled circle centered in the view; each setter changes the shared paint or the
 * radius and then calls invalidate so the next onDraw shows the change.
 */
package com.dallefen.draw.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class CircleView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val paint: Paint =
        Paint()
    var radius: Float = 8.0f

    init {
        paint.setColor(Color.BLACK)
        paint.setStyle(Paint.Style.FILL)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val centerX = canvas.getWidth() / 2f
        val centerY = canvas.getHeight() / 2f

        // The radius drawn is half of radius, so the default 8 gives a dot 8 pixels across.
        canvas.drawCircle(centerX, centerY, radius / 2f, this.paint)
    }

    fun setCircleRadius(radius: Float) {
        this.radius = radius
        invalidate()
    }

    fun setAlpha(alpha: Int) {
        // Converts a 0–100 percentage to Paint's 0–255 range, e.g. 40 gives 102; Paint.setColor
        // also takes alpha from the color, so call setColor before this for the alpha to hold.
        val alpha = alpha * 255 / 100
        this.paint.setAlpha(alpha)
        invalidate()
    }

    fun setColor(color: Int) {
        this.paint.setColor(color)
        invalidate()
    }
}
