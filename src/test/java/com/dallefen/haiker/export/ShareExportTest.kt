/*
 * Drives the figures list of map 1, holding one selected two-point track, through its share,
 * open-in-maps, CSV limit and export actions. Each test then checks the file written, the intent
 * started or the dialog shown. Each action is invoked by its handler code and answered by picking
 * a row of the selection sheet or the export dialog, with the main looper idled between steps.
 */
package com.dallefen.haiker.export

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import com.dallefen.haiker.R
import com.dallefen.haiker.lists.idle
import com.dallefen.haiker.lists.offMain
import com.dallefen.haiker.lists.showInHost
import com.dallefen.haiker.lists.startAppKoin
import com.dallefen.haiker.lists.waitFor
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.util.CsvExportLimiter
import com.dallefen.haiker.view.FigureActionRunnable
import com.dallefen.haiker.view.MapFiguresActionHandler
import com.dallefen.haiker.view.MapFiguresFragment
import com.minibugdev.sheetselection.SheetSelection
import com.minibugdev.sheetselection.SheetSelectionItem
import figures.FigureRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Share and export from the figures list (export menus, share sheet, export to a picked document). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShareExportTest {
    private lateinit var fragment: MapFiguresFragment
    /**
     * groupId 1 matches the id of the MyMap passed to the fragment, so the track is listed.
     */
    private val track = Track("t", "Ridge", "", groupId = 1, type = FigureType.Track,
        coordinates = mutableListOf(MapPoint(46.5, 11.8), MapPoint(46.51, 11.81)))

    @Before
    fun open() {
        startAppKoin()
        // The track is saved before the fragment opens, and the wait below lasts until the adapter
        // shows it, so selectAll selects exactly this one figure.
        offMain { GlobalContext.get().get<FigureRepository>().saveFigures(listOf(track)) }
        fragment = showInHost(MapFiguresFragment().apply { arguments = bundleOf("my_map" to MyMap(1, "My Map")) })
        waitFor { fragment.adapter.displayedItems.size == 1 }
        fragment.binding.selectAll.performClick()
    }

    @After
    fun tearDown() = stopKoin().let { }

    private val activity get() = fragment.requireActivity()

    /** Taps row [position] of the selection sheet on screen. */
    private fun pick(position: Int) {
        idle()
        // The sheet is found by its tag and its items are read from the arguments the library
        // stored. The chosen item goes straight to the click listener instead of through a tapped
        // row.
        val sheet = activity.supportFragmentManager.findFragmentByTag("SheetSelection:TAG") as SheetSelection
        val items = sheet.requireArguments().getParcelableArrayList<SheetSelectionItem>("SheetSelection:ARGS_ITEMS")!!
        sheet.onItemClickListener!!.invoke(items[position], position)
        idle()
    }

    @Test
    fun shareSelectedFiguresAsGpx() {
        MapFiguresActionHandler(fragment, 8).invoke()
        pick(0)
        // The shared file goes under the cache's tmpShareFiles folder and is named after the
        // track.
        val file = File(activity.cacheDir, "tmpShareFiles/Ridge.gpx")
        assertTrue(file.readText().contains("<gpx"))
        val sent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        // The stream is a content URI under the app's provider authority, not a file URI.
        val stream = sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", stream.scheme)
        assertEquals("com.dallefen.haiker.provider", stream.authority)
    }

    @Test
    fun trackOpensInMaps() {
        FigureActionRunnable(fragment.backCallback, track, 15).invoke()
        pick(0)
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The geo URI gives the track's first point both as the location and as the query.
        assertEquals("geo:46.5,11.8?q=46.5,11.8", view.dataString)
    }

    @Test
    fun csvShareBeyondTheFreeLimitAsksForUpgrade() {
        CsvExportLimiter(activity).recordFreeExport(false)
        MapFiguresActionHandler(fragment, 8).invoke()
        pick(3)
        // The limit dialog appears asynchronously, so the test waits for it before reading its
        // button.
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.csv_limit_upgrade_lists), dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
        // No intent was started, so nothing was shared.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun mapExportWritesThePickedDocument() {
        MapFiguresActionHandler(fragment, 5).invoke()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1L) // KML
        idle()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.action)
        val target = File(activity.filesDir, "picked.kml")
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(target)))
        // The write happens after the result is received, and the test waits for it by polling
        // until the file has content.
        waitFor { target.length() > 0 }
        assertTrue(target.readText().contains("<kml"))
    }
}
