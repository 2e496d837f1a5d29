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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImportPreviewTest {
    @After
    fun tearDown() = stopKoin().let { }

    private val gpx = """<?xml version="1.0" encoding="UTF-8"?>
<gpx version="1.1" creator="test" xmlns="http://www.topografix.com/GPX/1/1">
  <wpt lat="46.5" lon="11.8"><name>Hut</name></wpt>
  <trk><name>Ridge</name><trkseg>
    <trkpt lat="46.50" lon="11.80"/><trkpt lat="46.51" lon="11.81"/><trkpt lat="46.52" lon="11.83"/>
  </trkseg></trk>
</gpx>"""

    @Test
    fun aGpxFileOpenedFromAnotherAppIsPreviewedAndImportedIntoTheChosenMap() {
        startAppKoin()
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "walk.gpx").apply { writeText(gpx) }
        val activity = Robolectric.buildActivity(MapFiguresImportActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup().get()
        waitFor { activity.adapter.displayedItems.size == 2 }
        // Everything read starts selected.
        assertEquals(2, activity.adapter.selectedItems.size)

        // No target map in the intent: the import asks for one.
        activity.binding.importButton.performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("MyMapSelectionDialog") != null }
        val picker = activity.supportFragmentManager.findFragmentByTag("MyMapSelectionDialog") as MapPickerDialogFragment
        idle()
        (picker.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val figures = GlobalContext.get().get<FigureRepository>()
        waitFor { offMain { figures.getMapFigures(1) }.size == 2 }
        assertEquals(listOf("Hut", "Ridge"), offMain { figures.getMapFigures(1) }.map { it.figureName }.sorted())
    }
}
