/*
 * Drives the figures import preview under Robolectric with a GPX text that holds one waypoint and
 * one three-point track. The text reaches MapFiguresImportActivity either as an ACTION_VIEW file
 * intent or through the document picker started from the map's intro prompts. Each test waits
 * until both figures show, presses import, answers the map picker, and then reads the stored
 * figures back from the repository in the global Koin graph. Every test starts Koin itself and
 * tearDown stops it. Database reads go through offMain, and every asynchronous step is polled with
 * waitFor rather than asserted at once.
 */
package com.dallefen.haiker.lists

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.dallefen.haiker.dialog.MapPickerDialogFragment
import com.dallefen.haiker.view.MapFiguresImportActivity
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
import java.io.File
import android.app.Activity
import android.widget.EditText
import com.dallefen.haiker.R
import com.dallefen.haiker.backup.PickedFiles
import com.dallefen.haiker.db.FiguresDao
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Runs on a plain Application, so nothing of the app's own startup runs and each test must build
 * its Koin graph with startAppKoin.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImportPreviewTest {
    /**
     * The empty let gives the expression body the type Unit whatever stopKoin returns, so JUnit
     * sees a void method.
     */
    @After
    fun tearDown() = stopKoin().let { }

    /**
     * One wpt and one trk, so the preview is expected to list exactly two figures, "Hut" and
     * "Ridge", which both tests wait for and compare after sorting.
     */
    private val gpx = """<?xml version="1.0" encoding="UTF-8"?>
<gpx version="1.1" creator="test" xmlns="http://www.topografix.com/GPX/1/1">
  <wpt lat="46.5" lon="11.8"><name>Hut</name></wpt>
  <trk><name>Ridge</name><trkseg>
    <trkpt lat="46.50" lon="11.80"/><trkpt lat="46.51" lon="11.81"/><trkpt lat="46.52" lon="11.83"/>
  </trkseg></trk>
</gpx>"""

    @Test
    fun aGpxFileOpenedFromAnotherAppIsPreviewedAndImportedIntoTheChosenMap() {
        // startAppKoin stops any earlier Koin before starting the module again, so it can be
        // called at the top of every test without clashing.
        startAppKoin()
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "walk.gpx").apply { writeText(gpx) }
        // setup() takes the activity through create, start and resume; the intent carries only the
        // data URI and no target map.
        val activity = Robolectric.buildActivity(MapFiguresImportActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup().get()
        // Reading happens in the background, so the two rows are polled for: up to 250 rounds of
        // 50 ms looper time plus a 20 ms sleep.
        waitFor { activity.adapter.displayedItems.size == 2 }
        // Everything read starts selected.
        assertEquals(2, activity.adapter.selectedItems.size)

        // No target map in the intent: the import asks for one.
        activity.binding.importButton.performClick()
        // The picker is added asynchronously after the click, so its tag is awaited before the
        // cast, which would throw if another fragment type held that tag.
        waitFor { activity.supportFragmentManager.findFragmentByTag("MyMapSelectionDialog") != null }
        val picker = activity.supportFragmentManager.findFragmentByTag("MyMapSelectionDialog") as MapPickerDialogFragment
        // Idling lets the picker's dialog finish showing, so its positive button exists before it
        // is clicked.
        idle()
        (picker.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val figures = GlobalContext.get().get<FigureRepository>()
        // The positive answer is expected to store the figures under map id 1; the read runs on a
        // worker thread through offMain, because Room refuses queries on the main thread.
        waitFor { offMain { figures.getMapFigures(1) }.size == 2 }
        assertEquals(listOf("Hut", "Ridge"), offMain { figures.getMapFigures(1) }.map { it.figureName }.sorted())
        // The saved import closes the preview (ShowBilling, no ad), so no event reaches a later test.
        waitFor { activity.isFinishing }

        // The import reads one shared file: a share of one is offered to it, a share of several is not.
        val app = RuntimeEnvironment.getApplication()
        // Asks the package manager which of this app's activities accept the action for any MIME
        // type, which checks the manifest's intent filters.
        val share = { action: String -> app.packageManager.queryIntentActivities(Intent(action).setType("*/*").setPackage(app.packageName), 0) }
        // single() throws unless exactly one activity matches, so a second SEND handler would also
        // fail the test.
        assertEquals(MapFiguresImportActivity::class.java.name, share(Intent.ACTION_SEND).single().activityInfo.name)
        assertEquals(0, share(Intent.ACTION_SEND_MULTIPLE).size)
    }

    @Test
    fun aFileImportedFromTheMapGoesIntoANewMapMadeInThePicker() {
        // Koin is started before MainActivity is built, so the graph exists while the activity
        // starts.
        startAppKoin()
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(PickedFiles::class.java, "files")
        val file = Uri.parse("content://files/walk.gpx")
        // The content resolver returns these GPX bytes for the URI; the stream can be read only
        // once.
        shadowOf(app.contentResolver).registerInputStream(file, gpx.byteInputStream())
        val activity = Robolectric.buildActivity(com.dallefen.haiker.view.MainActivity::class.java).setup().get()
        idle()
        // The map fragment is needed both for its host activity's shadow and for the intro dialogs
        // it shows.
        val map = activity.supportFragmentManager.fragments.first { it is com.dallefen.haiker.view.MapFragment } as com.dallefen.haiker.view.MapFragment

        // "No" to the map's intro offers the import prompt; it opens the document picker, the picked file the preview.
        dialogTitled(R.string.showcase_intro_title).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Idling lets the import prompt appear before dialogTitled looks for it among the shown
        // dialogs.
        idle()
        // dialogTitled takes the last showing AlertDialog whose title matches, so the intro still
        // open underneath does not interfere.
        dialogTitled(R.string.intro_import_editing_title).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The shadow records every activity the host starts, so the document picker can be checked
        // without running it.
        val main = shadowOf(map.requireActivity())
        // nextStartedActivityForResult removes the recorded start from the queue, so the later
        // call gets the preview's intent.
        val pick = main.nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        // Feeds the picked file back as if the document picker had returned it with RESULT_OK.
        main.receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(file))
        idle()
        // Robolectric only records started activities, so the preview is built from the intent the
        // map sent.
        val preview = Robolectric.buildActivity(MapFiguresImportActivity::class.java, main.nextStartedActivityForResult.intent).setup().get()
        waitFor { preview.adapter.displayedItems.size == 2 }

        // No map given: the picker asks; "New map" asks for a name and makes that map with the import.
        preview.binding.importButton.performClick()
        // As in the first test, the picker appears after background work and is awaited by its
        // tag.
        waitFor { preview.supportFragmentManager.findFragmentByTag("MyMapSelectionDialog") != null }
        val picker = preview.supportFragmentManager.findFragmentByTag("MyMapSelectionDialog") as MapPickerDialogFragment
        idle()
        // The picker's binding button asks for a new map rather than choosing an existing one.
        picker.binding!!.button.performClick()
        idle()
        // The latest dialog is the name prompt opened by the picker's button.
        val name = ShadowDialog.getLatestDialog() as AlertDialog
        name.findViewById<EditText>(R.id.text_input)!!.setText("Dolomites")
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val dao = GlobalContext.get().get<FiguresDao>()
        // The new map's id is not known in advance, so it is found by polling the groups for the
        // typed name.
        waitFor { offMain { dao.getAllGroups() }.any { it.name == "Dolomites" } }
        val made = offMain { dao.getAllGroups() }.first { it.name == "Dolomites" }.id
        // The two imported figures must end up under the new map's id, not under map 1.
        waitFor { offMain { GlobalContext.get().get<FigureRepository>().getMapFigures(made) }.size == 2 }
        assertEquals(listOf("Hut", "Ridge"), offMain { GlobalContext.get().get<FigureRepository>().getMapFigures(made) }.map { it.figureName }.sorted())
        // Waiting for finish ensures the preview has closed after the import.
        waitFor { preview.isFinishing }
    }
}
