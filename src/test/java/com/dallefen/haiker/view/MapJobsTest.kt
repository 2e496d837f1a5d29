/*
 * Starts MainActivity with Robolectric, opens map 1 and drives the map's jobs through the
 * MapController's googleMap, its markers, polylines, camera and listeners. The helpers share
 * state: open sets started and map, grantLocation enables GPS, and fix advances fixTime and the
 * looper before sending each location. Each test calls startAppKoin before open, and grants any
 * permissions before open, so the map sees them when it starts. Asynchronous work is awaited with
 * waitFor, and repository reads run through offMain.
 */
package com.dallefen.haiker.view

import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.appcompat.app.AlertDialog
import app.event.MapController
import com.dallefen.haiker.R
import figures.FigureRepository
import com.dallefen.haiker.lists.idle
import com.dallefen.haiker.lists.offMain
import com.dallefen.haiker.lists.startAppKoin
import com.dallefen.haiker.lists.waitFor
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.TrackDialog
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.util.WaypointDialog
import com.dallefen.haiker.vm.GpsCreateState
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The map area's jobs (issue 8) from MainActivity, on the Google map stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapJobsTest {
    /**
     * Set by open; reading it before open throws UninitializedPropertyAccessException.
     */
    private lateinit var started: ActivityController<MainActivity>
    private lateinit var map: MapFragment

    /** MainActivity with its last opened map, then map 1 opened once more, as the drawer does. */
    private fun open() {
        // setup() takes the activity through create, start and resume, so it shows its last opened
        // map before map 1 is opened again.
        started = Robolectric.buildActivity(MainActivity::class.java).setup()
        started.get().openMap(1, false)
        idle()
        // The first MapFragment in the activity's manager; idling again lets its view and
        // controller settle before a test uses them.
        map = started.get().supportFragmentManager.fragments.first { it is MapFragment } as MapFragment
        idle()
    }

    @After
    fun tearDown() = stopKoin().let { }

    /**
     * The cast throws if the map runs another controller type, as the offline map does; that test
     * casts with as? instead.
     */
    private val controller get() = map.mapController as MapController

    private fun grantLocation(): LocationManager {
        val app = RuntimeEnvironment.getApplication()
        // Fine, coarse and background location are all granted, so recording can start without
        // asking.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION")
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // With the GPS provider enabled, the shadow LocationManager hands simulated locations to
        // registered listeners.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        return manager
    }

    /**
     * Starts at the wall clock; each fix adds 10 s, so fix times strictly increase, for example t,
     * t + 10 000, t + 20 000 ms.
     */
    private var fixTime = System.currentTimeMillis()

    /** One GPS fix, ten seconds after the last; it reaches the app's tracker. */
    private fun fix(manager: LocationManager, latitude: Double, longitude: Double) {
        fixTime += 10_000
        // The updates ask for a fix at most every few seconds.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10))
        // elapsedRealtimeNanos is read from SystemClock after idleFor, so it matches the advanced
        // shadow clock.
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { this.latitude = latitude; this.longitude = longitude; accuracy = 5f; time = fixTime; elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos() })
        // Returns only once the view model has taken this fix, so the caller's count check sees
        // it.
        waitFor { map.mapViewModel.gpsData.lastLocation?.latitude == latitude }
    }

    /**
     * The number of points in the track being recorded, or 0 when no track exists yet.
     */
    private val recorded get() = map.mapViewModel.gpsTrackCreator.trackLiveData.value?.points?.size ?: 0

    @Test
    fun waypointSavedThroughTheDialogShowsAsMarker() {
        startAppKoin()
        open()
        map.preferences.waypointTutShowed = true
        // The new waypoint is placed at the camera centre, which the check below finds by its
        // latitude 46.5.
        controller.centerOn(MapPoint(46.5, 11.8), false)
        // Marker count before the dialog, so the wait below needs at least one new marker.
        val markers = controller.googleMap.markers.size
        map.binding.addWaypointButton.performClick()
        idle()
        // The dialog is added to the activity's manager, the map fragment's parent manager, not to
        // the map's child manager.
        val dialog = map.parentFragmentManager.fragments.first { it is WaypointDialog } as WaypointDialog
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val figures = GlobalContext.get().get<FigureRepository>()
        // Waits until the repository holds a WayPoint for map 1, then waits separately for its
        // marker on the map.
        waitFor { offMain { figures.getMapFigures(1) }.any { it is com.dallefen.haiker.model.WayPoint } }
        waitFor { controller.googleMap.markers.size > markers }
        assertTrue(controller.googleMap.markers.any { Math.abs(it.position.latitude - 46.5) < 1e-6 })
    }

    @Test
    fun approximateLocationAloneShowsTheLocationLayer() {
        startAppKoin()
        // Only the coarse permission is granted, before open, so the map starts with approximate
        // location alone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION")
        open()
        assertTrue(controller.googleMap.isMyLocationEnabled)
    }

    @Test
    fun followedFixMovesTheCamera() {
        startAppKoin()
        val app = RuntimeEnvironment.getApplication()
        // Granted before open; unlike grantLocation, background location is not granted here.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        open()
        // With larger navigation buttons on, following enlarges the map's zoom and search buttons.
        map.preferences.increaseButtonSizeNavigation = true
        // A long click on the follow button is what starts following in this test.
        map.binding.followButton.performLongClick()
        idle()
        // Sent directly, without fix, so no looper time passes before the location arrives.
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 47.25; longitude = 11.4; accuracy = 5f; time = System.currentTimeMillis() })
        waitFor { Math.abs(controller.googleMap.cameraPosition.target.latitude - 47.25) < 1e-6 }
        assertEquals(11.4, controller.googleMap.cameraPosition.target.longitude, 1e-6)
        // With increaseButtonSizeNavigation set, following is expected to resize the zoom button
        // to large_button_size.
        assertEquals(map.resources.getDimensionPixelSize(R.dimen.large_button_size), map.binding.zoomInButton.layoutParams.width)
    }

    @Test
    fun recordingPausesContinuesAndSaves() {
        startAppKoin()
        val manager = grantLocation()
        open()
        map.binding.recordGpsButton.performClick()
        // The record button starts a permission screen; its intent is taken from the activity's
        // queue of started activities.
        val request = shadowOf(started.get()).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(request.component!!.className) as Class<android.app.Activity>, request).setup()
        // Recording controls exist only once the creator state is GpsCreateState.
        waitFor { map.mapViewModel.creatorState.value is GpsCreateState }
        val controls = map.binding.gpsRecordControls
        controls.startRecordingButton.performClick()
        idle()
        fix(manager, 47.0, 11.0)
        // One fix after start gives exactly one point.
        assertEquals(1, recorded)
        // A fix during the pause is not recorded; Continue records the next one.
        controls.pauseRecordingButton.performClick()
        idle()
        assertEquals(View.VISIBLE, controls.pausedGroup.visibility)
        fix(manager, 47.001, 11.0)
        assertEquals(1, recorded)
        controls.resumeRecordingButton.performClick()
        idle()
        assertEquals(View.VISIBLE, controls.pauseRecordingButton.visibility)
        fix(manager, 47.002, 11.0)
        // Only the first and third fixes are counted: 47.0 and 47.002, while 47.001 came during
        // the pause.
        assertEquals(2, recorded)
        map.binding.actionsToolbar.saveButton.performClick()
        idle()
        val dialog = map.parentFragmentManager.fragments.first { it is TrackDialog } as TrackDialog
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val figures = GlobalContext.get().get<FigureRepository>()
        // The saved track must hold exactly the unpaused latitudes in order, [47.0, 47.002].
        waitFor { offMain { figures.getMapFigures(1) }.any { it is Track && it.points.map { p -> p.latitude } == listOf(47.0, 47.002) } }
    }

    @Test
    fun onlyTheLastTappedFigureStaysHighlighted() {
        startAppKoin()
        open()
        waitFor { map.mapViewModel.currentMap.value != null }
        // Saved through the view model once the current map is loaded, so the waypoint belongs to
        // that map.
        map.mapViewModel.saveToDb(listOf(WayPoint("w", 1, "Hut", "", MapPoint(46.5, 11.8))), null)
        waitFor { controller.googleMap.markers.any { it.tag is WayPoint } }
        map.mapViewModel.saveToDb(listOf(Track(id = "t", name = "Ridge", description = "", coordinates = mutableListOf(MapPoint(46.4, 11.7), MapPoint(46.41, 11.71)), type = FigureType.Track)), null)
        waitFor { controller.googleMap.polylines.any { it.tag is Track } }
        // The waypoint's marker is still on the map after the track was saved.
        val marker = controller.googleMap.markers.first { it.tag is WayPoint }
        val line = controller.googleMap.polylines.first { it.tag is Track }
        // The track's unselected width, the base for the highlight checks.
        val width = line.width
        controller.googleMap.onPolylineClickListener.onPolylineClick(line)
        // Selecting the track widens its line.
        assertTrue(line.width > width)
        controller.googleMap.onMarkerClickListener.onMarkerClick(marker)
        idle()
        // Tapping the marker moves the selection, so the line goes back to its base width within
        // 0.01.
        assertEquals(width, line.width, 0.01f)
        assertEquals(View.VISIBLE, map.binding.waypointDetails.ctlLoc.visibility)
        // Its add-photo control shows its word.
        assertEquals(map.getString(R.string.add_photo_lists), map.binding.waypointDetails.addMediaText.text.toString())
        controller.googleMap.onPolylineClickListener.onPolylineClick(line)
        controller.googleMap.onMapClickListener.onMapClick(com.google.android.gms.maps.model.LatLng(46.0, 11.0))
        assertEquals(width, line.width, 0.01f)
        // A tap on empty map clears the selection after the track was selected again: base width,
        // and no selected figure.
        assertEquals(null, controller.selectedFigure)
    }

    @Test
    fun aTappedWaypointsPhotoShowsInThePanelsStrip() {
        startAppKoin()
        val file = File(RuntimeEnvironment.getApplication().filesDir, "a.jpg")
        // A 4 x 4 JPEG written before open, so the photo path exists when the waypoint is shown.
        file.outputStream().use { android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
        open()
        waitFor { map.mapViewModel.currentMap.value != null }
        // The photo's two path fields both point at the same file.
        map.mapViewModel.saveToDb(listOf(WayPoint("w", 1, "Hut", "", MapPoint(46.5, 11.8), photos = listOf(com.dallefen.haiker.model.Photo("a", file.path, file.path)))), null)
        waitFor { controller.googleMap.markers.any { it.tag is WayPoint } }
        controller.googleMap.onMarkerClickListener.onMarkerClick(controller.googleMap.markers.first { it.tag is WayPoint })
        idle()
        // The photo, then the add-photo tile.
        val strip = map.binding.waypointDetails.photosRecycler
        // Waits until the strip has laid out its first holder, since the adapter fills after the
        // tap.
        waitFor { strip.findViewHolderForAdapterPosition(0) != null }
        // One photo plus the add-photo tile makes two items.
        assertEquals(2, strip.adapter!!.itemCount)
        // The image loads after binding, so the drawable is awaited before the click.
        waitFor { strip.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.widget.ImageView>(R.id.image).drawable != null }
        // A tap on it opens the photo viewer.
        strip.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        // The viewer is added to the activity's manager, not the map's.
        assertTrue(started.get().supportFragmentManager.fragments.any { it is com.dallefen.haiker.photo.PhotoViewerFragment })
    }

    @Test
    fun followingPausedByAPanLeavesTheCamera() {
        startAppKoin()
        val manager = grantLocation()
        open()
        // A zoom of 12 is set first, so the check below can tell that following kept it.
        controller.googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomTo(12f))
        map.binding.followButton.performLongClick()
        idle()
        fix(manager, 47.25, 11.4)
        waitFor { Math.abs(controller.googleMap.cameraPosition.target.latitude - 47.25) < 1e-6 }
        // Following keeps the user's zoom.
        assertEquals(12f, controller.googleMap.cameraPosition.zoom, 0.01f)
        // A pan pauses following: the next fix leaves the camera where it is.
        controller.googleMap.onCameraMoveStartedListener.onCameraMoveStarted(1)
        idle()
        fix(manager, 47.3, 11.5)
        idle()
        // The camera stays at the first fix, 47.25, while 47.3 arrives.
        assertEquals(47.25, controller.googleMap.cameraPosition.target.latitude, 1e-6)
        // The follow button takes it up again, at the last fix.
        map.binding.followButton.performClick()
        // A plain click resumes following and moves to the latest fix, 47.3.
        waitFor { Math.abs(controller.googleMap.cameraPosition.target.latitude - 47.3) < 1e-6 }
    }

    @Test
    fun lastRegionIsRestoredAfterARestart() {
        startAppKoin()
        open()
        // The preference is set on the running map, before the camera move that should be
        // remembered.
        map.preferences.focusLastVisibleRegion = true
        controller.googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(com.google.android.gms.maps.model.LatLng(45.0, 7.0), 12f))
        idle()
        // Pausing, stopping and destroying the activity lets the map store its region; open then
        // builds a new activity and fragment.
        started.pause().stop().destroy()
        open()
        // The new controller may still be null while waiting; the region only has to be restored
        // within 0.01 degrees.
        waitFor { map.mapController != null && Math.abs(controller.googleMap.cameraPosition.target.latitude - 45.0) < 0.01 }
        assertEquals(7.0, controller.googleMap.cameraPosition.target.longitude, 0.01)
    }

    @Test
    fun unsavedRecordingContinuesAfterARestart() {
        startAppKoin()
        val manager = grantLocation()
        val cache = RuntimeEnvironment.getApplication().cacheDir
        // Two points, one JSON object per line with a trailing newline, written to the cache
        // before open, so the map finds an unsaved recording at start.
        File(cache, "recording.txt").writeText(listOf(MapPoint(48.0, 17.0), MapPoint(48.001, 17.001)).joinToString("\n") { Gson().toJson(it) } + "\n")
        open()
        // The prompt of the map that MainActivity shows.
        val title = map.getString(R.string.unfinished_recording_title)
        // The last shown AlertDialog whose title matches, which is the one from the map that
        // MainActivity shows.
        val prompt = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last { it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text == title }
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { map.mapViewModel.creatorState.value is GpsCreateState }
        waitFor { map.mapViewModel.gpsTrackCreator.trackLiveData.value?.points?.size == 2 }
        // Continuing leaves the cache file in place.
        assertTrue(File(cache, "recording.txt").exists())
        assertEquals(48.001, map.mapViewModel.gpsTrackCreator.trackLiveData.value!!.points.last().latitude, 1e-9)
        // Location updates run again: the next fix is recorded.
        fix(manager, 48.002, 17.002)
        // The two restored points plus the new fix give three.
        assertEquals(3, recorded)
    }

    /**
     * Each call opens a new selector sheet and returns the newest one in the map's child manager.
     */
    private fun mapTypeSheet(): MapSelectionBottomSheet {
        map.showMapTypeSelector(null)
        idle()
        return map.childFragmentManager.fragments.last { it is MapSelectionBottomSheet } as MapSelectionBottomSheet
    }

    private fun pickMap(position: Int) {
        val list = mapTypeSheet().binding.mapList
        val adapter = list.adapter!!
        // A holder is created and bound by hand, so no RecyclerView layout is needed; positions
        // follow the adapter's order of entries.
        adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView.performClick()
        idle()
    }

    @Test
    fun mapTypeSheetSwitchesToTilesAndBackAndAddsACustomOverlay() {
        startAppKoin()
        open()
        // Pro is set before any map type is picked.
        CryptoPreferences(map.requireContext()).setPro(true)
        pickMap(4) // OpenStreetMap tiles
        waitFor { (map.mapController as? MapController)?.googleMap?.tileOverlays?.isNotEmpty() == true }
        pickMap(1) // Google Satellite
        // Leaving tiles removes every tile overlay, and mapType 2 is GoogleMap.MAP_TYPE_SATELLITE.
        waitFor { (map.mapController as? MapController)?.googleMap?.let { it.tileOverlays.isEmpty() && it.mapType == 2 } == true }
        mapTypeSheet().binding.selectButton.performClick()
        idle()
        val add = map.childFragmentManager.fragments.last { it is AddCustomOverlayBottomSheet } as AddCustomOverlayBottomSheet
        add.binding.nameInput.setText("Hills")
        add.binding.urlInput.setText("https://tiles.example.com/hills.png")
        // A URL without the {z}, {x} and {y} placeholders keeps save disabled and shows the
        // placeholder error.
        assertFalse(add.binding.saveButton.isEnabled)
        assertEquals(map.getString(R.string.custom_map_url_placeholders), add.binding.urlInputLayout.error.toString())
        add.binding.urlInput.setText("https://tiles.example.com/{z}/{x}/{y}.png")
        assertTrue(add.binding.saveButton.isEnabled)
        assertEquals(null, add.binding.urlInputLayout.error)
        add.binding.saveButton.performClick()
        idle()
        // The saved list holds just the new overlay's name.
        assertEquals(listOf("Hills"), map.preferences.customOverlays.map { it.name })
    }
    @Test
    fun editingACustomOverlayReplacesIt() {
        startAppKoin()
        open()
        // Stored before the sheet opens, so the list includes it at position 6.
        map.preferences.saveCustomOverlay(com.dallefen.haiker.tiles.CustomMapOverlay("hills", "Hills", "https://a.example.com/{z}/{x}/{y}.png"))
        val list = mapTypeSheet().binding.mapList
        val adapter = list.adapter!!
        // A long click, not a click, opens the entry for editing.
        adapter.createViewHolder(list, adapter.getItemViewType(6)).also { adapter.bindViewHolder(it, 6) }.itemView.performLongClick()
        idle()
        val edit = map.childFragmentManager.fragments.last { it is AddCustomOverlayBottomSheet } as AddCustomOverlayBottomSheet
        edit.binding.nameInput.setText("High hills")
        edit.binding.saveButton.performClick()
        idle()
        // The id and URL stay; only the name changes, and the list still holds one entry.
        assertEquals(listOf(com.dallefen.haiker.tiles.CustomMapOverlay("hills", "High hills", "https://a.example.com/{z}/{x}/{y}.png")), map.preferences.customOverlays)
    }
    @Test
    fun tappedMapNameOpensQuickSelectionAndTheTappedMap() {
        startAppKoin()
        open()
        // A second map is inserted straight through the DAO, off the main thread.
        offMain { GlobalContext.get().get<com.dallefen.haiker.db.FiguresDao>().insertGroup(com.dallefen.haiker.model.MyMap(name = "Lakes")) }
        // The title shows map 1's name once the map is loaded.
        waitFor { started.get().title == "My Map" }
        val toolbar = started.get().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        // The toolbar's title TextView is found by its text and clicked.
        toolbar.children.first { it is TextView && it.text == "My Map" }.performClick()
        waitFor { map.childFragmentManager.fragments.any { it is QuickMapSelectionBottomSheet } }
        val list = map.childFragmentManager.fragments.first { it is QuickMapSelectionBottomSheet }.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as com.dallefen.haiker.adapter.MapListAdapter
        // The quick selection lists "Lakes" before "My Map".
        assertEquals(listOf("Lakes", "My Map"), adapter.currentList.map { it.name })
        // Position 0 is "Lakes".
        adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, 0) }.itemView.performClick()
        waitFor { started.get().title == "Lakes" && map.mapViewModel.currentMap.value?.name == "Lakes" }
        // The CSV export's fields screen opens above the map with its own title: a tap on it opens no sheet.
        map.onOptionsItemSelected(org.robolectric.fakes.RoboMenuItem(R.id.export))
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, com.dallefen.haiker.FileType.values().indexOf(com.dallefen.haiker.FileType.CSV), 0)
        idle()
        val sheets = map.childFragmentManager.fragments.count { it is QuickMapSelectionBottomSheet }
        toolbar.children.first { it is TextView }.performClick()
        idle()
        // The sheet count must not grow after the title tap while the export screen is shown.
        assertEquals(sheets, map.childFragmentManager.fragments.count { it is QuickMapSelectionBottomSheet })
    }
    @Test
    fun offlineMapBuildsTheAreasMesh() {
        startAppKoin()
        val failures = mutableListOf<Throwable>()
        // Exceptions thrown on worker threads are collected here instead of being lost, so the
        // test can assert none happened.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(failures) { failures.add(e) } }
        val area = com.dallefen.haiker.model.Track("a", "Meadow", "", groupId = 1, type = com.dallefen.haiker.model.FigureType.Area,
            coordinates = mutableListOf(MapPoint(46.0, 11.0), MapPoint(46.0, 11.01), MapPoint(46.01, 11.01), MapPoint(46.01, 11.0)))
        offMain { GlobalContext.get().get<FigureRepository>().saveFigures(area) }
        // Offline is selected before open, so the map starts with the offline controller.
        com.dallefen.haiker.db.Preferences(RuntimeEnvironment.getApplication()).selectedMapType = com.dallefen.haiker.tiles.SelectedMapType.Offline
        open()
        // Read anew on each call, since the controller may be missing or replaced while the map
        // loads.
        val offline = { map.mapController as? app.map.overlay.TrackMapController }
        waitFor { offline()?.areas?.isNotEmpty() == true }
        offline()!!.centerOn(MapPoint(46.005, 11.005), false)
        // no GL renderer polls the layer's worker here: the test waits for its finished task
        val worker = org.oscim.layers.vector.AbstractVectorLayer::class.java.getDeclaredField("mWorker")
            .apply { isAccessible = true }.get(offline()!!.areas.single().layer) as org.oscim.utils.async.SimpleWorker<*>
        // Stops on a finished task or on the first collected failure, whichever comes first.
        waitFor { worker.poll() != null || failures.isNotEmpty() }
        // Resets the global handler; the check follows, so a failure is reported through the
        // assertion.
        Thread.setDefaultUncaughtExceptionHandler(null)
        assertEquals(listOf<Throwable>(), failures)
    }
}
