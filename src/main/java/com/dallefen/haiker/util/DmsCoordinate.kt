/*
 * Wraps two DmsCoordinateValue entries as a MapResult latitude and longitude pair.
 */
package com.dallefen.haiker.util

data class DmsCoordinate(
    override val latitude: DmsCoordinateValue,
    override val longitude: DmsCoordinateValue
) : MapResult(latitude, longitude, null)
