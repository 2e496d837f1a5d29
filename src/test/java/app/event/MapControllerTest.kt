/*
 * Robolectric tests of MapController over a GoogleMap obtained from MapView.getMapAsync, with Koin
 * started and stopped around each test. Taps are simulated by invoking the click listeners the
 * controller registered on the map, and the controller's callbacks record into fields. Two further
 * tests check CustomTileProvider's URL templates.
 */
package app.event

import android.app.Application
import android.os.Looper
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.db.track
import com.dallefen.haiker.db.waypoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.tiles.CustomTileProvider
import com.dallefen.haiker.tiles.MapsListProvider
import com.github.pengrad.mapscaleview.MapScaleView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Google map controller on the stand-in map: a tap is the stand-in calling the listener the controller set. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapControllerTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var map: GoogleMap
    private var selected: Track? = null
    private var tapped: Any? = null
    private lateinit var controller: MapController

    @Before
    fun setUp() {
        startKoin { androidContext(app) }
        MapView(app).getMapAsync { map = it }
        // getMapAsync delivers on the main looper, so the looper must be idled before map is read
        // for the controller.
        shadowOf(Looper.getMainLooper()).idle()
        // The sixth argument records the selected track and the eighth records the tapped point.
        // All the rest are null.
        controller = MapController(app, map, MapsListProvider.googleNormal, Preferences(app), MapScaleView(app),
            { selected = it }, null, { tapped = it }, null, null, null, null, null)
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun showsFiguresAndTapSelectsAndMapTapClearsTheTrack() {
        // track() gives t1 two coordinates, so exactly one polyline exists, and the waypoint adds
        // none.
        controller.displayFigures(listOf(track("t1", 1), waypoint("w1", 1)), false)
        val line = map.polylines.single()
        map.onPolylineClickListener.onPolylineClick(line)
        assertEquals("t1", selected?.id)
        assertEquals(9f, line.width)

        map.onMapClickListener.onMapClick(LatLng(1.0, 1.0))
        // A map tap returns the line from the selected width 9 to 5, clears selectedFigure and
        // reports the point.
        assertEquals(5f, line.width)
        assertNull(controller.selectedFigure)
        assertEquals(1.0, (tapped as com.dallefen.haiker.model.MapPoint).latitude, 0.0)
    }

    @Test
    fun onlineTypeGetsATileOverlayAndGoogleTypeDropsIt() {
        controller.setMapType(MapsListProvider.openStreetMap)
        // The assertions follow 600 ms of main-looper time, after which the tile overlay is
        // expected to be in place.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        assertEquals(GoogleMap.MAP_TYPE_NONE, map.mapType)
        assertEquals(1, map.tileOverlays.size)
        controller.setMapType(MapsListProvider.googleSatellite)
        assertEquals(0, map.tileOverlays.size)
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.mapType)
    }

    @Test
    fun googleTypeChosenRightAfterAnOnlineTypeGetsNoTileOverlay() {
        controller.setMapType(MapsListProvider.openStreetMap)
        // Switching back to a Google type within that delay must leave no overlay once the delay
        // has passed.
        controller.setMapType(MapsListProvider.googleSatellite)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        assertEquals(0, map.tileOverlays.size)
    }

    @Test
    fun customUrlTemplateFillsTileCoordinates() {
        val url = CustomTileProvider("https://tiles.example/{z}/{x}/{y}.png").getTileUrl(3, 5, 7)
        // The coordinates are x 3, y 5 and zoom 7, so {z}/{x}/{y} becomes 7/3/5.
        assertEquals("https://tiles.example/7/3/5.png", url.toString())
    }

    @Test
    fun customUrlThatCannotBeParsedGivesNoTileUrl() {
        // Without a scheme the template cannot be parsed into a URL, so null is expected.
        assertNull(CustomTileProvider("tiles.example/{z}/{x}/{y}.png").getTileUrl(3, 5, 7))
    }
}
