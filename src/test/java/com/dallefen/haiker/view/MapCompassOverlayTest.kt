/*
 * Drives the map's compass overlay inside a hosted MapFragment. The first test registers a
 * rotation-vector sensor and stores a saved position far off screen. It checks that the overlay is
 * pulled back to the parent's right edge. It then opens the settings sheet by clicking the
 * overlay, changes size, north reference and transparency, and checks the view, the stored
 * preferences and the one CompassManager sensor listener. The second test registers no sensor and
 * expects the overlay to stay GONE.
 */
package com.dallefen.haiker.view

import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.lists.idle
import com.dallefen.haiker.lists.showInHost
import com.dallefen.haiker.lists.startAppKoin
import com.dallefen.haiker.util.CompassManager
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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapCompassOverlayTest {
    /**
     * Created anew for each test instance; the SensorManager is the one whose shadow gets the
     * sensor and later lists the registered listeners.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    @After
    fun tearDown() = stopKoin().let { }

    @Test
    fun settingsSheetResizesFadesAndTurnsTheOverlayToTrueNorth() {
        // The sensor must be registered before the fragment is shown, since the overlay decides at
        // resume whether a compass can run; the second test leaves this out.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR))
        startAppKoin()
        // A saved position far off screen is pulled back inside the map.
        Preferences(app).setCompassPosition(Pair(100000f, 100000f))
        val fragment = showInHost(MapFragment.newInstance(1))
        idle()
        val compass = fragment.requireView().findViewById<CompassMapView>(R.id.compass_map)
        val parent = compass.parent as android.view.View
        assertTrue(compass.width > 0 && parent.width > compass.width)
        // Both coordinates are clamped: x ends at parent width minus compass width, for example a
        // 480 px parent and a 120 px compass give x = 360.
        assertEquals((parent.width - compass.width).toFloat(), compass.x)

        compass.performClick()
        idle()
        // The sheet is added to the fragment's child manager under this tag, so it can be found
        // only after the click has been idled.
        val sheet = fragment.childFragmentManager.findFragmentByTag("MapCompassSettingsBottomSheet") as MapCompassSettingsBottomSheet
        sheet.binding.sizeGroup.check(R.id.compassSizeLarge)
        sheet.binding.northGroup.check(android.R.id.button2)
        // A transparency of 40 percent is expected to give an alpha of 1 - 40/100 = 0.6 below.
        sheet.binding.transparencySeekBar.progress = 40
        sheet.binding.okButton.performClick()
        idle()

        assertEquals(CompassSize.LARGE, compass.size)
        assertEquals(0.6f, compass.alpha, 0.001f)
        assertTrue(Preferences(app).compassUseTrueNorth)
        // single() fails if no CompassManager or more than one is registered, so this also checks
        // that the settings did not register a second listener.
        assertTrue(shadowOf(sensors).listeners.filterIsInstance<CompassManager>().single().useTrueNorth)
    }

    @Test
    fun withoutCompassSensorsTheOverlayStaysHiddenAfterResume() {
        startAppKoin()
        val fragment = showInHost(MapFragment.newInstance(1))
        idle()
        // No sensor was added to the shadow, so after resume the overlay is left GONE.
        assertEquals(android.view.View.GONE, fragment.requireView().findViewById<CompassMapView>(R.id.compass_map).visibility)
    }
}
