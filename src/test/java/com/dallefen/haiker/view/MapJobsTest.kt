package com.dallefen.haiker.view

import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.event.MapController
import com.dallefen.haiker.R
import figures.FigureRepository
import com.dallefen.haiker.lists.idle
import com.dallefen.haiker.lists.offMain
import com.dallefen.haiker.lists.startAppKoin
import com.dallefen.haiker.lists.waitFor
import com.dallefen.haiker.model.MapPoint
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
    private lateinit var started: ActivityController<MainActivity>
    private lateinit var map: MapFragment

    private fun open() {
        started = Robolectric.buildActivity(MainActivity::class.java).setup()
        started.get().openMap(1, false)
        idle()
        map = started.get().supportFragmentManager.fragments.first { it is MapFragment } as MapFragment
        idle()
    }

    @After
    fun tearDown() = stopKoin().let { }

    private val controller get() = map.mapController as MapController

    @Test
    fun waypointSavedThroughTheDialogShowsAsMarker() {
        startAppKoin()
        open()
        map.preferences.waypointTutShowed = true
        controller.centerOn(MapPoint(46.5, 11.8), false)
        val markers = controller.googleMap.markers.size
        map.binding.addWaypointButton.performClick()
        idle()
        val dialog = map.parentFragmentManager.fragments.first { it is WaypointDialog } as WaypointDialog
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val figures = GlobalContext.get().get<FigureRepository>()
        waitFor { offMain { figures.getMapFigures(1) }.any { it is com.dallefen.haiker.model.WayPoint } }
        waitFor { controller.googleMap.markers.size > markers }
        assertTrue(controller.googleMap.markers.any { Math.abs(it.position.latitude - 46.5) < 1e-6 })
    }

    @Test
    fun followedFixMovesTheCamera() {
        startAppKoin()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        open()
        map.binding.followButton.performLongClick()
        idle()
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 47.25; longitude = 11.4; accuracy = 5f; time = System.currentTimeMillis() })
        waitFor { Math.abs(controller.googleMap.cameraPosition.target.latitude - 47.25) < 1e-6 }
        assertEquals(11.4, controller.googleMap.cameraPosition.target.longitude, 1e-6)
    }

    @Test
    fun lastRegionIsRestoredAfterARestart() {
        startAppKoin()
        open()
        map.preferences.focusLastVisibleRegion = true
        controller.googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(com.google.android.gms.maps.model.LatLng(45.0, 7.0), 12f))
        idle()
        started.pause().stop().destroy()
        open()
        waitFor { map.mapController != null && Math.abs(controller.googleMap.cameraPosition.target.latitude - 45.0) < 0.01 }
        assertEquals(7.0, controller.googleMap.cameraPosition.target.longitude, 0.01)
    }

    @Test
    fun unsavedRecordingContinuesAfterARestart() {
        startAppKoin()
        val cache = RuntimeEnvironment.getApplication().cacheDir
        File(cache, "recording.txt").writeText(listOf(MapPoint(48.0, 17.0), MapPoint(48.001, 17.001)).joinToString("\n") { Gson().toJson(it) } + "\n")
        open()
        // The prompt of the map that openMap shows (the start screen shows one of its own).
        val title = map.getString(R.string.unfinished_recording_title)
        val prompt = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last { it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text == title }
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { map.mapViewModel.creatorState.value is GpsCreateState }
        waitFor { map.mapViewModel.gpsTrackCreator.trackLiveData.value?.points?.size == 2 }
        assertTrue(File(cache, "recording.txt").exists())
        assertEquals(48.001, map.mapViewModel.gpsTrackCreator.trackLiveData.value!!.points.last().latitude, 1e-9)
    }

    private fun mapTypeSheet(): MapSelectionBottomSheet {
        map.showMapTypeSelector(null)
        idle()
        return map.childFragmentManager.fragments.last { it is MapSelectionBottomSheet } as MapSelectionBottomSheet
    }

    private fun pickMap(position: Int) {
        val list = mapTypeSheet().binding.mapList
        val adapter = list.adapter!!
        adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView.performClick()
        idle()
    }

    @Test
    fun mapTypeSheetSwitchesToTilesAndBackAndAddsACustomOverlay() {
        startAppKoin()
        open()
        CryptoPreferences(map.requireContext()).setPro(true)
        pickMap(4) // OpenStreetMap tiles
        waitFor { (map.mapController as? MapController)?.googleMap?.tileOverlays?.isNotEmpty() == true }
        pickMap(1) // Google Satellite
        waitFor { (map.mapController as? MapController)?.googleMap?.let { it.tileOverlays.isEmpty() && it.mapType == 2 } == true }
        mapTypeSheet().binding.selectButton.performClick()
        idle()
        val add = map.childFragmentManager.fragments.last { it is AddCustomOverlayBottomSheet } as AddCustomOverlayBottomSheet
        add.binding.nameInput.setText("Hills")
        add.binding.urlInput.setText("https://tiles.example.com/hills.png")
        assertFalse(add.binding.saveButton.isEnabled)
        assertEquals(map.getString(R.string.custom_map_url_placeholders), add.binding.urlInputLayout.error.toString())
        add.binding.urlInput.setText("https://tiles.example.com/{z}/{x}/{y}.png")
        assertTrue(add.binding.saveButton.isEnabled)
        assertEquals(null, add.binding.urlInputLayout.error)
        add.binding.saveButton.performClick()
        idle()
        assertEquals(listOf("Hills"), map.preferences.customOverlays.map { it.name })
    }
    @Test
    fun offlineMapBuildsTheAreasMesh() {
        startAppKoin()
        val failures = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(failures) { failures.add(e) } }
        val area = com.dallefen.haiker.model.Track("a", "Meadow", "", groupId = 1, type = com.dallefen.haiker.model.FigureType.Area,
            coordinates = mutableListOf(MapPoint(46.0, 11.0), MapPoint(46.0, 11.01), MapPoint(46.01, 11.01), MapPoint(46.01, 11.0)))
        offMain { GlobalContext.get().get<FigureRepository>().saveFigures(area) }
        com.dallefen.haiker.db.Preferences(RuntimeEnvironment.getApplication()).selectedMapType = com.dallefen.haiker.tiles.SelectedMapType.Offline
        open()
        val offline = { map.mapController as? app.map.overlay.TrackMapController }
        waitFor { offline()?.areas?.isNotEmpty() == true }
        offline()!!.centerOn(MapPoint(46.005, 11.005), false)
        // no GL renderer polls the layer's worker here: the test waits for its finished task
        val worker = org.oscim.layers.vector.AbstractVectorLayer::class.java.getDeclaredField("mWorker")
            .apply { isAccessible = true }.get(offline()!!.areas.single().layer) as org.oscim.utils.async.SimpleWorker<*>
        waitFor { worker.poll() != null || failures.isNotEmpty() }
        Thread.setDefaultUncaughtExceptionHandler(null)
        assertEquals(listOf<Throwable>(), failures)
    }
}
