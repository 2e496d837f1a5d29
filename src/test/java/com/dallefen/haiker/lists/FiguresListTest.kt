/*
 * Drives the figures list for map 1 holding a track, plus a waypoint in one test, saved through
 * the Koin-provided repository. The tests check selection, hiding, deletion, the row menu and the
 * row tick. Actions go through handler codes, the row's popup menu or touch events on the window.
 * Each check polls the repository or the adapter until the asynchronous result appears.
 */
package com.dallefen.haiker.lists

import android.app.Application
import android.view.MotionEvent
import android.view.View
import com.dallefen.haiker.adapter.MapHolder
import org.robolectric.Shadows.shadowOf
import app.event.MapController
import com.dallefen.haiker.R
import com.dallefen.haiker.view.MainActivity
import com.dallefen.haiker.view.MapFragment
import androidx.core.os.bundleOf
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.view.MapFiguresActionHandler
import com.dallefen.haiker.view.MapFiguresFragment
import com.minibugdev.sheetselection.SheetSelection
import com.minibugdev.sheetselection.SheetSelectionItem
import figures.FigureRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowPopupMenu
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FiguresListTest {
    @After
    fun tearDown() = stopKoin().let { }

    @Test
    fun selectHideAndDeleteFiguresOfAMap() {
        startAppKoin()
        val figures = GlobalContext.get().get<FigureRepository>()
        offMain {
            // Both figures are saved before the list opens, and the test waits until the list
            // shows them both.
            figures.saveFigures(listOf(
                Track("t", "Ridge", "", groupId = 1, coordinates = mutableListOf(MapPoint(46.5, 11.8), MapPoint(46.51, 11.81)), type = FigureType.Track),
                WayPoint("w", 1, "Hut", "", MapPoint(46.5, 11.8)),
            ))
        }
        val fragment = showInHost(MapFiguresFragment().apply { arguments = bundleOf("my_map" to MyMap(1, "My Map")) })
        waitFor { fragment.adapter.displayedItems.size == 2 }

        // Select all, then hide: both figures are stored hidden.
        fragment.binding.selectAll.performClick()
        assertEquals(2, fragment.adapter.selectedItems.size)
        MapFiguresActionHandler(fragment, 6).invoke()
        // The repository is read again on each poll until every figure of map 1 is hidden.
        waitFor { offMain { figures.getMapFigures(1) }.none { it.isVisible() } }

        // Only the hut selected: delete removes it and keeps the track.
        fragment.adapter.selectedItems.removeAll { it.mapFigure is Track }
        MapFiguresActionHandler(fragment, 9).invoke()
        waitFor { offMain { figures.getMapFigures(1) }.map { it.figureName } == listOf("Ridge") }
        // The list also drops the deleted row.
        waitFor { fragment.adapter.displayedItems.size == 1 }
    }

    @Test
    fun figureHiddenFromItsRowMenuLeavesTheMap() {
        startAppKoin()
        val figures = GlobalContext.get().get<FigureRepository>()
        offMain { figures.saveFigures(listOf(Track("t", "Ridge", "", groupId = 1, coordinates = mutableListOf(MapPoint(46.5, 11.8), MapPoint(46.51, 11.81)), type = FigureType.Track))) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The map fragment is looked up on each call, so checks made after navigating back see
        // whichever instance is current.
        val map = { activity.supportFragmentManager.fragments.first { it is MapFragment } as MapFragment }
        // The track's drawn lines are the map's polylines tagged with the Track whose id is t.
        val ridgeLines = { (map().mapController as MapController).googleMap.polylines.filter { (it.tag as? Track)?.id == "t" } }
        // The track must be drawn before it is hidden, so the empty check at the end shows that
        // hiding removed it.
        waitFor { map().mapController != null && ridgeLines().isNotEmpty() }

        // The tracks list, from the map's bottom menu; the row's menu button.
        activity.openTab(0)
        idle()
        val list = activity.supportFragmentManager.fragments.first { it is MapFiguresFragment } as MapFiguresFragment
        waitFor { list.adapter.displayedItems.size == 1 }
        // A RecyclerView only creates its rows on layout, so the list is measured and laid out at
        // 1080 by 1920 before its first child is read.
        list.binding.recyclerView.run { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 1920) }
        list.binding.recyclerView.getChildAt(0).findViewById<View>(R.id.selectArea).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        // Menu items are found by their titles, so the test follows the labels the user sees.
        val labels = (0 until menu.size()).map { menu.getItem(it).title.toString() }
        // The item that reverses the track says so.
        assertTrue(activity.getString(R.string.reverse_track_lists) in labels)
        menu.performIdentifierAction(menu.getItem(labels.indexOf(activity.getString(R.string.hide_on_map_lists))).itemId, 0)
        waitFor { offMain { figures.getMapFigures(1) }.none { it.isVisible() } }

        // Back on the map, the hidden track is not drawn.
        activity.onBackPressed()
        idle()
        // The map's view model must hold the hidden figure and the controller must exist before
        // the lines are checked; the extra idle lets redrawing finish.
        waitFor { map().mapViewModel.figures.value?.any { !it.isVisible() } == true && map().mapController != null }
        idle()
        assertTrue(ridgeLines().isEmpty())
    }

    @Test
    fun aTapOnARowsTickSelectsItsFigure() {
        startAppKoin()
        offMain { GlobalContext.get().get<FigureRepository>().saveFigures(listOf(Track("t", "Ridge", "", groupId = 1, coordinates = mutableListOf(MapPoint(46.5, 11.8), MapPoint(46.51, 11.81)), type = FigureType.Track))) }
        val list = openFiguresList(startOnMap(), 1)
        val activity = list.requireActivity()
        shadowOf(activity).clickMenuItem(R.id.item_select)
        idle()

        // The user's finger on the row's tick: the figure is selected, and a second tap unselects it.
        val tick = (list.binding.recyclerView.findViewHolderForAdapterPosition(0) as MapHolder).binding.checkBox
        // The tick's position in the window gives the touch point at its centre.
        val at = IntArray(2).also { tick.getLocationInWindow(it) }
        // Events go to the decor view, so the whole view hierarchy routes the touch as it would a
        // finger's, rather than performClick being called on the box.
        val tap = { action: Int -> activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + tick.width / 2f, at[1] + tick.height / 2f, 0)) }
        // A down followed by an up at the same point makes one tap.
        tap(MotionEvent.ACTION_DOWN); tap(MotionEvent.ACTION_UP)
        idle()
        assertEquals(listOf("Ridge"), list.adapter.selectedItems.map { it.mapFigure.figureName })
        assertTrue(tick.isChecked)
        tap(MotionEvent.ACTION_DOWN); tap(MotionEvent.ACTION_UP)
        idle()
        assertTrue(list.adapter.selectedItems.isEmpty() && !tick.isChecked)
    }

    @Test
    fun aTracksRowMenuOpensItsPointActions() {
        startAppKoin()
        offMain { GlobalContext.get().get<FigureRepository>().saveFigures(listOf(Track("t", "Ridge", "", groupId = 1, coordinates = mutableListOf(MapPoint(46.5, 11.8), MapPoint(46.51, 11.81)), type = FigureType.Track))) }
        val list = openFiguresList(startOnMap(), 1)
        val activity = list.requireActivity()
        // As in the test above, the list is laid out so that its first row exists.
        list.binding.recyclerView.run { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 1920) }
        list.binding.recyclerView.getChildAt(0).findViewById<View>(R.id.selectArea).performClick()

        // The row menu names the item for what it opens; a tap shows the start/end point sheet.
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        val labels = (0 until menu.size()).map { menu.getItem(it).title.toString() }
        // The label is matched as literal English text, so this test depends on the default
        // locale's strings.
        menu.performIdentifierAction(menu.getItem(labels.indexOf("Point actions")).itemId, 0)
        idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("SheetSelection:TAG") as SheetSelection
        assertEquals("Point actions", sheet.requireArguments().getString(SheetSelection.ARGS_TITLE))
        // The sheet's title and items are read from the arguments the library stores, so the test
        // checks what the sheet was given to show.
        assertEquals(listOf("Start point", "End point"), sheet.requireArguments().getParcelableArrayList<SheetSelectionItem>(SheetSelection.ARGS_ITEMS)!!.map { it.value })
        assertTrue(sheet.dialog!!.isShowing)
    }
}
