/*
 * Wraps two degree-and-decimal-minute values as a MapResult latitude and longitude pair.
 */
package com.dallefen.haiker.util

data class DDMCoordinate(
    override val latitude: DDMCoordinateValue,
    override val longitude: DDMCoordinateValue
) : MapResult(latitude, longitude, null)
