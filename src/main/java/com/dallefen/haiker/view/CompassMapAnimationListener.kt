/*
 * Applies each animation frame's value as the compass map's bearing, wrapped into 0 to 360, and
 * requests a redraw.
 */
package com.dallefen.haiker.view

import android.animation.ValueAnimator

class CompassMapAnimationListener(private val mapView: CompassMapView) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.getAnimatedValue() as Float
        // Adding 360 first brings values down to -360 into range: -90 becomes 270 and 450 becomes
        // 90.
        val normalizedAngle = (value + 360) % 360
        mapView.bearing = normalizedAngle
        mapView.invalidate()
    }
}
