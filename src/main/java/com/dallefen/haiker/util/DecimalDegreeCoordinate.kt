/*
 * Wraps two decimal-degree values as a MapResult latitude and longitude pair.
 */
package com.dallefen.haiker.util

data class DDCoordinate(
    override val latitude: DDCoordinateValue,
    override val longitude: DDCoordinateValue
) : MapResult(latitude, longitude, null)
