/*
 * Checks the statistics and elevation chart TrackInfoBuilder derives from a track, with units
 * formatted by a ConversionManager over default preferences. The track helper places one point per
 * elevation given, each 0.001° of latitude north of the last on one meridian, so distance and
 * climbs follow directly from the arguments.
 */
package com.dallefen.haiker.util

import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TrackInfoBuilderTest {
    private val context = RuntimeEnvironment.getApplication()
    private val builder = TrackInfoBuilder(ConversionManager(Preferences(context)))

    private fun track(vararg elevations: Double) = Track(id = "t", name = "t", description = "", type = FigureType.Track,
        coordinates = elevations.mapIndexed { i, e -> MapPoint(48.0 + i * 0.001, 17.0, e) }.toMutableList())

    @Test
    fun statisticsAndChartOfATrack() {
        // The climb into the last point counts too: ascent 205, descent 5, one chart entry per point.
        val info = builder.buildTrackInfo(context, track(100.0, 110.0, 105.0, 300.0), true)
        assertEquals(205.0, info.ascent, 1e-9)
        assertEquals(5.0, info.descent, 1e-9)
        // Three steps of 0.001° latitude at about 111.2 m each give 333.6 m, checked within half a
        // metre.
        assertEquals(333.6, info.distance, 0.5)
        assertEquals(4, info.elevationChart!!.entryCount)
        assertNull(info.heartRateChart)
        assertTrue(info.elevationChart!!.isDrawFilledEnabled)
    }

    @Test
    fun noChartWithoutElevationsOrWhenLeftOut() {
        // All-zero elevations give no chart, and passing false leaves the chart out even when the
        // elevations vary.
        assertNull(builder.buildTrackInfo(context, track(0.0, 0.0, 0.0), true).elevationChart)
        assertNull(builder.buildTrackInfo(context, track(100.0, 120.0), false).elevationChart)
    }
}
