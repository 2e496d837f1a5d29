/*
 * Robolectric tests for MapFiguresImportVM. Each test writes a real file or registers content-URI
 * streams, passes them to loadFromPath or loadFromUris, and then waits on the view model's
 * LiveData. Parsed figures arrive on importFiguresLiveData, while errors and follow-up signals
 * arrive on events. The view model and the test share one figures DAO, so rows written by saveToDb
 * can be read straight back.
 */
package com.dallefen.haiker.vm

import android.app.Application
import android.net.Uri
import com.dallefen.haiker.backup.PickedFiles
import com.dallefen.haiker.R
import com.dallefen.haiker.db.AppDatabase
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.db.await
import com.dallefen.haiker.db.io
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.util.PhotoManager
import figures.FigureRepository
import figures.FiguresDaoHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File


/** The import job: a picked file becomes figures, which are saved into a map; a broken file ends in an error. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapFiguresImportVMTest {
    private val context = RuntimeEnvironment.getApplication()
    private val dao = AppDatabase.getDatabase(context, null).figuresDao()
    /**
     * The DAO here is the same instance the test queries, which makes the view model's writes
     * visible to the checks below.
     */
    private val vm = MapFiguresImportVM(context, FigureRepository(dao), FiguresDaoHolder(dao), Preferences(context),
        PhotoManager(context), CryptoPreferences(context))

    /**
     * Writes the text to the cache directory and returns its path, which is the form loadFromPath
     * takes. Each test picks the extension that leads to the import case it wants.
     */
    private fun file(name: String, text: String) = File(context.cacheDir, name).apply { writeText(text) }.path

    @Test
    fun gpxFileIsReadAndSavedIntoTheMap() {
        vm.loadFromPath(context, file("trip.gpx", """<gpx version="1.1" xmlns="http://www.topografix.com/GPX/1/1">
<wpt lat="50.0" lon="14.0"><name>Start</name></wpt>
<trk><name>Walk</name><trkseg><trkpt lat="50.0" lon="14.0"/><trkpt lat="50.1" lon="14.1"/></trkseg></trk></gpx>"""))
        // The track is expected before the waypoint, although the waypoint comes first in the
        // file.
        val figures = vm.importFiguresLiveData.await().figures
        assertEquals(listOf("Walk", "Start"), figures.map { it.figureName })
        // The first stored map group becomes the import target.
        val map = io { dao.getAllGroups() }.first().id
        vm.saveToDb(map, context, figures)
        // The stored tracks and the last opened map id are read only after the ShowBilling event
        // that follows the save.
        vm.events.await { it == ShowBilling }
        // Only the track appears in the group's tracks; the waypoint is stored apart from them.
        assertEquals(listOf("Walk"), io { dao.getGroupTracks(map) }.map { it.name })
        assertEquals(map, Preferences(context).lastOpenedMapId)
    }

    @Test
    fun contentUrisAreReadByTheirNames() {
        // Registers PickedFiles under the authority that both URIs below use.
        Robolectric.setupContentProvider(PickedFiles::class.java, "docs")
        val loc = Uri.parse("content://docs/caches.loc")
        val notes = Uri.parse("content://docs/notes.txt")
        shadowOf(context.contentResolver).registerInputStream(loc, """<loc><waypoint><name>Kešla</name><coord lat="50" lon="14"/></waypoint></loc>""".byteInputStream())
        shadowOf(context.contentResolver).registerInputStream(notes, "hello".byteInputStream())
        // Only the loc file yields a figure, so the partial-import message is formatted with 1 of
        // 2.
        vm.loadFromUris(context, listOf(loc, notes))
        assertEquals(listOf("Kešla"), vm.importFiguresLiveData.await().figures.map { it.figureName })
        assertEquals(context.getString(R.string.partial_import, 1, 2), (vm.events.await() as ErrorState3).message)
    }

    @Test
    fun brokenOrUnknownFilesEndInAMessage() {
        // A kmz that is not a zip ends in ErrorState3 with the generic failure text.
        vm.loadFromPath(context, file("broken.kmz", "not a zip"))
        assertEquals(context.getString(R.string.import_failed), (vm.events.await() as ErrorState3).message)
        vm.loadFromPath(context, file("notes.txt", "hello"))
        // The predicate skips any earlier event that is still held, waiting for the SupportError
        // carrying the unsupported-format message.
        assertEquals(context.getString(R.string.import_file_format_not_supported), (vm.events.await { it is SupportError } as SupportError).message)
    }

    @Test
    fun anUnknownFileEndsTheLoading() {
        vm.loadFromPath(context, file("notes.txt", "hello"))
        vm.events.await { it is SupportError }
        // The wait succeeds only once isLoading turns false after the unsupported file.
        assertEquals(false, vm.isLoading.await { !it })
    }
}
