/*
 * Exercises the map screen as MainActivity opens it: @Before starts Koin, builds the activity and
 * opens map 1 for each test. The tests drive the map through its binding and the MapController's
 * googleMap and its listeners. They cover zooming, drawing and editing tracks point by point or by
 * free drawing, panels of tapped tracks, GPS recording, screenshots, splitting, copying
 * coordinates, map types, titles, location layer, lists from My maps and the bottom menu. Drawn
 * figures are saved with saveDrawnTrack, which reads results back from the FigureRepository off
 * the main thread.
 */
package com.dallefen.haiker.view

import android.app.Application
import app.event.MapController
import com.dallefen.haiker.R
import com.dallefen.haiker.lists.idle
import com.dallefen.haiker.lists.startAppKoin
import com.dallefen.haiker.lists.waitFor
import com.dallefen.haiker.model.Track
import android.view.View
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.util.TrackDialog
import com.dallefen.haiker.vm.CreateState
import com.dallefen.haiker.vm.GpsCreateState
import android.location.LocationManager
import android.content.Context
import com.dallefen.draw.ScreenshotActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.dallefen.haiker.creator.models.MarkerWrapper
import com.dallefen.haiker.dialog.MarkingModeSelectionBottomSheet
import com.dallefen.haiker.lists.offMain
import com.dallefen.haiker.vm.SplitState
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import figures.FigureRepository
import org.koin.core.context.GlobalContext
import android.content.ClipboardManager
import com.dallefen.haiker.adapter.ExpandAction
import com.dallefen.haiker.adapter.MapCountAdapter
import com.dallefen.haiker.FileType
import com.google.android.material.navigation.NavigationView
import org.robolectric.shadows.ShadowLog
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.core.view.children
import com.google.android.material.floatingactionbutton.FloatingActionButton

/** The map screen as MainActivity opens it, on the Google map stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapScreenTest {
    private lateinit var activity: MainActivity
    private lateinit var map: MapFragment

    @Before
    fun open() {
        // Koin is started before the activity is built, since the activity's setup needs it;
        // tearDown stops it after each test.
        startAppKoin()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // openMap is called after setup, as in MapJobsTest, so each test starts on map 1.
        activity.openMap(1, false)
        idle()
        map = activity.supportFragmentManager.fragments.first { it is MapFragment } as MapFragment
        idle()
    }

    @After
    fun tearDown() = stopKoin().let { }

    /**
     * The cast throws if the map runs a controller of another type.
     */
    private val controller get() = map.mapController as MapController

    @Test
    fun zoomButtonsStepTheCamera() {
        val zoom = controller.googleMap.cameraPosition.zoom
        map.binding.zoomInButton.performClick()
        // Each zoom click changes the camera zoom by exactly 1.
        assertEquals(zoom + 1, controller.googleMap.cameraPosition.zoom, 0.01f)
        map.binding.zoomOutButton.performClick()
        assertEquals(zoom, controller.googleMap.cameraPosition.zoom, 0.01f)
    }

    @Test
    fun drawnTrackIsOfferedForSaving() {
        map.binding.addTrackButton.performClick()
        idle()
        assertTrue(map.mapViewModel.creatorState.value is CreateState)
        // The first point is marked at the starting centre, the second after moving to 48.1, 17.1,
        // giving two points.
        map.binding.markPoint.performClick()
        controller.centerOn(MapPoint(48.1, 17.1), false)
        map.binding.markPoint.performClick()
        idle()
        assertEquals(2, map.mapViewModel.figureCreator.figureLiveData.value!!.points.size)
        // The create buttons sit below the toolbar, not over its close button and distance.
        val y = { v: View -> IntArray(2).also { v.getLocationInWindow(it) }[1] }
        // The mark button's top must be at or below the toolbar's bottom edge.
        assertTrue(y(map.binding.markPoint) >= y(map.binding.actionsToolbar.root) + map.binding.actionsToolbar.root.height)
        // The toolbar shows the distance of the drawn points; save opens the track dialog.
        assertTrue(map.binding.actionsToolbar.infoText.text.startsWith(map.getString(R.string.mapDistance)))
        map.binding.actionsToolbar.saveButton.performClick()
        idle()
        val dialog = map.parentFragmentManager.fragments.first { it is TrackDialog } as TrackDialog
        // Its save button is tall enough to show its word.
        val save = dialog.dialog!!.findViewById<android.widget.Button>(R.id.saveBtn)
        // The text area left after top and bottom padding must hold at least one line.
        assertTrue(save.height - save.totalPaddingTop - save.totalPaddingBottom >= save.lineHeight)
        // Opening the dialog leaves the drawn figure a Track.
        assertEquals(FigureType.Track, map.mapViewModel.figureCreator.figureLiveData.value!!.type)
    }

    @Test
    fun tappedTrackShowsItsPanel() {
        waitFor { map.mapViewModel.currentMap.value != null }
        // Three points with altitudes 100, 120 and 110, so the panel has elevations to show.
        val points = mutableListOf(MapPoint(48.0, 17.0, 100.0), MapPoint(48.01, 17.0, 120.0), MapPoint(48.02, 17.01, 110.0))
        map.mapViewModel.saveToDb(listOf(Track(id = "t1", name = "Ridge", description = "", coordinates = points, type = FigureType.Track)), null)
        waitFor { controller.googleMap.polylines.isNotEmpty() }
        controller.googleMap.onPolylineClickListener.onPolylineClick(controller.googleMap.polylines.first())
        // The panel's details appear after the polyline tap, so visibility is awaited rather than
        // checked at once.
        waitFor { map.binding.trackChart.detailsLayout.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, map.binding.trackChart.root.visibility)
        assertEquals("Ridge", map.binding.trackChart.nameText.text.toString())
        assertTrue(map.binding.trackChart.infoText.text.isNotEmpty())
    }

    @Test
    fun gpsRecordingStartsWithThePermission() {
        val app = activity.application
        // Granted before the button is clicked, so the permission screen can answer at once.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION")
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        map.binding.recordGpsButton.performClick()
        // The permission screen answers with the granted permissions.
        val request = shadowOf(activity).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(request.component!!.className) as Class<android.app.Activity>, request).setup()
        waitFor { map.mapViewModel.creatorState.value is GpsCreateState }
        assertEquals(View.VISIBLE, map.binding.gpsPanel.visibility)
        map.binding.gpsRecordControls.startRecordingButton.performClick()
        idle()
        // Starting a recording shows the pause button.
        assertEquals(View.VISIBLE, map.binding.gpsRecordControls.pauseRecordingButton.visibility)
        // Closing the recording confirms, then stops it.
        map.binding.actionsToolbar.closeButton.performClick()
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // After the confirmation the recorded track is cleared from the creator.
        waitFor { map.mapViewModel.gpsTrackCreator.trackLiveData.value == null }
    }

    @Test
    fun screenshotOpensTheDrawingScreen() {
        map.onOptionsItemSelected(RoboMenuItem(R.id.screenshot))
        // Polls up to 20 times, sleeping 50 ms and draining the looper each time, since the
        // activity can start later than the menu call returns.
        repeat(20) { if (shadowOf(activity).peekNextStartedActivity() == null) { Thread.sleep(50); idle() } }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ScreenshotActivity::class.java.name, intent.component!!.className)
        // The drawing screen receives the screenshot's path, ending in .png, in its "image" extra.
        assertTrue(intent.getStringExtra("image")!!.endsWith(".png"))
    }

    /** Saves the figure being drawn through the track dialog and returns the map's saved tracks. */
    private fun saveDrawnTrack(name: String): List<Track> {
        map.binding.actionsToolbar.saveButton.performClick()
        idle()
        // The last TrackDialog, so an earlier dialog left in the manager is not used.
        val dialog = map.parentFragmentManager.fragments.last { it is TrackDialog } as TrackDialog
        (dialog.dialog as AlertDialog).findViewById<android.widget.EditText>(R.id.nameText)!!.setText(name)
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val figures = GlobalContext.get().get<FigureRepository>()
        // Waits until a track with this name is stored for map 1, then reads all of the map's
        // tracks once more.
        waitFor { offMain { figures.getMapFigures(1) }.any { it is Track && it.name == name } }
        return offMain { figures.getMapFigures(1) }.filterIsInstance<Track>()
    }

    @Test
    fun drawnPointsAreDraggedInsertedDeletedUndoneRedoneAndSaved() {
        map.binding.addTrackButton.performClick()
        idle()
        // Three points marked at latitudes 48.10, 48.12 and 48.14, each after moving the centre
        // there.
        listOf(48.10, 48.12, 48.14).forEach { controller.centerOn(MapPoint(it, 17.0), false); idle(); map.binding.markPoint.performClick() }
        val creator = map.mapViewModel.figureCreator
        // Latitudes rounded to three decimals, for example 48.1199996 gives round(48119.9996) =
        // 48120, that is 48.12.
        fun lats() = creator.figureLiveData.value!!.points.map { Math.round(it.point.latitude * 1000) / 1000.0 }
        fun marker(i: Int) = (creator.figureLiveData.value!!.points[i].marker as MarkerWrapper).marker
        // The last point is dragged further north.
        marker(2).position = LatLng(48.15, 17.0)
        // The drag ends at 48.15, so the last point becomes 48.15.
        controller.googleMap.onMarkerDragListener.onMarkerDragEnd(marker(2))
        // A tapped point shows its controls; insert puts a point at the centre before it.
        controller.googleMap.onMarkerClickListener.onMarkerClick(marker(1))
        assertEquals(View.VISIBLE, map.binding.deleteMarkerButton.visibility)
        controller.centerOn(MapPoint(48.11, 17.0), false)
        idle()
        // With point 1 (48.12) selected, the action inserts the centre, 48.11, before it.
        map.binding.actionButton.performClick()
        assertEquals(listOf(48.10, 48.11, 48.12, 48.15), lats())
        // The inserted point is selected: delete removes it, and undo and redo show again.
        map.binding.deleteMarkerButton.performClick()
        // Delete removes the selected, just inserted 48.11.
        assertEquals(listOf(48.10, 48.12, 48.15), lats())
        assertEquals(View.VISIBLE, map.binding.redoButton.visibility)
        map.binding.undoButton.performClick()
        assertEquals(listOf(48.10, 48.11, 48.12, 48.15), lats())
        map.binding.redoButton.performClick()
        // Redo removes 48.11 again, leaving [48.10, 48.12, 48.15].
        assertEquals(listOf(48.10, 48.12, 48.15), lats())
        // With the last point selected, insert puts the new point before it.
        controller.googleMap.onMarkerClickListener.onMarkerClick(marker(2))
        controller.centerOn(MapPoint(48.13, 17.0), false)
        idle()
        map.binding.actionButton.performClick()
        assertEquals(listOf(48.10, 48.12, 48.13, 48.15), lats())
        val track = saveDrawnTrack("Drawn").single { it.name == "Drawn" }
        // The stored coordinates keep the edited order, rounded the same way.
        assertEquals(listOf(48.10, 48.12, 48.13, 48.15), track.coordinates.map { Math.round(it.latitude * 1000) / 1000.0 })
    }

    @Test
    fun freeDrawnStrokeIsSimplifiedWhenFinishedAndSaved() {
        map.binding.addTrackButton.performClick()
        idle()
        map.binding.markingModeButton.performClick()
        idle()
        (map.childFragmentManager.fragments.last { it is MarkingModeSelectionBottomSheet } as MarkingModeSelectionBottomSheet).binding.freeDrawOption.performClick()
        idle()
        assertEquals(View.VISIBLE, map.binding.finishButton.visibility)
        // The finger drags the map north, then east; each camera move is a drawn point.
        controller.googleMap.onCameraMoveStartedListener.onCameraMoveStarted(GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE)
        // Twenty points north, 48.0000 to 48.0095 in 0.0005 steps, then twenty east from 17.0007
        // to 17.0140 in 0.0007 steps at 48.0095.
        val stroke = List(20) { MapPoint(48.0 + it * 0.0005, 17.0) } + List(20) { MapPoint(48.0095, 17.0 + (it + 1) * 0.0007) }
        stroke.forEach { controller.centerOn(it, false); idle() }
        map.binding.finishButton.performClick()
        val track = saveDrawnTrack("Stroke").single { it.name == "Stroke" }
        // The straight runs collapse to three points: the start, the corner and the end.
        assertEquals(3, track.coordinates.size)
        assertTrue(track.coordinates.last().distance(stroke.last()) < 20.0)
        // The middle point lies near stroke[19], the corner at 48.0095, 17.0.
        assertTrue(track.coordinates[1].distance(stroke[19]) < 20.0)
    }

    @Test
    fun savedTrackIsSplitFromItsPanelMenu() {
        waitFor { map.mapViewModel.currentMap.value != null }
        // Five points from 48.00 to 48.04 in steps of 0.01.
        val points = MutableList(5) { MapPoint(48.0 + it * 0.01, 17.0) }
        map.mapViewModel.saveToDb(listOf(Track(id = "t1", name = "Ridge", description = "", coordinates = points, type = FigureType.Track)), null)
        waitFor { controller.googleMap.polylines.isNotEmpty() }
        controller.googleMap.onPolylineClickListener.onPolylineClick(controller.googleMap.polylines.first())
        waitFor { map.binding.trackChart.root.visibility == View.VISIBLE }
        // The panel menu's item that selects the track (onTrackSelected) splits it on the map.
        map.binding.trackChart.menuButton.performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        // The item is found by its title, since its id is not known here.
        val item = (0 until menu.size()).map { menu.getItem(it) }.first { it.title == map.getString(R.string.figure_details_lists) }
        menu.performIdentifierAction(item.itemId, 0)
        waitFor { map.mapViewModel.creatorState.value is SplitState }
        // The middle point is tapped, then the split button names the parts.
        val middle = (map.mapViewModel.trackSplitter.points[2].marker as MarkerWrapper).marker
        controller.googleMap.onMarkerClickListener.onMarkerClick(middle)
        assertEquals(View.VISIBLE, map.binding.splitTrack.visibility)
        map.binding.splitTrack.performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val figures = GlobalContext.get().get<FigureRepository>()
        waitFor { offMain { figures.getMapFigures(1) }.filterIsInstance<Track>().map { it.name }.sorted() == listOf("Ridge 1", "Ridge 2") }
        val parts = offMain { figures.getMapFigures(1) }.filterIsInstance<Track>().sortedBy { it.name }
        assertEquals(points.take(3), parts[0].coordinates)
        // Both parts share the split point: points 0 to 2 and points 2 to 4.
        assertEquals(points.drop(2), parts[1].coordinates)
    }

    @Test
    fun tappedCoordinatesAreCopied() {
        controller.centerOn(MapPoint(48.1, 17.2), false)
        idle()
        map.binding.coordinatesText.performClick()
        idle()
        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The clipboard text equals the text kept in the view's tag.
        assertEquals(map.binding.coordinatesText.tag, clip.getItemAt(0).text.toString())
        // The copied text starts with the centre's latitude.
        assertTrue(clip.getItemAt(0).text.startsWith("48.1"))
    }

    @Test
    fun layersButtonOpensTheMapTypesAndCountsIt() {
        map.binding.layersButton.performClick()
        idle()
        assertTrue(map.childFragmentManager.fragments.any { it is MapSelectionBottomSheet })
        // The click logs a map_MapType event under the FirebaseAnalytics tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith("event map_MapType ") })
    }

    @Test
    fun backOnTheMapShowsItsNameAgain() {
        waitFor { activity.title == "My Map" }
        // The CSV export's fields screen opens above the map with its own title.
        map.onOptionsItemSelected(RoboMenuItem(R.id.export))
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, FileType.values().indexOf(FileType.CSV), 0)
        idle()
        // The export's fields screen puts its own title on the activity.
        assertEquals(map.getString(R.string.action_bar_title_csv_export_fields), activity.title.toString())
        activity.onBackPressed()
        idle()
        // Back returns to the map, which shows its name again.
        assertEquals("My Map", activity.title.toString())
    }

    @Test
    fun myLocationAfterTheGrantShowsTheLocationLayer() {
        // Without a permission, the location layer starts off.
        assertTrue(!controller.googleMap.isMyLocationEnabled)
        map.binding.myLocationButton.performClick()
        val request = shadowOf(activity).nextStartedActivity
        // Permissions are granted after the request is taken but before the permission screen
        // runs.
        shadowOf(activity.application).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(request.component!!.className) as Class<android.app.Activity>, request).setup()
        idle()
        // The layer is on once the permission screen has answered.
        assertTrue(controller.googleMap.isMyLocationEnabled)
    }

    @Test
    fun figureShownFromAListInMyMapsIsSelectedOnTheMapItOpens() {
        waitFor { map.mapViewModel.currentMap.value != null }
        map.mapViewModel.saveToDb(listOf(Track(id = "t1", name = "Ridge", description = "", coordinates = mutableListOf(MapPoint(48.0, 17.0), MapPoint(48.01, 17.0)), type = FigureType.Track)), null)
        waitFor { controller.googleMap.polylines.isNotEmpty() }
        // My maps, the map's figure list, a tap on the track.
        activity.findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(R.id.nav_my_maps, 0)
        idle()
        val myMaps = activity.supportFragmentManager.findFragmentById(R.id.frameContainer) as MyMapsFragment
        waitFor { myMaps.maps.isNotEmpty() }
        (myMaps.binding.mapsList.adapter as MapCountAdapter).anchor(ExpandAction(myMaps.maps.single().getMyMap()))
        idle()
        val list = activity.supportFragmentManager.fragments.first { it is MapFiguresFragment } as MapFiguresFragment
        waitFor { list.adapter.displayedItems.size == 1 }
        // Measured and laid out by hand at 1080 x 1920, so the list has a child row to click.
        list.binding.recyclerView.run { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 1920) }
        list.binding.recyclerView.getChildAt(0).findViewById<View>(R.id.clickArea).performClick()
        idle()
        // The map opened for it shows the track selected, and its loading spinner is gone.
        val opened = activity.supportFragmentManager.fragments.first { it is MapFragment } as MapFragment
        // The map opened from the list must show the track's panel.
        waitFor { opened.binding.trackChart.root.visibility == View.VISIBLE }
        assertEquals("Ridge", opened.binding.trackChart.nameText.text.toString())
        // The loading spinner is gone once the figure is shown.
        assertEquals(View.GONE, opened.binding.progressBar.visibility)
    }

    @Test
    fun closedDrawingLeavesNoDrawingControls() {
        map.binding.addTrackButton.performClick()
        idle()
        assertEquals(View.VISIBLE, map.binding.markPoint.visibility)
        map.binding.actionsToolbar.closeButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(View.GONE, map.binding.markPoint.visibility)
        // Both drawing controls are hidden after closing.
        assertEquals(View.GONE, map.binding.markingModeButton.visibility)
    }

    /** A finger tap on the middle of [view], through the activity's window. */
    private fun tap(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        // Down and up share the down time; up follows 50 ms later, a short tap.
        val t = SystemClock.uptimeMillis()
        // Dispatched through the activity, so the events pass through the window's normal touch
        // handling.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    @Test
    fun bottomMenuShowsItsFiveItemsAndEachOpensItsScreen() {
        waitFor { map.mapViewModel.currentMap.value != null }
        fun openMenu(): List<com.dallefen.haiker.util.fab.FabItemView> {
            // Looks up the current MapFragment on each call rather than using map, so it still
            // works after returning from another screen.
            val menu = (activity.supportFragmentManager.fragments.first { it is MapFragment } as MapFragment).binding.bottomMenu.binding
            tap(menu.button)
            val items = listOf(menu.filesButton, menu.mapButton, menu.templatesButton, menu.tracksButton, menu.waypointsButton)
            // Waits until every item is shown and laid out, so taps reach them.
            waitFor { items.all { it.isShown && it.height > 0 } }
            return items
        }
        val items = openMenu()
        val labels = items.map { it.findViewById<TextView>(R.id.title) }
        assertEquals(listOf("Files", "Maps", "Templates", "Tracks", "Waypoints"), labels.map { it.text.toString() })
        // The round button of Tracks lists the map's figures.
        tap((items[3].getChildAt(0) as android.view.ViewGroup).children.filterIsInstance<FloatingActionButton>().single())
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.frameContainer) is MapFiguresFragment }
        activity.onBackPressed()
        idle()
        // Back on the map, the label of Maps opens My maps.
        tap(openMenu()[1].findViewById<TextView>(R.id.title))
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.frameContainer) is MyMapsFragment }
    }
}
