/*
 * Holds one position with optional elevation, time and hr. Each access to geoPoint or
 * offlineGeoPoint builds a new Google Maps LatLng or offline GeoPoint from the two coordinates.
 */
package com.dallefen.haiker.model

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import org.oscim.core.GeoPoint
import java.io.Serializable
import java.util.Date

data class MapPoint @JvmOverloads constructor(
    val latitude: Double,
    val longitude: Double,
    val elevation: Double = 0.0,
    val timeStamp: Date? = null,
    val hr: Int? = null,
) : Serializable {
    val geoPoint: LatLng get() = LatLng(latitude, longitude)

    val offlineGeoPoint: GeoPoint get() = GeoPoint(latitude, longitude)

    /** Distance in meters on the WGS84 ellipsoid. */
    fun distance(other: MapPoint): Double {
        // distanceBetween writes its result into the array's first slot, so one element is enough;
        // the float is then widened to Double.
        val result = FloatArray(1)
        Location.distanceBetween(latitude, longitude, other.latitude, other.longitude, result)
        return result[0].toDouble()
    }

    fun fullInfo(): String = "$latitude, $longitude, ele=$elevation, time=$timeStamp, hr=$hr"
}
