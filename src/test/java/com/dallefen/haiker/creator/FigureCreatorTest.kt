/*
 * Robolectric tests of FigureCreator editing and TrackSplitter splitting against MapController on
 * a GoogleMap. Every controller callback is null, and Koin is started per test.
 */
package com.dallefen.haiker.creator

import android.app.Application
import android.graphics.Color
import android.os.Looper
import app.event.MapController
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.tiles.MapsListProvider
import com.dallefen.haiker.util.ConversionManager
import com.github.pengrad.mapscaleview.MapScaleView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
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

/** Drawing and splitting on the Google map controller over the stand-in map. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FigureCreatorTest {
    private val app = RuntimeEnvironment.getApplication()
    private val preferences = Preferences(app)
    private lateinit var map: GoogleMap
    private lateinit var controller: MapController
    /**
     * Four points 0.001° apart going north, from 48.000 to 48.003, at longitude 17.
     */
    private val points = List(4) { MapPoint(48.0 + it / 1000.0, 17.0) }

    @Before
    fun setUp() {
        startKoin { androidContext(app) }
        MapView(app).getMapAsync { map = it }
        shadowOf(Looper.getMainLooper()).idle()
        controller = MapController(app, map, MapsListProvider.googleNormal, preferences, MapScaleView(app),
            null, null, null, null, null, null, null, null)
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun drawDragDeleteAndUndoPastTheFirstPoint() {
        val creator = FigureCreator(preferences)
        // The figure starts with an empty name and no points; points are then added one per
        // addPoint call.
        creator.createFigure("", emptyList(), controller, FigureType.Track, Color.BLUE)
        points.take(3).forEach { creator.addPoint(it, controller, false) }
        val figure = creator.figureLiveData.value!!
        // Each point's figureId addresses it in the later edits.
        val ids = figure.points.map { it.figureId }

        creator.updatePoint(points[3], ids[1])
        creator.removePoints(listOf(ids[2]))
        // After moving the second point onto points[3] and removing the third, only p0 and p3
        // remain. timeStamp is nulled so that only positions are compared.
        assertEquals(listOf(points[0], points[3]), figure.points.map { it.point.copy(timeStamp = null) })

        creator.undo(controller)
        // Undoing the removal puts p2 back at the end, not at its old index.
        assertEquals(listOf(points[0], points[3], points[2]), creator.figureLiveData.value!!.points.map { it.point.copy(timeStamp = null) })
        // Six more undos exceed the remaining move and three additions. They leave no points but
        // keep the colour.
        repeat(6) { creator.undo(controller) }
        assertEquals(emptyList<MapPoint>(), creator.figureLiveData.value!!.points)
        assertEquals(Color.BLUE, creator.figureLiveData.value!!.color)
    }

    @Test
    fun splitIsRefusedAtAnEndAndSharesTheInnerPoint() {
        val splitter = TrackSplitter(app, ConversionManager(preferences))
        splitter.setTrack(Track("t", "T", "", coordinates = points.toMutableList(), type = FigureType.Track), controller)
        val ids = splitter.points.map { it.figureId }

        // A split at the last point is refused with null and the wrong-position tip.
        assertNull(splitter.splitTrackAt(ids.last()))
        assertEquals(app.getString(R.string.split_tip_wrong_pos), splitter.messageLiveData.value!!.text)

        // Splitting at index 1 gives p0, p1 and p1, p2, p3: the split point belongs to both
        // halves.
        val (first, second) = splitter.splitTrackAt(ids[1])!!
        assertEquals(points.take(2), first.map { it.point })
        assertEquals(points.drop(1), second.map { it.point })
    }
}
