/*
 * Robolectric tests of TrackMapController on a VTM MapView inside a FragmentActivity, with Koin
 * started per test. tap() turns a latitude and longitude into screen pixels through the current
 * viewport and feeds a TAP gesture to the map, so hits are judged where the figures were drawn.
 * The controller's callbacks record the selected track, the tapped point and the point created in
 * create mode.
 */
package app.map.overlay

import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.db.track
import com.dallefen.haiker.db.waypoint
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.SelectedOfflineTrack
import com.dallefen.haiker.model.Track
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.oscim.android.MapView
import org.oscim.core.GeoPoint
import org.oscim.core.Point
import org.oscim.event.Gesture
import org.oscim.event.MotionEvent
import org.oscim.layers.PathLayer
import org.oscim.layers.marker.ItemizedLayer
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The offline controller over the stand-in MapView, with no .map file (no served writer can make one here, so the tile
 * layer has no data and VTM's native tessellation never runs). A tap is a VTM gesture handed to the map's layers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrackMapControllerTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var view: MapView
    private var selected: Track? = null
    private var tapped: Any? = null
    private var created: Any? = null
    private lateinit var controller: TrackMapController

    @Before
    fun setUp() {
        startKoin { androidContext(app) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        view = MapView(activity)
        // The seventh argument records selection, the ninth records map taps and the tenth records
        // points made in create mode.
        controller = TrackMapController(activity, view, Preferences(app), null, 1080, 1920,
            { selected = it }, null, { tapped = it }, { p, _ -> created = p }, null, null, null, null)
    }

    @After
    fun tearDown() = stopKoin()

    private fun tap(lat: Double, lon: Double) {
        // Idling first lets pending main-looper work settle before the viewport is read.
        shadowOf(Looper.getMainLooper()).idle()
        val p = Point()
        view.map().viewport().toScreenPoint(GeoPoint(lat, lon), false, p)
        // A one-pointer event at the converted point. The indexed getters return the same x and y,
        // and copy and recycle do nothing.
        view.map().handleGesture(Gesture.TAP, object : MotionEvent() {
            override fun getAction() = 0
            override fun getX() = p.x.toFloat()
            override fun getY() = p.y.toFloat()
            override fun getX(idx: Int) = x
            override fun getY(idx: Int) = y
            override fun getPointerCount() = 1
            override fun getTime() = 0L
            override fun copy() = this
            override fun recycle() {}
        })
    }

    @Test
    fun showsFiguresAndTapSelectsTrackAndMapTapClearsIt() {
        // The area gets a third coordinate, so among the path layers only the track's has two
        // points.
        controller.displayFigures(listOf(track("t1", 1), track("a1", 1, FigureType.Area).apply {
            coordinates.add(MapPoint(1.0, 2.5)) }, waypoint("w1", 1)), true)
        val layers = view.map().layers()
        val line = layers.filterIsInstance<PathLayer>().single { it.points.size == 2 }
        // Areas are drawn through their own layer, and the waypoint appears as a one-item marker
        // layer.
        assertTrue(layers.contains(controller.areas.single().layer))
        assertTrue(layers.filterIsInstance<ItemizedLayer>().any { it.size() == 1 })

        // The point 1.25, 2.25 is the middle of t1's segment from 1.0, 2.0 to 1.5, 2.5.
        tap(1.25, 2.25)
        assertEquals("t1", selected?.id)
        assertEquals(line, (controller.selectedFigure as SelectedOfflineTrack).pathLayer)

        // The point 1.9, 1.1 lies away from every figure, so the tap clears the selection and
        // reports the point. The latitude is matched within 0.01° to allow for pixel rounding.
        tap(1.9, 1.1)
        assertNull(controller.selectedFigure)
        assertEquals(1.9, (tapped as MapPoint).latitude, 0.01)
    }

    @Test
    fun createModeTapReportsThePoint() {
        controller.displayFigures(listOf(track("t1", 1)), true)
        // In create mode the same tap on the track goes to the create callback and selects
        // nothing.
        controller.enterCreateMode()
        tap(1.25, 2.25)
        assertEquals(2.25, (created as MapPoint).longitude, 0.01)
        assertNull(selected)
    }

    @Test
    fun aLocationFixShowsThePositionLayer() {
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        controller.enableMyLocation()
        val layer = view.map().layers().filterIsInstance<LifecycleTrackLayer>().single()
        // The position layer exists but stays disabled until a fix arrives; simulateLocation
        // followed by an idle delivers one.
        assertFalse(layer.isEnabled)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 1.5; longitude = 2.5; accuracy = 5f; time = System.currentTimeMillis() })
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(layer.isEnabled)
    }
}
