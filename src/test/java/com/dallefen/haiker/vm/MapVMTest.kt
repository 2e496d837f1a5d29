/*
 * Robolectric tests that drive MapVM, and MapFiguresVM for copy and move, against a real figures
 * DAO. Each test calls a view-model action and then waits on the figures LiveData until an
 * emission matches, or reads the DAO back directly. All collaborators share one Preferences and
 * ConversionManager. The GpsTrackCreator is kept in a field so a test can seed its cache file and
 * inspect its track. Figure-creation and recording steps drain the main looper by hand, because
 * their results are posted there.
 */
package com.dallefen.haiker.vm

import android.app.Application
import android.graphics.Color
import android.os.Looper
import app.ui.GpsInfoBuilder
import com.dallefen.haiker.creator.CacheWriter
import com.dallefen.haiker.creator.FigureCreator
import com.dallefen.haiker.creator.GpsTrackCreator
import com.dallefen.haiker.creator.TrackSplitter
import com.dallefen.haiker.creator.models.MapMarker
import com.dallefen.haiker.db.AppDatabase
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.db.await
import com.dallefen.haiker.db.io
import com.dallefen.haiker.db.track
import com.dallefen.haiker.db.waypoint
import com.dallefen.haiker.export.exporter.Exporter
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.ConversionManager
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.util.CsvExportLimiter
import com.dallefen.haiker.util.ListMapFigureFactory
import com.dallefen.haiker.util.LocationTracker
import com.dallefen.haiker.util.PhotoManager
import com.dallefen.haiker.util.UniqueFigureLoader
import com.google.gson.Gson
import figures.FigureRepository
import figures.FiguresDaoHolder
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Map screen edits through MapVM (and the figure list's copy/move) on a real database. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapVMTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dao = AppDatabase.getDatabase(app, null).figuresDao()
    private val repository = FigureRepository(dao)
    private val preferences = Preferences(app)
    private val conversion = ConversionManager(preferences)
    private val exporter = Exporter(app, PhotoManager(app), CsvExportLimiter(app), CryptoPreferences(app))
    private val recorder = GpsTrackCreator(CacheWriter(app, MainScope()))
    private val vm = MapVM(repository, FiguresDaoHolder(dao), GpsInfoBuilder(app, conversion), preferences, conversion,
        UniqueFigureLoader(repository), LocationTracker(app, 1.0), exporter, FigureCreator(preferences), recorder,
        TrackSplitter(app, conversion))
    /**
     * Blocks until the view model publishes its current map. That map's id is the group every
     * figure in these tests is stored under.
     */
    private val mapId = vm.currentMap.await { it != null }!!.id

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Waits for the first figures list that passes check and returns it, so an assertion is not
     * satisfied by an older emission.
     */
    private fun figures(check: (List<MapFigure>) -> Boolean) = vm.figures.await(check)
    /**
     * Reads a track straight from the DAO; the !! fails the test if it is missing.
     */
    private fun stored(id: String) = io { dao.getTrack(id) }!!

    @Test
    fun waypointIsAddedEditedAndDeleted() {
        vm.addWaypoint(WayPoint("w", name = "Hut", description = "", coordinate = MapPoint(48.0, 17.0)))
        // single() also checks that exactly one figure exists.
        val added = figures { it.isNotEmpty() }.single() as WayPoint
        assertEquals(mapId, added.groupId)

        // The edit is a copy of the stored waypoint, so its id and groupId stay the same.
        vm.updateWaypoint(added.copy(name = "Spring", description = "cold water"))
        figures { (it.single() as WayPoint).name == "Spring" }
        vm.deleteWaypoint(added)
        figures { it.isEmpty() }
    }

    @Test
    fun drawnAreaIsSavedWithNameDescriptionAndColour() {
        // Switches the creator into area mode; the looper is drained before any points are added.
        vm.startFigureCreation(FigureType.Area)
        idle()
        // A marker that does nothing. addEntry needs one, but this test only reads the collected
        // points.
        val marker = object : MapMarker {
            override fun setPosition(location: MapPoint) {}
            override fun setVisible(visible: Boolean) {}
            override fun remove() {}
            override fun getId() = ""
        }
        // For i = 0, 1, 2 the points are (48.00, 17.00), (48.01, 17.01) and (48.02, 17.00).
        // Latitude steps by 0.01 while longitude alternates, giving three corners that do not lie
        // on a line.
        List(3) { MapPoint(48.0 + it / 100.0, 17.0 + it % 2 / 100.0) }.forEachIndexed { i, p -> vm.figureCreator.addEntry("p$i", p, marker, true) }
        val points = vm.figureCreator.figureLiveData.value!!.points.map { it.point }

        // What the save dialog hands over: name, description, colour and the drawn points.
        val saved = CountDownLatch(1)
        // The save callback counts down the latch; the wait below proves the save finished within
        // five seconds.
        vm.saveToDb(listOf(Track("a", "Lake", "shore path", Color.GREEN, coordinates = points.toMutableList(), type = FigureType.Area))) { saved.countDown() }
        vm.closeTrackCreation()
        idle()
        assertTrue(saved.await(5, TimeUnit.SECONDS))
        // Closing creation returns the creator to the overview state.
        assertEquals(OverviewState.INSTANCE, vm.creatorState.value)

        val area = figures { it.isNotEmpty() }.single() as Track
        // All fields are compared as one list, so a failure prints every value.
        assertEquals(listOf("Lake", "shore path", Color.GREEN, FigureType.Area, points, mapId),
            listOf(area.name, area.description, area.getColor(), area.type, area.points, area.groupId))
    }

    @Test
    fun trackIsConvertedToAreaAndBackAndReversed() {
        // Appends a point with altitude and a timestamp of 9000 ms; the reverse check below relies
        // on it.
        val t = track("t", mapId).apply { coordinates.add(MapPoint(1.7, 2.9, 9.0, Date(9000))) }
        io { dao.insertTracks(t) }
        // A true result means the conversion was accepted; the test then waits for the stored type
        // to change.
        assertTrue(vm.convertTrackToArea(t))
        figures { (it.single() as Track).type == FigureType.Area }
        // Reloads the track so the conversion back starts from the area as it was saved.
        assertTrue(vm.convertAreaToTrack(stored("t")))
        figures { (it.single() as Track).type == FigureType.Track }

        // An area needs three points.
        assertFalse(vm.convertTrackToArea(track("short", mapId)))

        // Once reversed, the appended point with latitude 1.7 comes first. The expected list is
        // the original reversed, with every timestamp set to Date(9000).
        vm.reverse(stored("t"))
        val reversed = figures { (it.single() as Track).points.first().latitude == 1.7 }.single() as Track
        assertEquals(t.points.reversed().map { it.copy(timeStamp = Date(9000)) }, reversed.points)
    }

    @Test
    fun duplicatesAreFoundAndDeletedAndFiguresHidden() {
        val first = track("a", mapId)
        // a and b are built the same way, while c loses its first coordinate, so only b is
        // reported as a duplicate.
        io { dao.insertTracks(first, track("b", mapId), track("c", mapId).apply { coordinates.removeAt(0) }) }
        vm.findDuplicates(mapId)
        val found = (vm.dialogEvent.await { it is DuplicatesFound } as DuplicatesFound).duplicates
        assertEquals(listOf("b"), found.map { (it as Track).getId() })

        vm.deleteDuplicates(app, found.map { it as MapFigure })
        // The success message is formatted with a count of 1 deleted figure.
        assertEquals(app.getString(com.dallefen.haiker.R.string.error_message_delete_duplicates_success, 1), vm.errorMessages.await())
        figures { list -> list.map { it.getId() }.toSet() == setOf("a", "c") }

        // Hiding and showing are checked on every figure of the map.
        vm.changeFiguresVisibility(false)
        figures { list -> list.none { it.isVisible } }
        vm.changeFiguresVisibility(true)
        figures { list -> list.all { it.isVisible } }
    }

    @Test
    fun unsavedRecordingIsResumed() {
        val fixes = listOf(MapPoint(48.1, 17.1, 130.0, Date(1000)), MapPoint(48.2, 17.2, 140.0, Date(2000)))
        // Writes each fix as one JSON line into the recorder's cache file, the form the resumed
        // track is read from.
        recorder.cacheWriter.file.writeText(fixes.joinToString("") { Gson().toJson(it) + "\n" })
        vm.continueNotSavedGpsTrack()
        idle()
        assertEquals(fixes, recorder.trackLiveData.value!!.points)
        // Resuming puts the screen into GPS creation state and turns recording on.
        assertEquals(GpsCreateState.INSTANCE, vm.creatorState.value)
        assertTrue(vm.gpsData.isRecording)

        // A fix arriving while recording is added to the resumed track.
        vm.gpsData.dispatchLocation(android.location.Location("gps").apply { latitude = 48.3; longitude = 17.3 })
        idle()
        assertEquals(3, recorder.trackLiveData.value!!.points.size)
    }

    @Test
    fun figuresAreCopiedOrMovedToAnotherMap() {
        // insertGroup returns the new row id, which is narrowed to Int to serve as the map id.
        val other = io { dao.insertGroup(MyMap(name = "Other")) }.toInt()
        val list = MapFiguresVM(repository, FiguresDaoHolder(dao), ListMapFigureFactory(app, conversion), exporter)
        val figures = listOf(track("t", mapId), waypoint("w", mapId))
        io { dao.insertTracks(figures[0] as Track); dao.insertWaypoints(figures[1] as WayPoint) }

        // With false the figures are copied: the other map reaches two figures and the current map
        // keeps its own.
        list.copyFigures(app, figures, other, false)
        repository.loadFiguresLive(other).await { it.size == 2 }
        // With true they are moved: the other map reaches four figures and the current map ends up
        // empty.
        list.copyFigures(app, figures, other, true)
        repository.loadFiguresLive(other).await { it.size == 4 }
        figures { it.isEmpty() }
    }
}
