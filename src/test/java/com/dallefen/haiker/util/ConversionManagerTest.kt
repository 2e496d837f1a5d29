/*
 * Checks the text ConversionManager produces for distances, areas, elevations, speeds and
 * coordinates as the unit and coordinate preferences change. The manager is built once over a
 * Preferences object and picks up each property set between assertions, so the next result changes
 * without a new manager.
 */
package com.dallefen.haiker.util

import com.dallefen.haiker.db.Preferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ConversionManagerTest {
    private val preferences = Preferences(RuntimeEnvironment.getApplication())
    private val manager = ConversionManager(preferences)

    @Test
    fun switchingUnitsChangesTheText() {
        assertEquals("850 m", manager.formatDistance(850.0))
        assertEquals("1.50 km", manager.formatDistance(1500.0))
        assertEquals("25.00 ha", manager.formatArea(250_000.0))
        assertEquals("1234 m", manager.formatElevation(1234.4))

        preferences.distanceUnitSystem = DistanceUnitSystem.ImperialFt
        preferences.areaUnitSystem = AreaUnitSystem.Ac
        preferences.elevationUnitSystem = ElevationUnitSystem.Feet
        preferences.speedUnitSystem = SpeedUnitSystem.Knots
        // 850 / 0.3048 = 2788.71 ft stays in feet while 3000 / 1609.344 = 1.86 mi switches to
        // miles; 250000 m² / 4046.86 = 61.78 ac, and 1234.4 / 0.3048 = 4049.9, rounded to 4050 ft.
        assertEquals("2788.71 ft", manager.formatDistance(850.0))
        assertEquals("1.86 mi", manager.formatDistance(3000.0))
        assertEquals("61.78 ac", manager.formatArea(250_000.0))
        assertEquals("4050 ft", manager.formatElevation(1234.4))
        // 10 × 3600 / 1852 = 19.4384, so convertSpeed takes metres per second.
        assertEquals(19.4384, manager.convertSpeed(10.0), 1e-9)
        assertEquals("ft", manager.getDistanceUnitLabel())

        preferences.distanceUnitSystem = DistanceUnitSystem.NauticalMiles
        assertEquals("1.000 nm", manager.formatDistance(1852.0))
    }

    @Test
    fun coordinatesFollowTheChosenSystem() {
        assertEquals("48.858222, 2.294500", manager.formatCoordinates(48.858222, 2.2945).print(false))
        preferences.coordinatesSystem = CoordinatesSystem.DMS
        // 0.858222 × 60 = 51.4933′ and 0.4933 × 60 = 29.60″; 0.2945 × 60 = 17.67′ and 0.67 × 60 =
        // 40.20″.
        assertEquals("48° 51′ 29.60″ N, 2° 17′ 40.20″ E", manager.formatCoordinates(48.858222, 2.2945).print(false))
        preferences.coordinatesSystem = CoordinatesSystem.DDM
        assertEquals("34° 36.223' S, 58° 22.896' W", manager.formatCoordinates(-34.603722, -58.381592).print(false))
        preferences.coordinatesSystem = CoordinatesSystem.UTM
        // Longitude 15° is the central meridian of zone 33, which is why the easting is exactly
        // 500000.00.
        assertEquals("33N 500000.00, 4649776.23", manager.formatCoordinates(42.0, 15.0).print(false))
        // A NaN latitude prints dashes; spaces are stripped on both sides so only the dashes and
        // comma are compared.
        assertEquals("- , -".replace(" ", ""), manager.formatCoordinates(Double.NaN, 1.0).print(false).replace(" ", ""))
    }
}
