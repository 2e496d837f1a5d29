/*
 * Draws a full-screen compass whose dial turns against the current heading, so the fixed marker at
 * the top reads the bearing, and overlays an optional locked-bearing arrow, a fixed two-part
 * needle and a pulsing centre dot. Callers set bearing, lockedBearing and pulseProgress from
 * outside; they are plain properties whose setters do not redraw, so a redraw has to be requested
 * after changing them. Colours are read from resources by updateColors at construction and again
 * on each call. onTouchEvent turns short, still touches into onClick calls.
 */
package com.dallefen.haiker.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class CompassFullScreenView(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs, 0), KoinComponent {

    private val preferences: Preferences by inject()

    /**
     * Heading in degrees; onDraw turns the dial by -bearing, so at 90 the dial turns 90°
     * counter-clockwise and the E label sits under the top marker.
     */
    var bearing: Float = 0f

    /**
     * Null hides the lock arrow; otherwise it is drawn at this angle on the dial, so it turns with
     * the dial.
     */
    var lockedBearing: Float? = null
    var onClick: (() -> Unit)? = null

    /**
     * Sets the inner notch of each needle as a fraction of its length; with a north needle of 0.7r
     * the notch sits 0.07r above the centre.
     */
    private val tipRatio = 0.1f

    private val dialPaint       = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val ringPaint       = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 2f }
    private val innerPaint      = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val labelPaint      = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER; typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL); textSize = context.resources.getDimension(R.dimen.compass_dial_label_size) }
    private val northLabelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER; typeface = Typeface.create("sans-serif-medium", Typeface.BOLD); textSize = context.resources.getDimension(R.dimen.compass_dial_label_size) }
    private val degreePaint     = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER; typeface = Typeface.create("sans-serif", Typeface.NORMAL); textSize = context.resources.getDimension(R.dimen.compass_degree_size) }
    private val majorTickPaint  = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 3f; strokeCap = Paint.Cap.ROUND }
    private val minorTickPaint  = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 2f; strokeCap = Paint.Cap.ROUND }
    private val centerPaint     = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL; color = context.getColor(R.color.compass_needle_north) }
    private val tailPaint       = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val markerPaint     = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val lockFillPaint   = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL; color = context.getColor(R.color.compass_lock_marker) }
    private val lockStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 6f; color = context.getColor(R.color.compass_lock_marker); strokeCap = Paint.Cap.ROUND; strokeJoin = Paint.Join.ROUND }

    // Pulse indicator state
    private val pulseRingPaint  = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 8f }
    private val pulseFillPaint  = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    /**
     * Values outside 0..1 still scale the pulse radius, but the colour fraction and both alphas
     * are clamped in onDraw.
     */
    var pulseProgress = 1f   // 0 = centre, 1 = fully expanded

    init {
        // Ensures onDraw is called for this custom-drawn view.
        setWillNotDraw(false)
        isClickable = true
        isFocusable = true
        updateColors()
    }

    /**
     * The ACTION_DOWN position in raw screen coordinates and its time, compared on ACTION_UP to
     * tell a tap apart.
     */
    private var downX = 0f; private var downY = 0f; private var downTime = 0L

    private val centerX get() = width  / 2f
    private val centerY get() = height / 2f
    /**
     * 85% of half the shorter side, which leaves room for the top marker outside the dial; a
     * 1000×800 view gives r = 340.
     */
    private val radius  get() = minOf(width, height) / 2f * 0.85f

    fun updateColors() {
        dialPaint.color       = context.getColor(R.color.compass_dial)
        ringPaint.color       = context.getColor(R.color.compass_ring)
        innerPaint.color      = context.getColor(R.color.compass_inner)
        labelPaint.color      = context.getColor(R.color.compass_label)
        northLabelPaint.color = context.getColor(R.color.compass_needle_north)
        degreePaint.color     = context.getColor(R.color.compass_degree_label)
        majorTickPaint.color  = context.getColor(R.color.compass_tick_major)
        minorTickPaint.color  = context.getColor(R.color.compass_tick_minor)
        tailPaint.color       = context.getColor(R.color.compass_needle_south)
        markerPaint.color     = context.getColor(R.color.compass_label)
        // Repaints so the new colours show.
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Skips drawing until layout has given the view a size.
        if (width == 0 || height == 0) return
        val cx = centerX; val cy = centerY; val r = radius

        canvas.drawCircle(cx, cy, r, dialPaint)
        canvas.drawCircle(cx, cy, r * 0.92f, innerPaint)

        canvas.save()
        canvas.rotate(-bearing, cx, cy)
        val outerTickR = r * 0.92f; val majorTickLen = r * 0.08f; val minorTickLen = r * 0.04f
        // Ticks every 5°, long ones every 30°; x uses sin and y uses -cos, so 0° is up and angles
        // run clockwise. Since 0..360 includes 360, the 0° tick is drawn twice in the same place.
        for (deg in 0..360 step 5) {
            val rad = Math.toRadians(deg.toDouble()).toFloat()
            val isMajor = deg % 30 == 0
            val tickLen = if (isMajor) majorTickLen else minorTickLen
            val paint = if (isMajor) majorTickPaint else minorTickPaint
            canvas.drawLine(
                cx + sin(rad) * outerTickR,       cy - cos(rad) * outerTickR,
                cx + sin(rad) * (outerTickR - tickLen), cy - cos(rad) * (outerTickR - tickLen), paint)
        }
        val degreeLabelR = r * 0.75f
        for (deg in 0..360 step 30) {
            if (deg % 90 == 0) continue  // skip cardinal degrees — letters show instead
            val rad = Math.toRadians(deg.toDouble()).toFloat()
            val lx = cx + sin(rad) * degreeLabelR; val ly = cy - cos(rad) * degreeLabelR
            // Turning each label by deg+180 about its own point makes the tops of the glyphs face
            // the centre. The textSize/3 shift applies in that rotated frame and roughly centres
            // the text on the point.
            canvas.save(); canvas.rotate(deg + 180f, lx, ly)
            canvas.drawText(deg.toString(), lx, ly + degreePaint.textSize / 3f, degreePaint)
            canvas.restore()
        }
        for ((i, label) in arrayOf("N", "E", "S", "W").withIndex()) {
            val deg = i * 90f; val rad = Math.toRadians(deg.toDouble()).toFloat()
            val lx = cx + sin(rad) * degreeLabelR; val ly = cy - cos(rad) * degreeLabelR
            canvas.save(); canvas.rotate(deg + 180f, lx, ly)
            val p = if (i == 0) northLabelPaint else labelPaint
            canvas.drawText(label, lx, ly + p.textSize / 3f, p)
            canvas.restore()
        }
        // Removes the -bearing rotation, so everything after this is fixed to the screen except
        // the lock arrow, which applies its own rotation.
        canvas.restore()

        lockedBearing?.let { lb ->
            canvas.save()
            // Turns the arrow to where lb sits on the turned dial: with bearing 30 and lb 90 the
            // canvas turns 60° clockwise, which is where the dial's 90 mark now sits.
            canvas.rotate(-bearing + lb, cx, cy)
            val bodyLen = r * 0.68f
            val tipY = cy - r * 0.88f
            val bodyHalf = r * 0.013f
            // Scales the outline with the dial but keeps it between 2 and 5 px.
            val strokeW = (r * 0.008f).coerceIn(2f, 5f)
            lockStrokePaint.strokeWidth = strokeW

            // A thin bar runs from the centre to 0.68r, and the triangle continues it to a tip at
            // 0.88r, just inside the tick ring at 0.92r.
            val body = Path().apply {
                moveTo(cx - bodyHalf, cy)
                lineTo(cx - bodyHalf, cy - bodyLen)
                lineTo(cx + bodyHalf, cy - bodyLen)
                lineTo(cx + bodyHalf, cy)
                close()
            }
            // Filling and then stroking in the same colour thickens the shape by half the stroke
            // width, and the round join rounds its corners.
            canvas.drawPath(body, lockFillPaint)
            canvas.drawPath(body, lockStrokePaint)

            val triHalf = r * 0.04f
            val triBottom = cy - bodyLen
            val bearingMarker = Path().apply {
                moveTo(cx, tipY)
                lineTo(cx - triHalf, triBottom)
                lineTo(cx + triHalf, triBottom)
                close()
            }
            canvas.drawPath(bearingMarker, lockFillPaint)
            canvas.drawPath(bearingMarker, lockStrokePaint)
            canvas.restore()
        }

        // The needle is never rotated and always points to the top of the screen. With r = 340 the
        // tip is 238 px above the centre, and the wings are 18.7 px to each side at 35.7 px up.
        val northNeedleLen = r * 0.70f; val northNeedleHalf = r * 0.11f
        val southNeedleOffset = r * 0.11f
        val northNeedle = Path().apply {
            moveTo(cx, cy - northNeedleLen)
            lineTo(cx - northNeedleHalf / 2, cy - northNeedleLen * 0.15f)
            lineTo(cx, cy - northNeedleLen * tipRatio)
            lineTo(cx + northNeedleHalf / 2, cy - northNeedleLen * 0.15f)
            close()
        }
        canvas.drawPath(northNeedle, centerPaint)

        // South needle starts a little below the centre
        val southNeedleLen = northNeedleLen * 0.55f
        // The south tail starts 0.11r below the centre and reaches 0.385r further down; its notch
        // sits 0.0385r above its base.
        val southBase = cy + southNeedleOffset
        val southNeedle = Path().apply {
            moveTo(cx, southBase + southNeedleLen); lineTo(cx - northNeedleHalf / 2.5f, southBase)
            lineTo(cx, southBase - southNeedleLen * tipRatio); lineTo(cx + northNeedleHalf / 2.5f, southBase); close()
        }
        canvas.drawPath(southNeedle, tailPaint)
        // The hub covers the inner ends of both needles before the pulse is drawn over them.
        canvas.drawCircle(cx, cy, r * 0.035f, centerPaint)

        // The apex sits half the triangle's height above the dial edge and the base half below it,
        // so the marker straddles the outer ring at cy - r.
        val mTriSize = r * 0.06f; val mTriTop = cy - r - mTriSize * 0.5f
        val mTriBottom = mTriTop + mTriSize
        val marker = Path().apply {
            moveTo(cx, mTriTop); lineTo(cx - mTriSize * 0.5f, mTriBottom)
            lineTo(cx + mTriSize * 0.5f, mTriBottom); close()
        }
        canvas.drawPath(marker, markerPaint)

        // Pulse indicator
        val pulseMaxR = r * 0.11f
        // The fill grows linearly from the centre, while the ring stays at pulseMaxR as a fixed
        // outline.
        val pulseR    = pulseMaxR * pulseProgress
        // Blend across three colour stops as the pulse grows
        val pulseColor = when {
            // At progress 0.6 this falls to the second stop with fraction (0.6-0.5)/0.2 = 0.5,
            // halfway between the mid and peak colours.
            pulseProgress < 0.5f -> blendColor(context.getColor(R.color.compass_pulse_start), pulseProgress / 0.5f, context.getColor(R.color.compass_pulse_mid))
            pulseProgress < 0.7f -> blendColor(context.getColor(R.color.compass_pulse_mid), (pulseProgress - 0.5f) / 0.2f, context.getColor(R.color.compass_pulse_peak))
            else                 -> blendColor(context.getColor(R.color.compass_pulse_peak), (pulseProgress - 0.7f) / 0.3f, context.getColor(R.color.compass_pulse_end))
        }
        pulseRingPaint.color = pulseColor
        // Alpha is set after color because assigning color also replaces alpha. The ring goes from
        // 120 to 220 opacity as progress runs from 0 to 1, and the clamp holds these bounds for
        // progress outside that range.
        pulseRingPaint.alpha = (120 + (pulseProgress * 100).toInt()).coerceIn(120, 220)
        pulseRingPaint.strokeWidth = r * 0.02f
        canvas.drawCircle(cx, cy, pulseMaxR, pulseRingPaint)
        pulseFillPaint.color = pulseColor
        // The fill runs from 150 to 255 opacity, so it is always more opaque than the ring.
        pulseFillPaint.alpha = (150 + (pulseProgress * 105).toInt()).coerceIn(150, 255)
        canvas.drawCircle(cx, cy, pulseR, pulseFillPaint)

        // A smaller hub goes over the pulse fill, and the outer ring is drawn last so it stays on
        // top.
        canvas.drawCircle(cx, cy, r *  0.03f, centerPaint)
        canvas.drawCircle(cx, cy, r, ringPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Returning true claims the gesture, so the matching ACTION_UP reaches this view.
            MotionEvent.ACTION_DOWN -> { downX = event.rawX; downY = event.rawY; downTime = System.currentTimeMillis(); return true }
            MotionEvent.ACTION_UP -> {
                val dt = System.currentTimeMillis() - downTime
                val dist = sqrt(((event.rawX - downX) * (event.rawX - downX) + (event.rawY - downY) * (event.rawY - downY)))
                // A touch counts as a tap only if it lasts under 300 ms and moves under 30 raw
                // pixels; otherwise it is consumed with no callback. Other actions go to the base
                // class.
                if (dt < 300 && dist < 30) onClick?.invoke()
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    companion object {
        /**
         * Interpolates each ARGB channel linearly after clamping fraction to 0..1, with truncation
         * by toInt; a red of 100 blending to 200 at 0.25 gives 125.
         */
        private fun blendColor(from: Int, fraction: Float, to: Int): Int {
            val f = fraction.coerceIn(0f, 1f)
            // ushr rather than shr keeps alpha values of 128 and above from sign-extending, and
            // every channel stays within 0..255, so shifting them back cannot spill into a
            // neighbouring channel.
            val a = ((from ushr 24) + f * ((to ushr 24) - (from ushr 24))).toInt()
            val r = (((from ushr 16) and 0xFF) + f * (((to ushr 16) and 0xFF) - ((from ushr 16) and 0xFF))).toInt()
            val g = (((from ushr  8) and 0xFF) + f * (((to ushr  8) and 0xFF) - ((from ushr  8) and 0xFF))).toInt()
            val b = (((from       ) and 0xFF) + f * (((to       ) and 0xFF) - ((from       ) and 0xFF))).toInt()
            return (a shl 24) or (r shl 16) or (g shl 8) or b
        }
    }
}
