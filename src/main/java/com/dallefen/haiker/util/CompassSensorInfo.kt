package com.dallefen.haiker.util

/**
 * Plain value holder. Equality and copy cover all five fields.
 */
data class CompassSensorInfo(
    val name: String,
    val manufacturer: String,
    val type: Int,
    val status: CompassManager.CompassSensorInfo.SensorStatus,
    val accuracy: Int
)
