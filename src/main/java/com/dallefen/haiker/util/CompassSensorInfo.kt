/*
 * Holds a compass sensor's identity, type, status and accuracy as one value.
 */
package com.dallefen.haiker.util

data class CompassSensorInfo(
    val name: String,
    val manufacturer: String,
    val type: Int,
    val status: SensorStatus,
    val accuracy: Int
) {
    enum class SensorStatus { GOOD, BAD, UNRELIABLE }
}
