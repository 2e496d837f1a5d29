package com.dallefen.haiker.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.dallefen.haiker.R

/** The map's compass overlay: a small dial turned by [bearing], sized and faded from the settings. */
class CompassMapView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var heading = 0
    var bearing = 0f
    var animator: ValueAnimator? = null
    var animationDuration = 200L
    var calibrationQuality = 0f
        private set
    var size = CompassSize.MEDIUM
        set(value) { field = value; requestLayout() }
    /** 0 (opaque) to 100 percent. */
    var transparency = 0
        set(value) { field = value; alpha = 1f - value / 100f }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setCalibrationQuality(quality: Float) {
        calibrationQuality = quality
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val dp = when (size) { CompassSize.SMALL -> 48; CompassSize.MEDIUM -> 64; CompassSize.LARGE -> 88 }
        val px = (dp * resources.displayMetrics.density).toInt()
        setMeasuredDimension(px, px)
    }

    override fun onDraw(canvas: Canvas) {
        val r = width / 2f
        paint.color = context.getColor(R.color.compass_dial_tools)
        canvas.drawCircle(r, r, r, paint)
        canvas.rotate(-bearing, r, r)
        paint.color = context.getColor(R.color.compass_needle_north)
        canvas.drawPath(Path().apply { moveTo(r, r * 0.2f); lineTo(r * 1.2f, r); lineTo(r * 0.8f, r); close() }, paint)
    }
}
