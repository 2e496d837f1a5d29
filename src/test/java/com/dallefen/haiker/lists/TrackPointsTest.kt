/*
 * Exercises TrackPointsActivity, which lists a stored track's points for selecting, deleting,
 * undoing, copying and saving. The first test starts the activity directly with the track id; the
 * others reach it from the figures list's row menu on the map. A track at longitude 11.0 with
 * latitudes from 46.0 upward is stored through FigureRepository first, the adapter's points are
 * awaited, and the saved coordinates or the adapter's list are compared after each change.
 */
package com.dallefen.haiker.lists

import android.app.Application
import android.content.Intent
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.view.TrackPointsActivity
import figures.FigureRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import android.content.ClipboardManager
import android.content.Context
import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.MapHolder
import com.dallefen.haiker.adapter.PointViewHolder
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrackPointsTest {
    /**
     * The empty let makes the body Unit, as JUnit requires.
     */
    @After
    fun tearDown() = stopKoin().let { }

    @Test
    fun selectDeleteUndoAndSaveTrackPoints() {
        startAppKoin()
        val figures = GlobalContext.get().get<FigureRepository>()
        // Four points, so deleting the second one leaves three.
        val lats = listOf(46.0, 46.1, 46.2, 46.3)
        offMain { figures.saveFigures(Track("t", "Ridge", "", groupId = 1, coordinates = lats.map { MapPoint(it, 11.0) }.toMutableList(), type = FigureType.Track)) }
        // Here "track_id" is a single String, while the merge activity gets a list.
        val intent = Intent(RuntimeEnvironment.getApplication(), TrackPointsActivity::class.java).putExtra("track_id", "t")
        val activity = Robolectric.buildActivity(TrackPointsActivity::class.java, intent).setup().get()
        // The adapter holds both the current points and the selection.
        val adapter = activity.adapter
        // Points load in the background, so all four are awaited.
        waitFor { adapter.points.size == 4 }

        // A long press selects the second point; delete removes it, undo brings it back.
        activity.binding.pointsList.findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        // A long press selects exactly one point.
        assertEquals(1, adapter.selectedPoints.size)
        // Delete acts on the selection; the list shrinks asynchronously.
        activity.binding.deleteButton.performClick()
        waitFor { adapter.points.size == 3 }
        // Undo restores the deleted point, back to four.
        activity.binding.undoButton.performClick()
        waitFor { adapter.points.size == 4 }

        // Deleted again and saved: the stored track keeps the other three points.
        activity.binding.pointsList.findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        // The second point is selected again by long press before this delete.
        activity.binding.deleteButton.performClick()
        waitFor { adapter.points.size == 3 }
        // Saving writes the edited list to the stored track.
        activity.binding.saveButton.performClick()
        // getTrack returns a nullable track, hence the !!; the stored count is polled until the
        // save lands.
        waitFor { offMain { figures.getTrack("t") }!!.coordinates.size == 3 }
        // Removing index 1, latitude 46.1, leaves 46.0, 46.2 and 46.3 in order.
        assertEquals(listOf(46.0, 46.2, 46.3), offMain { figures.getTrack("t") }!!.coordinates.map { it.latitude })
    }

    @Test
    fun aRowsButtonsCopyAndDeleteItsPointAndTheDistanceShows() {
        // From MainActivity: the map's tracks list, the track's menu, its points entry.
        startAppKoin()
        val lats = listOf(46.0, 46.1, 46.2, 46.3)
        offMain { GlobalContext.get().get<FigureRepository>().saveFigures(Track("t", "Ridge", "", groupId = 1, coordinates = lats.map { MapPoint(it, 11.0) }.toMutableList(), type = FigureType.Track)) }
        // The list comes from MainActivity's map with one track row, as a user reaches it.
        val list = openFiguresList(startOnMap(), 1)
        (list.binding.recyclerView.findViewHolderForAdapterPosition(0) as MapHolder).binding.selectArea.performClick()
        // Idling lets the row's popup menu show.
        idle()
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        // The points entry is found by its title text.
        val entry = (0 until menu.size()).map { menu.getItem(it) }.first { it.title == list.getString(R.string.track_points_lists) }
        menu.performIdentifierAction(entry.itemId, 0)
        // The entry starts the points screen for a result; the start is only recorded, so the
        // activity is built from its intent.
        val intent = shadowOf(list.requireActivity()).nextStartedActivityForResult.intent
        val activity = Robolectric.buildActivity(TrackPointsActivity::class.java, intent).setup().get()
        waitFor { activity.adapter.points.size == 4 }
        // Idling lets the distance text and rows settle after the points load.
        idle()

        // The track's length shows; a row's copy button copies its coordinates, its delete button removes it.
        assertTrue(activity.binding.distanceText.text.isNotEmpty())
        // Row 1 holds the second point; its holder exposes the copy and delete buttons.
        val row = activity.binding.pointsList.findViewHolderForAdapterPosition(1) as PointViewHolder
        // The edit button is the copy action checked below.
        row.binding.edit.performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip's first item must equal the point's coordinates text.
        assertEquals(activity.adapter.points[1].coordinates, clipboard.primaryClip!!.getItemAt(0).text.toString())

        // The row's own delete removes the point without a selection first.
        row.binding.delete.performClick()
        waitFor { activity.adapter.points.size == 3 }
        // Row 1 held latitude 46.1, so 46.0, 46.2 and 46.3 remain.
        assertEquals(listOf(46.0, 46.2, 46.3), activity.adapter.points.map { it.mapPoint.latitude })
    }

    @Test
    fun theSaveButtonIsOnlyEnabledOnceTheTrackHasChanged() {
        startAppKoin()
        // Three points are enough, since one deletion is the only change.
        val lats = listOf(46.0, 46.1, 46.2)
        offMain { GlobalContext.get().get<FigureRepository>().saveFigures(Track("t", "Ridge", "", groupId = 1, coordinates = lats.map { MapPoint(it, 11.0) }.toMutableList(), type = FigureType.Track)) }
        // Reached the same way as the previous test, through the row menu.
        val list = openFiguresList(startOnMap(), 1)
        (list.binding.recyclerView.findViewHolderForAdapterPosition(0) as MapHolder).binding.selectArea.performClick()
        idle()
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        menu.performIdentifierAction((0 until menu.size()).map { menu.getItem(it) }.first { it.title == list.getString(R.string.track_points_lists) }.itemId, 0)
        val intent = shadowOf(list.requireActivity()).nextStartedActivityForResult.intent
        val activity = Robolectric.buildActivity(TrackPointsActivity::class.java, intent).setup().get()
        // The three points are awaited before the button state is read.
        waitFor { activity.adapter.points.size == 3 }
        idle()

        // Nothing to save yet; the first change (a point deleted from its row) enables the save button.
        assertFalse(activity.binding.saveButton.isEnabled)
        (activity.binding.pointsList.findViewHolderForAdapterPosition(1) as PointViewHolder).binding.delete.performClick()
        // The row delete is the first change, leaving two points.
        waitFor { activity.adapter.points.size == 2 }
        // Idling lets the button state follow the change.
        idle()
        // After the change the save button is enabled.
        assertTrue(activity.binding.saveButton.isEnabled)
    }
}
