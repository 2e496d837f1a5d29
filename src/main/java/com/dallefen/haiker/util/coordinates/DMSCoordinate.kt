/*
 * Degrees, whole minutes, fractional seconds and hemisphere of one axis from DMS parsing.
 */
package com.dallefen.haiker.util.coordinates

data class DMSCoordinate(
    val degrees: Int,
    val minutes: Int,
    val seconds: Double,
    val direction: Direction
)
