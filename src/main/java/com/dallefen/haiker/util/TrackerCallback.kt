package com.dallefen.haiker.util

import android.location.Location
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult as FusedLocationResult

/** Running totals of a recording: time of the last fix, distance, elevation, speed, fix count. */
data class LocationDetails(
    var time: Long = 0L,
    var distance: Double = 0.0,
    var elevation: Double = 0.0,
    var speed: Float = -1.0f,
    var count: Int = 0,
)

/** Hands each fix of the fused client to the tracker, adding it to the details when kept. */
class TrackerCallback(private val tracker: LocationTracker) : LocationCallback() {
    override fun onLocationResult(result: FusedLocationResult) {
        val location: Location = result.lastLocation ?: return
        tracker.locationDetails?.let { details ->
            tracker.lastLocation?.let { details.distance += it.distanceTo(location) }
            details.time = location.time
            details.elevation = location.altitude
            details.speed = location.speed
            details.count++
        }
        tracker.dispatchLocation(location)
    }
}
