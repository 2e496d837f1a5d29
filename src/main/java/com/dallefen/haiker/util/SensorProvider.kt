/*
 * Works as a no-argument function that returns a SensorManager or a default sensor from the
 * CompassManager passed in, chosen by an integer code.
 */
package com.dallefen.haiker.util

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager

class SensorProvider(
    private val owner: CompassManager,
    private val sensorType: Int
) : () -> Any? {
    /**
     * Codes 1 and above read through owner.sensorManager, so it must be available. Any code other
     * than 0, 1 or 2 gives the rotation vector sensor, and getDefaultSensor returns null when the
     * device lacks one.
     */
    override fun invoke(): Any? = when (sensorType) {
        0 -> owner.context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        1 -> owner.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        2 -> owner.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        else -> owner.sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
    }
}
