/*
 * Handles two kinds of compass updates for a CompassFragment, chosen by actionId: location fixes
 * and tilt readings. A location fix optionally updates declination for true north, then adds to
 * the trip distance, maximum speed and speed window kept in the fragment's compassState, and
 * writes the formatted speed and distance into the binding. Any other actionId treats the value as
 * TiltData and redraws the full-screen view's pulse. Because compassState carries the previous fix
 * between calls, fixes must arrive in order for the distance to be right.
 */
package com.dallefen.haiker.view

import android.location.Location
import com.dallefen.haiker.R
import compass.TiltData
import kotlin.math.max

class CompassLocationHandler(
    private val fragment: CompassFragment,
    private val actionId: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (actionId) {
            0 -> {
                val location = value as Location
                if (fragment.preferences.compassUseTrueNorth) {
                    val compassController = fragment.compassController
                    compassController?.updateDeclination(location)
                    fragment.showTrueNorthDeclination(location)
                }
                fragment.showLocationDetails(location)
                val state = fragment.compassState
                val speeds = state.speeds
                val prevLocation = state.lastLocation
                if (prevLocation != null) {
                    val distance = prevLocation.distanceTo(location).toDouble()
                    // Steps of 2 metres or less are dropped so jitter while standing still does
                    // not grow the total; fixes 1.5 m apart add nothing, fixes 5 m apart add 5.
                    if (distance > 2.0) state.totalDistance += distance
                }
                // A fix without speed counts as 0, and that 0 still enters the speed window.
                var currentSpeed = 0f
                if (location.hasSpeed()) {
                    currentSpeed = location.getSpeed()
                }
                if (currentSpeed > state.maxSpeed) state.maxSpeed = currentSpeed
                speeds.add(currentSpeed)
                // Keeps at most windowSize samples by dropping the oldest; with windowSize 3 and
                // speeds [1, 2, 3], a new 4 gives [2, 3, 4].
                if (speeds.size > state.windowSize) speeds.removeAt(0)
                var avg = 0f
                if (speeds.isNotEmpty()) avg = speeds.average().toFloat()
                // Stored after the distance step, so the next fix measures from this one.
                state.lastLocation = location
                val s = fragment.coordinateFormatter
                // Negative speeds are clamped to 0 before unit conversion.
                val currentSpeedValue = s.convertSpeed(max(0f, currentSpeed).toDouble())
                val currentSpeedUnitValue = s.preferences.speedUnitSystem.unit
                val totalDistanceValue = s.formatDistance(state.totalDistance)
                fragment.binding.speedText.setText(
                    String.format(
                        "%.1f",
                        currentSpeedValue
                    ) + " " + currentSpeedUnitValue
                )
                fragment.binding.distanceText.setText(
                    fragment.getString(R.string.distance) + ": " + totalDistanceValue
                )
            }

            else -> {
                val update = value as TiltData
                val fullScreenView = fragment.binding.fullScreenView
                // Tilt is drawn as a fraction between 0 and 1
                fullScreenView.pulseProgress = update.value.coerceIn(0f, 1f)
                fullScreenView.invalidate()
            }
        }
    }
}
