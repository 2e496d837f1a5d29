/*
 * Checks MergeTracksActivity with two stored tracks, "north" and "south", handed over by id. One
 * test reorders them, ticks the checkbox, names the result and reads the merged track back from
 * map 1. The other test reaches the activity from the map's menu and checks only the title and
 * buttons of the name dialog. Tracks are saved through FigureRepository off the main thread before
 * the activity starts, and the adapter's list is awaited before anything is clicked.
 */
package com.dallefen.haiker.lists

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.MapFigureAdapter
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.view.MergeTracksActivity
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
import org.robolectric.shadows.ShadowDialog
import java.util.Collections
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MergeTracksTest {
    /**
     * The empty let turns the body into Unit so JUnit accepts the method.
     */
    @After
    fun tearDown() = stopKoin().let { }

    /**
     * The id doubles as the name; each latitude becomes a point at longitude 11.0 in group 1, so
     * track("north", 47.0, 47.1) has two points.
     */
    private fun track(id: String, vararg lat: Double) =
        Track(id, id, "", groupId = 1, coordinates = lat.map { MapPoint(it, 11.0) }.toMutableList(), type = FigureType.Track)

    @Test
    fun tracksAreMergedInTheOrderChosenAndTheSourcesCanBeDeleted() {
        startAppKoin()
        val figures = GlobalContext.get().get<FigureRepository>()
        // The tracks are stored before the activity starts, so it can load them by id.
        offMain { figures.saveFigures(listOf(track("north", 47.0, 47.1), track("south", 46.0, 46.1))) }
        // The ids go as an ArrayList extra under "track_id", in north, south order.
        val intent = Intent(RuntimeEnvironment.getApplication(), MergeTracksActivity::class.java)
            .putExtra("track_id", arrayListOf("north", "south"))
        val activity = Robolectric.buildActivity(MergeTracksActivity::class.java, intent).setup().get()
        // The adapter's figures list holds the merge order that the swap below rewrites.
        val adapter = activity.binding.trackList.adapter as MapFigureAdapter
        waitFor { adapter.figures.size == 2 }

        // Dragged: south first.
        Collections.swap(adapter.figures, 0, 1)
        // Per the test's name this box deletes the sources: the later wait expects "Traverse" to
        // be the only figure left in map 1.
        activity.binding.checkBox.isChecked = true
        activity.binding.mergeButton.performClick()
        idle()
        // The merge button opens the name prompt, which is the latest dialog after idling.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.text_input)!!.setText("Traverse")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The merge runs in the background, so the stored names are polled until only the merged
        // track remains.
        waitFor { offMain { figures.getMapFigures(1) }.map { it.figureName } == listOf("Traverse") }
        val merged = offMain { figures.getMapFigures(1) }.single() as Track
        // South was moved first, so its 46.0 and 46.1 come before north's 47.0 and 47.1.
        assertEquals(listOf(46.0, 46.1, 47.0, 47.1), merged.coordinates.map { it.latitude })
    }

    @Test
    fun theMergeNameDialogConfirmsWithMergeAndCancelsWithCancel() {
        startAppKoin()
        offMain { GlobalContext.get().get<FigureRepository>().saveFigures(listOf(track("north", 47.0, 47.1), track("south", 46.0, 46.1))) }
        // startOnMap closes the startup dialogs, so the menu click below reaches the map.
        val map = startOnMap()
        // The menu entry is used only once both saved tracks are loaded into the map's view model.
        waitFor { map.mapViewModel.figures.value?.size == 2 }
        shadowOf(map.requireActivity()).clickMenuItem(R.id.merge_tracks)
        // The menu's start is only recorded, so the activity is built from that intent.
        val intent = shadowOf(map.requireActivity()).nextStartedActivity
        val activity = Robolectric.buildActivity(MergeTracksActivity::class.java, intent).setup().get()
        waitFor { (activity.binding.trackList.adapter as MapFigureAdapter).figures.size == 2 }

        activity.binding.mergeButton.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Compared with a literal English title, so this relies on the default string resources.
        assertEquals("Name the merged track", dialog.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertEquals(activity.getString(R.string.merge_tracks), dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        assertEquals(activity.getString(R.string.cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())
    }
}
