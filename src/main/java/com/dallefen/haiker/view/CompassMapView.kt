/*
 * A draggable, fixed-size round compass widget. It draws a disc and a north needle turned against
 * the bearing, sizes itself in dp from the chosen size, and sets its own alpha from the
 * transparency percentage. Touch handling tells a drag apart from a tap or long press. A drag
 * moves the view and reports its final x and y to the position listener on release. Taps and long
 * presses go on to the standard click listeners.
 */
package com.dallefen.haiker.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.dallefen.haiker.R

/** The map's compass overlay: a small dial turned by [bearing], sized and faded from the settings. */
class CompassMapView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var heading = 0
    var bearing = 0f
    var animator: ValueAnimator? = null
    var animationDuration = 200L
    var calibrationQuality = 0f
        private set
    /**
     * Changing the size runs measurement again, since onMeasure takes the pixel size from it.
     */
    var size = CompassSize.MEDIUM
        set(value) { field = value; requestLayout() }
    /** 0 (opaque) to 100 percent. */
    var transparency = 0
        set(value) { field = value; alpha = 1f - value / 100f }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var onPositionChanged: ((Float, Float) -> Unit)? = null
    /**
     * Offset from the finger to the view origin in raw screen coordinates, kept so the grab point
     * stays under the finger while dragging.
     */
    private var dragDx = 0f
    private var dragDy = 0f
    private var dragging = false

    fun setOnPositionChanged(listener: (Float, Float) -> Unit) { onPositionChanged = listener }
    fun setOnClick(listener: () -> Unit) = setOnClickListener { listener() }
    fun setOnLongClick(listener: () -> Unit) = setOnLongClickListener { listener(); true }

    /** A drag moves the dial and reports its new place when released; a tap or long press stays a click. */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // DOWN also reaches super, so press state and long-press tracking start as usual.
            MotionEvent.ACTION_DOWN -> { dragDx = x - event.rawX; dragDy = y - event.rawY; dragging = false }
            MotionEvent.ACTION_MOVE -> {
                val slop = ViewConfiguration.get(context).scaledTouchSlop
                // A drag starts only once the new position would move beyond the touch slop on
                // either axis; after that, every move follows the finger.
                if (dragging || Math.abs(event.rawX + dragDx - x) > slop || Math.abs(event.rawY + dragDy - y) > slop) {
                    // Cancelling the long press and the pressed state here keeps a drag from also
                    // firing a long click or a click.
                    if (!dragging) { cancelLongPress(); isPressed = false }
                    dragging = true
                    x = event.rawX + dragDx
                    y = event.rawY + dragDy
                    return true
                }
            }
            // Consuming UP after a drag keeps super from performing a click; the listener gets the
            // view's final x and y.
            MotionEvent.ACTION_UP -> if (dragging) { dragging = false; onPositionChanged?.invoke(x, y); return true }
        }
        return super.onTouchEvent(event)
    }

    fun setCalibrationQuality(quality: Float) {
        calibrationQuality = quality
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measure specs are ignored, so the view is always square; for example, MEDIUM at
        // density 2 is 128 by 128 px.
        val dp = when (size) { CompassSize.SMALL -> 48; CompassSize.MEDIUM -> 64; CompassSize.LARGE -> 88 }
        val px = (dp * resources.displayMetrics.density).toInt()
        setMeasuredDimension(px, px)
    }

    override fun onDraw(canvas: Canvas) {
        val r = width / 2f
        paint.color = context.getColor(R.color.compass_dial_tools)
        canvas.drawCircle(r, r, r, paint)
        // The rotation turns around the centre and applies only to what is drawn after it, so the
        // disc stays put and only the needle turns.
        canvas.rotate(-bearing, r, r)
        paint.color = context.getColor(R.color.compass_needle_north)
        // A triangle pointing up from the centre: with r = 64 the tip is at (64, 12.8) and the
        // base runs from (76.8, 64) to (51.2, 64).
        canvas.drawPath(Path().apply { moveTo(r, r * 0.2f); lineTo(r * 1.2f, r); lineTo(r * 0.8f, r); close() }, paint)
    }
}
