/*
 * Drives MyMapsFragment, either hosted alone in ListsTestHost or opened from MainActivity's
 * drawer. The tests add, rename and delete maps, open a map from its row, and remove duplicate
 * tracks. Row actions are sent to the adapter's anchor as action objects rather than through row
 * menus. Name prompts and confirmations are answered through the answer and confirm helpers, and
 * each result is polled from the fragment's maps or from the database.
 */
package com.dallefen.haiker.lists

import android.content.DialogInterface
import android.widget.EditText
import com.dallefen.haiker.R
import com.dallefen.haiker.adapter.ChangeNameAction
import com.dallefen.haiker.adapter.DeleteDuplicatesAction
import com.dallefen.haiker.adapter.DeleteMapAction
import com.dallefen.haiker.db.FiguresDao
import com.dallefen.haiker.db.io
import com.dallefen.haiker.db.track
import com.dallefen.haiker.adapter.MapCountAdapter
import com.dallefen.haiker.view.MyMapsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.google.android.material.card.MaterialCardView
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import android.app.Application
import org.robolectric.shadows.ShadowDialog
import com.google.android.material.navigation.NavigationView
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.view.MainActivity
import com.dallefen.haiker.view.MapFragment
import org.robolectric.Robolectric

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyMapsTest {
    /**
     * The empty let makes the body Unit, as JUnit requires.
     */
    @After
    fun tearDown() = stopKoin().let { }

    /**
     * Fills the text field of the newest dialog and presses its positive button; idling first lets
     * the dialog opened by the previous click show.
     */
    private fun answer(text: String) {
        idle()
        // The cast assumes the newest dialog is an AppCompat AlertDialog with a text_input field.
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.findViewById<EditText>(R.id.text_input)!!.setText(text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /**
     * Presses the positive button of the newest dialog, after idling so it has shown.
     */
    private fun confirm() {
        idle()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /** Starts the app and opens My maps from the drawer, as the user does. */
    private fun openMyMaps(): MainActivity {
        // Each call restarts Koin, so a test using this helper needs no startAppKoin of its own.
        startAppKoin()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Closes what MainActivity shows at start, as startOnMap does, so later getLatestDialog
        // calls find only the dialogs this test opens.
        MainActivity.dismissAllDialogs(activity.supportFragmentManager)
        // Performs the drawer item directly, without opening the drawer.
        activity.findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(R.id.nav_my_maps, 0)
        idle()
        return activity
    }

    @Test
    fun addRenameAndDeleteMapsButNeverTheLast() {
        startAppKoin()
        // showInHost commits the fragment at once and idles, so its binding is ready.
        val fragment = showInHost(MyMapsFragment())
        val adapter = fragment.binding.mapsList.adapter as MapCountAdapter
        fragment.binding.addMapButton.performClick()
        answer("Alps")
        // The list starts with the map "My Map"; adding "Alps" gives two names, compared after
        // sorting.
        waitFor { fragment.maps.map { it.name }.sorted() == listOf("Alps", "My Map") }
        // Deleting asks first; confirm presses its positive button.
        adapter.anchor(DeleteMapAction(fragment.maps.first { it.name == "My Map" }.getMyMap()))
        confirm()
        waitFor { fragment.maps.map { it.name } == listOf("Alps") }

        // The last map cannot be deleted: no confirmation opens and the map stays.
        val dialogs = ShadowDialog.getShownDialogs().size
        // single() requires exactly one map; deleting it must not open a dialog, so the shown
        // count stays the same.
        adapter.anchor(DeleteMapAction(fragment.maps.single().getMyMap()))
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)

        fragment.binding.addMapButton.performClick()
        // A second map is added so that the rename and the confirmed delete below are allowed.
        answer("Lakes")
        waitFor { fragment.maps.size == 2 }
        // Renaming uses the same text prompt, answered with the new name.
        adapter.anchor(ChangeNameAction(fragment.maps.first { it.name == "Lakes" }.getMyMap()))
        answer("Dolomites")
        waitFor { fragment.maps.map { it.name }.sorted() == listOf("Alps", "Dolomites") }

        // Deleting asks first; the confirmed delete removes the map.
        adapter.anchor(DeleteMapAction(fragment.maps.first { it.name == "Dolomites" }.getMyMap()))
        // With two maps the delete is allowed, so the confirmation opens and is accepted.
        confirm()
        waitFor { fragment.maps.map { it.name } == listOf("Alps") }
    }

    @Test
    fun theNewMapDialogConfirmsWithCreate() {
        startAppKoin()
        // startOnMap builds MainActivity, closes its startup dialogs and returns the map fragment.
        val activity = startOnMap().requireActivity()
        activity.findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(R.id.nav_my_maps, 0)
        idle()
        // The drawer replaces the shown fragment, so My maps is looked up among the activity's
        // fragments.
        val fragment = activity.supportFragmentManager.fragments.first { it is MyMapsFragment } as MyMapsFragment
        fragment.binding.addMapButton.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The button text is compared with the resource, so it holds in any locale.
        assertEquals(activity.getString(R.string.create_map_lists), dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
    }

    @Test
    fun myMapsShowsItsRowsAndATapOpensTheMap() {
        val activity = openMyMaps()
        val list = activity.findViewById<RecyclerView>(R.id.mapsList)
        // A fresh start has one map, so exactly one row is awaited.
        waitFor { list.childCount == 1 }
        // The open map's row is marked.
        assertTrue((list.getChildAt(0) as MaterialCardView).isChecked)
        // The rename dialog confirms with "Done".
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.frameContainer) as MyMapsFragment
        (list.adapter as MapCountAdapter).anchor(ChangeNameAction(fragment.maps.single().getMyMap()))
        // Idling lets the rename prompt show before it is read.
        idle()
        val rename = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Compared with a literal English label, so this relies on the default resources.
        assertEquals("Done", rename.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        // Dismissing the prompt keeps it from covering the row tapped next.
        rename.dismiss()

        // Tapping the row opens that map in the frame container.
        list.getChildAt(0).performClick()
        idle()
        val map = activity.supportFragmentManager.findFragmentById(R.id.frameContainer) as MapFragment
        // The map fragment's "id" argument must equal the tapped row's map id.
        assertEquals(fragment.maps.single().id, map.requireArguments().getInt("id"))
    }

    @Test
    fun deleteDuplicatesOfAMapRemovesTheRepeatedTrack() {
        val activity = openMyMaps()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.frameContainer) as MyMapsFragment
        // The default map is awaited before its id is used for the tracks.
        waitFor { fragment.maps.size == 1 }
        val map = fragment.maps.single().getMyMap()
        val dao = org.koin.core.context.GlobalContext.get().get<FiguresDao>()
        // Two tracks are inserted into the same map; the final wait for one remaining track shows
        // they were treated as duplicates.
        io { dao.insertTracks(track("a", map.id), track("b", map.id)) }
        (fragment.binding.mapsList.adapter as MapCountAdapter).anchor(DeleteDuplicatesAction(map))
        // This confirmation is awaited with waitFor rather than a single idle before it is
        // accepted.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        confirm()
        // The track count is read through the same io helper used for the insert.
        waitFor { io { dao.getGroupTracks(map.id) }.size == 1 }
    }
}
