/*
 * Defines a closed set of immutable data cases, one per notation, so a when over CoordinateFormat
 * can be exhaustive without an else branch.
 */
package com.dallefen.haiker.util.coordinates

/**
 * A coordinate expressed in one of the supported notations.
 */
sealed class CoordinateFormat {
    /**
     * No range check is made, so any Double, including NaN, is accepted.
     */
    data class DecimalDegrees(val lat: Double, val lng: Double) : CoordinateFormat()
    data class DMS(val lat: DMSCoordinate, val lng: DMSCoordinate) : CoordinateFormat()
    data class DDM(val lat: DDMCoordinate, val lng: DDMCoordinate) : CoordinateFormat()

    data class UTM(
        val zone: Int,
        val letter: Char,
        val easting: Int,
        val northing: Int
    ) : CoordinateFormat()

    /**
     * square is an unchecked String, and easting and northing are whole Ints, so fractional values
     * cannot be held.
     */
    data class MGRS(
        val zone: Int,
        val letter: Char,
        val square: String,
        val easting: Int,
        val northing: Int
    ) : CoordinateFormat()

    data class BNG(
        val square: String,
        val easting: Int,
        val northing: Int
    ) : CoordinateFormat()

    data class SwissGrid(
        val easting: Int,
        val northing: Int
    ) : CoordinateFormat()
}
