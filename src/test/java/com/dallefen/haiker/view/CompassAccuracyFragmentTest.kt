/*
 * Checks the compass accuracy screen: its list of sensors with a status for each, the overall
 * accuracy text and the magnetic field strength. Shadow sensors are registered with the
 * SensorManager before the fragment is shown. The test then drives the one listener the fragment
 * registered, through onAccuracyChanged and sensor events, and reads each row by binding the
 * list's adapter directly.
 */
package com.dallefen.haiker.view

import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CompassAccuracyFragmentTest {
    private val sensors = RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager

    /**
     * Stops the global Koin context so the next test can start it again.
     */
    @After
    fun tearDown() = stopKoin().let { }

    /**
     * Names the sensor, sets its vendor field and adds it to the shadow SensorManager, so the
     * fragment's sensor queries find it.
     */
    private fun sensor(type: Int, name: String) = ShadowSensor.newInstance(type).also {
        shadowOf(it).setName(name)
        ReflectionHelpers.setField(it, "mVendor", "Acme")
        shadowOf(sensors).addSensor(it)
    }

    /** Name to status text of each sensor row. */
    private fun rows(fragment: CompassAccuracyFragment): Map<String, String> {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.hintsRecyclerView)!!
        val adapter = list.adapter!!
        // Creates and binds one view holder per position instead of relying on layout, so every
        // row is read even if the RecyclerView has laid none of them out.
        return (0 until adapter.itemCount).map { adapter.createViewHolder(list, 0).apply { adapter.bindViewHolder(this, it) }.itemView }.associate {
            it.findViewById<TextView>(R.id.sensorName).text.toString() to it.findViewById<TextView>(R.id.sensorStatus).text.toString()
        }
    }

    @Test
    fun listsTheCompassSensorsWithTheirStatus() {
        val magnetometer = sensor(Sensor.TYPE_MAGNETIC_FIELD, "Magnetometer")
        sensor(Sensor.TYPE_ACCELEROMETER, "Accelerometer")
        sensor(Sensor.TYPE_GYROSCOPE, "Gyroscope")
        sensor(Sensor.TYPE_LIGHT, "Light")
        val fragment = showFragment(CompassAccuracyFragment())
        val text = { id: Int -> fragment.requireView().findViewById<TextView>(id).text.toString() }

        // The light sensor gets no row; before any accuracy report the magnetometer and gyroscope
        // read Unreliable and the accelerometer reads Good.
        assertEquals(mapOf("Magnetometer" to "Unreliable", "Accelerometer" to "Good", "Gyroscope" to "Unreliable"), rows(fragment))
        assertEquals("Unreliable", text(R.id.sensorInfo))
        assertEquals("-", text(R.id.magneticFieldInfo))

        // single() also asserts that the fragment registered exactly one listener.
        val compass = shadowOf(sensors).listeners.single() as SensorEventListener
        compass.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_LOW)
        assertEquals("Bad", rows(fragment)["Magnetometer"])
        // Components 30, 0 and 40 µT have magnitude √(900 + 0 + 1600) = 50, the value shown once
        // accuracy is high.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, floatArrayOf(30f, 0f, 40f)).build())
        compass.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_HIGH)
        assertEquals("Good", rows(fragment)["Magnetometer"])
        assertEquals("High accuracy", text(R.id.sensorInfo))
        assertEquals("50 \u03bcT", text(R.id.magneticFieldInfo))
    }
}
