/*
 * Writes a zip-compressed backup into a folder the user picked through the document tree, and
 * reads one back from a chosen file. Both methods call messages.postValue with true first and with false
 * when they finish. Creating resolves the folder's document id, creates a dated .bak document,
 * streams backup data into it and records the time. If writing fails, the partial document is
 * deleted. Restoring accepts only names ending in .bak before opening the stream.
 */
package com.dallefen.haiker.vm

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.log.Logger2
import base.SingleLiveEvent
import com.dallefen.haiker.Config
import com.dallefen.haiker.R
import com.dallefen.haiker.backup.Backup
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.util.DisplayNameReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.io.Closeable
import java.io.InputStream
import java.util.Date
import java.util.zip.ZipOutputStream

/**
 * Handles backup and restore
 */
class BackupVM(
    private val backup: Backup,
    private val preferences: Preferences,
) : ViewModel() {

    /** True while a backup or restore runs. */
    val messages = MutableLiveData(false)
    val state = SingleLiveEvent<BackupEvent>()

    init {
        // Publishes the stored backup time as soon as the view model exists.
        state.send(LastBackupTime(preferences.lastBackupTime))
    }

    fun create(context: Context, folderUri: Uri?) {
        if (folderUri == null) {
            showError(context.getString(R.string.no_folder_selected))
        } else {
            // Runs off the main thread; viewModelScope cancels the job when the view model is
            // cleared.
            viewModelScope.launch(Dispatchers.IO) {
                // BackupCreated carries the new time; a later send would replace it (and an error)
                // before the screen sees it.
                createBackup(context, folderUri)
            }
        }
    }

    fun restore(context: Context, fileUri: Uri?) {
        if (fileUri == null) {
            showError(context.getString(R.string.no_folder_selected))
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                restoreBackup(context, fileUri)
            }
        }
    }

    fun showError(message: String) {
        // Sent through state rather than messages, so ErrorMessage is a BackupEvent.
        state.send(ErrorMessage(message))
    }

    suspend fun createBackup(context: Context, folder: Uri) {

        messages.postValue(true)
        // folder must be a tree URI; its root document id serves as the fallback below.
        val rootFolderPath = DocumentsContract.getTreeDocumentId(folder)

        // Document id of the folder the user selected
        val path = folder.let {
            when {
                // a document URI carries its own id
                DocumentsContract.isDocumentUri(context, it) -> DocumentsContract.getDocumentId(it)
                // otherwise the root id of the tree is used
                else -> rootFolderPath
            }
        }
        // Building through the tree keeps the tree's permission grant while addressing the chosen
        // folder.
        val folderUri = DocumentsContract.buildDocumentUriUsingTree(folder, path)

        val date = Date()
        // One Date gives two strings: dateSimple is stored and reported, and dateStr forms the
        // name "Tracklia-backup-" + dateStr + ".bak".
        val dateSimple = Config.dateFormat.format(date)

        val dateStr = Config.backupDateFormat.format(date)
        val fileName = "Tracklia-backup-$dateStr.bak"

        val documentUri = try {
            DocumentsContract.createDocument(
                /* cr = */
                context.contentResolver,
                /* parentDocumentUri = */
                folderUri,
                /* mimeType = */
                "application/bak",
                /* displayName = */
                fileName
            )
        } catch (e: Exception) {
            // A failed createDocument becomes null here.
            null
        }
        if (documentUri == null) {
            showError(context.getString(R.string.backup_create__failed))
            messages.postValue(false)
            return
        }
        // first is later cast to Context and second to the Uri being written.
        val documentFile = Pair(context, documentUri)
        val fileUri = documentFile.second
        var outputStream: ZipOutputStream? = null
        try {
            val stream = context.contentResolver.openOutputStream(fileUri)
            outputStream = ZipOutputStream(stream)
            backup.create(outputStream = outputStream)
            // The backup time and the BackupCreated event happen only after backup.create returns
            // normally.
            preferences.setLastBackupTime(dateSimple)
            state.send(BackupCreated(context.getString(R.string.backup_created__notify, fileName), dateSimple))
        } catch (e: Throwable) {
            try {
                // Removes the half-written file so it cannot later be picked for restore; a failed
                // delete is ignored so the error is still shown.
                DocumentsContract.deleteDocument(documentFile.first.contentResolver, fileUri)
            } catch (ignored: Exception) {
            }

            Logger2.printThrowable(e)
            showError(context.getString(R.string.backup_create__failed))
        } finally {
            // Runs on success and on failure, flushing before the quiet close.
            try { outputStream?.flush() } catch (ignored: Exception) { }
            outputStream?.let { closeQuietly(it) }
        }

        messages.postValue(false)
    }

    suspend fun restoreBackup(context: Context, file: Uri) {

        messages.postValue(true)
        var stream: InputStream? = null

        try {
            val contentResolver = context.contentResolver
            // With no display name, the empty name fails the .bak check below.
            var fname = DisplayNameReader.getDisplayName(resolver = contentResolver, uri = file) ?: ""
            try {
                if (fname.contains(".")) {
                    val dotIndex = fname.lastIndexOf(".")
                    val extension = fname.substring(dotIndex)

                    // Keeps the last four characters of the text from the last dot: "trip.old.bak"
                    // gives ".bak", while "x.backup" gives "ckup" and is rejected.
                    fname = extension.takeLast(4)
                }
            } catch (e: Exception) {
                Logger2.logErrorWithTrace("Failed to parse file extension. File name: $fname ", e)
            }
            if (fname.contains(".bak")) {
                stream = context.contentResolver.openInputStream(file)

                // A null stream from the resolver makes !! throw, and the catch below reports it
                // as a failure.
                backup.restore(stream!!)
                state.send(BackupRestored(context.getString(R.string.backup_restored__notify)))
            } else {
                // The early return skips the final reset, so it is done here; finally still runs
                // with stream null.
                messages.postValue(false)
                showError(context.getString(R.string.choose_backup_file__failed))
                return
            }

        } catch (e: Exception) {
            Logger2.printThrowable(e)
            // Restore failures reuse the create-failure text.
            showError(context.getString(R.string.backup_create__failed))
        } finally {
            stream?.let { closeQuietly(it) }
        }

        messages.postValue(false)
    }

    private fun closeQuietly(closeable: Closeable) {
        try {
            closeable.close()
        } catch (ignored: Exception) {
        }
    }
}
