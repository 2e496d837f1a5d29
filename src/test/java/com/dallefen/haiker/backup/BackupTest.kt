package com.dallefen.haiker.backup

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.OpenableColumns
import com.dallefen.haiker.R
import com.dallefen.haiker.db.AppDatabase
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.db.io
import com.dallefen.haiker.db.track
import com.dallefen.haiker.db.waypoint
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.util.PhotoManager
import com.dallefen.haiker.vm.BackupRestored
import com.dallefen.haiker.vm.BackupVM
import com.dallefen.haiker.vm.ErrorMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Names picked documents by their last path segment, as a document provider would. */
class PickedFiles : ContentProvider() {
    override fun onCreate() = true
    /**
     * Projection, selection and order are ignored: every query gives one row holding only
     * DISPLAY_NAME.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(uri.lastPathSegment)) }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackupTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = AppDatabase.getDatabase(app, null)
    private val dao = db.figuresDao()
    private val photos = PhotoManager(app)
    private val backup = Backup(dao, Preferences(app), photos)
    private val vm = BackupVM(backup, Preferences(app))

    init {
        Robolectric.buildContentProvider(PickedFiles::class.java).create("files")
    }

    private fun pick(name: String, bytes: ByteArray): Uri {
        val uri = Uri.parse("content://files/$name")
        shadowOf(app.contentResolver).registerInputStream(uri, ByteArrayInputStream(bytes))
        return uri
    }

    private fun restore(uri: Uri): Any? {
        runBlocking(Dispatchers.IO) { vm.restoreBackup(app, uri) }
        // Idling runs pending main-looper work before the state is read.
        shadowOf(Looper.getMainLooper()).idle()
        return vm.state.value
    }

    /**
     * A snapshot of groups, tracks and waypoints, for comparing the data before and after a
     * restore.
     */
    private fun everything() = io { Triple(dao.getAllGroups(), dao.getAllTracks(), dao.getAllWaypoints()) }

    @Test
    fun backupRestoresMapsFiguresAndPhotosIntoAnEmptyApp() {
        val photoFile = photos.getPhotoFile("pa").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // insertGroup returns the new row id, which is used as the track's map.
        val hike = io { dao.insertGroup(MyMap(name = "Hike")) }.toInt()
        io {
            dao.insertTracks(track("a", hike).copy(photos = listOf(Photo("pa", photoFile.path, "", 1))))
            dao.insertWaypoints(waypoint("w", 1))
        }
        // use closes the ZipOutputStream, finishing the archive before its bytes are taken.
        val zip = ByteArrayOutputStream().also { out -> ZipOutputStream(out).use { io { backup.create(it) } } }
        val saved = everything()

        // The tables and the photo file are wiped so that both must come back from the archive.
        io { db.clearAllTables() }
        photoFile.delete()
        assertEquals(BackupRestored(app.getString(R.string.backup_restored__notify)), restore(pick("trip.bak", zip.toByteArray())))
        assertEquals(saved, everything())
        assertArrayEquals(byteArrayOf(1, 2, 3), photoFile.readBytes())
    }

    @Test
    fun aFileNotEndingInBakIsRefused() {
        // The display name notes.backup does not end in .bak, so the file-choice error is
        // expected.
        assertEquals(ErrorMessage(app.getString(R.string.choose_backup_file__failed)), restore(pick("notes.backup", byteArrayOf(1))))
    }

    @Test
    fun zipEntriesOutsideTheirFolderAreSkipped() {
        val zip = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { it.putNextEntry(ZipEntry("../escaped.txt")); it.write(1) }
        }
        restore(pick("evil.bak", zip.toByteArray()))
        assertFalse(File(System.getProperty("java.io.tmpdir"), "escaped.txt").exists())
    }
}
