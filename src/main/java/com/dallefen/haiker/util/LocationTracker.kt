/*
 * Wraps the fused location provider client to deliver high-accuracy location updates to tagged
 * listeners and to answer one-off last-location queries. startUpdates checks permissions and
 * pushes any known fix to the listeners through fetchLastLocation and dispatchLocation. It then
 * resets or creates the LocationDetails and registers locationCallback with the fused client on
 * the main looper. stopUpdates unregisters that callback. lastLocation holds the most recently
 * dispatched fix, and callbacks maps tags to listeners, so adding a tag again replaces the earlier
 * listener.
 */
package com.dallefen.haiker.util

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.util.Log
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices

/**
 * fastestIntervalInSeconds sets both the normal and the fastest update interval.
 */
class LocationTracker constructor(val context: Context, fastestIntervalInSeconds: Double) {
    var locationDetails: LocationDetails? = null

    var lastLocation: Location? = null
    var isRecording = false
    /**
     * The client is created on the first access to value, not when the tracker is built.
     */
    val fusedClient = lazy { LocationServices.getFusedLocationProviderClient(context) }
    val callbacks = HashMap<String, (Any) -> Unit>()

    val request: LocationRequest = LocationRequest.create().apply {
        // 1.5 seconds gives 1500 ms, and toLong drops any fraction of a millisecond.
        val intervalMillis = (1000L * fastestIntervalInSeconds).toLong()
        setInterval(intervalMillis)
        setFastestInterval(intervalMillis)
        setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
    }

    val locationCallback = TrackerCallback(this)

    fun addCallback(tag: String, callback: (Any) -> Unit) {
        callbacks[tag] = callback
        val text =
            "Callback for $tag added"
        Log.d(TAG, text)
    }

    /**
     * GpsDisabled is reported whenever the GPS provider is off, even if a fix is cached. Otherwise
     * the cached lastLocation wins and the fused client is asked only when none exists. If the
     * client returns null, the callback is never called.
     */
    fun fetchLastLocation(callback: (Any) -> Unit) {
        val locMan = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (locMan.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            lastLocation?.let {
                callback(LocationFound(it))
                return
            }
            val fusedLocationProviderClient = fusedClient.value
            fusedLocationProviderClient.lastLocation.addOnSuccessListener { location: Location? ->
                location?.let { callback(LocationFound(it)) }
            }
        } else {
            callback(GpsDisabled.INSTANCE)
        }
    }

    fun dispatchLocation(location: Location) {
        // The fix is cached before the listeners run, so a later fetchLastLocation returns it.
        // Listeners get the bare Location, not a LocationFound.
        lastLocation = location
        for ((_, callback) in callbacks) {
            callback(location)
        }
    }

    fun removeCallback(tag: String) {
        callbacks.remove(tag)
        val text =
            "Callback for $tag removed"
        Log.d(TAG, text)
    }

    fun startUpdates(trackDetails: Boolean) {
        // Both fine and coarse permission must be granted (PERMISSION_GRANTED is 0). Otherwise
        // nothing is requested.
        if (ContextCompat.checkSelfPermission(
                context,
                "android.permission.ACCESS_FINE_LOCATION"
            ) != 0 || ContextCompat.checkSelfPermission(
                context,
                "android.permission.ACCESS_COARSE_LOCATION"
            ) != 0
        ) {
            Log.e(
                TAG,
                "No locationDetails permissions."
            )
            return
        }
        val callback = locationCallback
        try {
            Log.d(
                TAG,
                "Requesting locationDetails updates."
            )
            fetchLastLocation { result ->
                if (result is LocationFound) {
                    dispatchLocation(result.location)
                }
            }
            val details = locationDetails
            // The old details object is zeroed in place before being replaced, so any other holder
            // of that reference sees the reset values.
            details?.let { it.time = 0L
                it.distance = 0.0
                it.elevation = 0.0
                it.speed = -1.0f
                it.count = 0}
            locationDetails = if (trackDetails) LocationDetails() else null
            // Any earlier registration of this callback is removed before the new request is made.
            fusedClient.value.removeLocationUpdates(callback)
            fusedClient.value.requestLocationUpdates(request, callback, Looper.getMainLooper())
        } catch (e: SecurityException) {
            Log.d(TAG, "Lost locationDetails permissions.", e)
            e.printStackTrace()
        } catch (e2: Exception) {
            Log.d(TAG, "Error requesting locationDetails.", e2)
            e2.printStackTrace()
        }
    }

    fun stopUpdates() {
        Log.i(
            TAG,
            "Stopping locationDetails updates"
        )
        // Reading value here creates the client even if updates were never started.
        fusedClient.value?.let {
            try {
                val task = fusedClient.value
                val callback = locationCallback
                task.removeLocationUpdates(callback)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        val TAG: String = LocationTracker::class.java.simpleName
    }
}
