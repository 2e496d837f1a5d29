/*
 * Checks the compass screen's heading, the true-north correction, the signal text, the speed and
 * the distance travelled. Headings come from a rotation-vector shadow sensor that is fed readings
 * until the smoothing settles. Locations come from fixes simulated on the shadow LocationManager
 * after fine-location permission is granted. For true north, the preference saved through the
 * settings bottom sheet and a fix that gives the declination must both be in place before the
 * heading is read again.
 */
package com.dallefen.haiker.view

import android.Manifest
import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.dallefen.haiker.db.Preferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import kotlin.math.cos
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CompassFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    /**
     * Only the heading test adds this sensor to the SensorManager; the speed and distance test
     * sends no rotation readings.
     */
    private val rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR)

    /**
     * Stops the global Koin context so the next test can start it again.
     */
    @After
    fun tearDown() = stopKoin().let { }

    /** Sends rotation-vector readings for a device turned [degrees] clockwise from north until the smoothing settles. */
    private fun turnTo(degrees: Double) {
        // A turn of θ about the vertical axis is the unit quaternion (0, 0, sin θ/2, cos θ/2), and
        // the angle is negated so that a clockwise bearing gives the matching rotation; 150
        // readings 100 ms apart move the looper clock on by 15 s.
        val half = Math.toRadians(-degrees) / 2
        repeat(150) {
            val values = floatArrayOf(0f, 0f, sin(half).toFloat(), cos(half).toFloat(), 0f)
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation, values).build())
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        }
    }

    /**
     * Keeps the whole degrees before the ° sign and drops the cardinal letter.
     */
    private fun heading(fragment: CompassFragment) = fragment.binding.headingText.text.toString().substringBefore("°").toInt()

    @Test
    fun headingFollowsTheSensorAndTrueNorthAddsTheDeclination() {
        shadowOf(sensors).addSensor(rotation)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val fragment = showFragment(CompassFragment())
        turnTo(90.0)
        // The 88..90 range allows for smoothing that has not quite reached 90.
        assertTrue(fragment.binding.headingText.text.toString(), heading(fragment) in 88..90)
        assertTrue(fragment.binding.headingText.text.endsWith(" E"))

        // North reference sheet: true north; a fix in Ottawa (declination about -13°) turns the heading.
        fragment.binding.northButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = fragment.childFragmentManager.findFragmentByTag("CompassSettingsBottomSheet") as CompassSettingsBottomSheet
        // The save must store true north, as the next assertion checks through a fresh
        // Preferences.
        sheet.binding.northReferenceGroup.check(android.R.id.button2)
        sheet.binding.saveButton.performClick()
        assertTrue(Preferences(app).compassUseTrueNorth)
        fix(fragment, 45.42, -75.69, 0f)
        turnTo(90.0)
        assertTrue(fragment.binding.northText.text.toString(), fragment.binding.northText.text.startsWith("True north"))
        // A declination of about −13° turns the 90° reading into about 77°, inside 74..80.
        assertTrue("${heading(fragment)}", heading(fragment) in 74..80)

        // Calls the controller's listener directly; a null sensor is accepted here.
        fragment.compassController!!.onAccuracyChanged(null, SensorManager.SENSOR_STATUS_ACCURACY_HIGH)
        assertEquals("High", fragment.binding.signalText.text)
        fragment.compassController!!.onAccuracyChanged(null, SensorManager.SENSOR_STATUS_UNRELIABLE)
        assertEquals("Unreliable", fragment.binding.signalText.text)
    }

    private fun fix(fragment: CompassFragment, lat: Double, lng: Double, speed: Float) {
        // Idling two seconds first also moves Robolectric's SystemClock on, so each fix carries an
        // elapsedRealtimeNanos at least two seconds after the previous one.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; this.speed = speed; time = System.currentTimeMillis(); elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
        }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun fixesGiveSpeedAndSummedDistance() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val fragment = showFragment(CompassFragment())
        fix(fragment, 48.0, 2.0, 0f)
        fix(fragment, 48.001, 2.0, 5f)
        fix(fragment, 48.002, 2.0, 5f)
        // 5 m/s × 3.6 = 18.0 km/h, and the two 0.001° steps north of about 111 m each add up to
        // 222 m.
        assertEquals("18.0 km/h", fragment.binding.speedText.text)
        assertEquals("Distance: 222 m", fragment.binding.distanceText.text)
        assertTrue(fragment.binding.locationText.text.contains("48.002"))
    }
}
