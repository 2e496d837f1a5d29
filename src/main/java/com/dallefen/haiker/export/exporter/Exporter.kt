/*
 * Runs an export in two stages. export opens the system create-document picker from a fragment and
 * stores the caller's callback; onActivityResult hands the chosen document URI to that callback
 * once and then drops it. toFile later opens that URI for writing and streams the figures through
 * a format-specific FileWriter chosen by getWriter. toFile also checks CSV exports against the
 * free-export limiter, counts only successful CSV writes, and maps every outcome to an
 * ExportToFileResult with a localized message. The callback field is the only state shared between
 * calls, so export must run before onActivityResult for the same request.
 */
package com.dallefen.haiker.export.exporter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.dallefen.haiker.FileType
import com.dallefen.haiker.R
import com.dallefen.haiker.export.CsvExportUtils
import com.dallefen.haiker.export.exporter.tools.KmlCreator
import com.dallefen.haiker.export.writter.FileWriter
import com.dallefen.haiker.util.CsvExportLimiter
import com.dallefen.haiker.util.PhotoManager
import com.dallefen.haiker.util.CryptoPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import app.log.Logger2
import java.io.FileOutputStream

class Exporter(
    private val context: Context,
    private val photoManager: PhotoManager,
    private val csvExportLimitManager: CsvExportLimiter,
    private val proAccessManager: CryptoPreferences,
) {
    companion object {
        /**
         * Request code that ties the picker result back to this class; onActivityResult clears the
         * pending callback and does nothing else for any other code.
         */
        private const val SELECT_FOLDER_REQUEST = 12233
    }

    /**
     * Pending picker callback. export sets it and every onActivityResult call clears it, so only
     * one request can be outstanding, and a second export replaces the first callback.
     */
    private var folderCallback: ((String) -> Unit)? = null
    /**
     * Adapts the three-argument progress callback to the two-argument form the writers take; when
     * onProgress is null, no writer gets a progress callback. Each call builds a new writer, and
     * for KML and KMZ a new KmlCreator.
     */
    private fun getWriter(type: FileType, onProgress: ((processed: Int, total: Int, isFinished: Boolean) -> Unit)? = null): FileWriter {
        val figureProgress: ((Int, Int) -> Unit)? =
            onProgress?.let { progress -> { processed: Int, total: Int -> progress(processed, total, false) } }
        // The CSV writer reports its progress with the last flag set to true
        val csvProgress: ((Int, Int) -> Unit)? =
            onProgress?.let { progress -> { processed: Int, total: Int -> progress(processed, total, true) } }
        // Every FileType has its own branch, and TRCK exports report no progress.
        return when (type) {
            FileType.GPX -> GpxWriter(figureProgress)
            FileType.KML -> KmlExporter(KmlCreator(photoManager, context), figureProgress)
            FileType.KMZ -> KmzExporter(KmlCreator(photoManager, context), photoManager, context, figureProgress)
            FileType.CSV -> CsvExporter(context, csvProgress)
            FileType.TRCK -> TrckExporter(photoManager)
        }
    }

    fun export(
        fragment: Fragment,
        exportData: ExportData,
        callback: (String) -> Unit
    ) {
        // A detached fragment cannot start the picker, so the request is dropped and any stale
        // callback is cleared.
        if (!fragment.isAdded) {
            folderCallback = null
            return
        }

        folderCallback = callback

        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.setType(exportData.fileType.mimeType)
        // Only CSV names pass through formatCsvFileName; the type's extension is then appended to
        // whichever name results.
        val fileName = when (exportData.fileType) {
            FileType.CSV -> CsvExportUtils.formatCsvFileName(
                exportData.fileName
            )
            else -> exportData.fileName
        }
        intent.putExtra(Intent.EXTRA_TITLE, fileName + exportData.fileType.extension)

        // The result arrives later in onActivityResult and is matched by SELECT_FOLDER_REQUEST.
        fragment.startActivityForResult(intent, SELECT_FOLDER_REQUEST)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != SELECT_FOLDER_REQUEST) {
            folderCallback = null
            return
        }

        // The callback fires only for RESULT_OK with a non-null data string. A cancelled picker or
        // a missing URI falls through and just clears the callback.
        if (resultCode == Activity.RESULT_OK) {
            data?.dataString?.let { folder ->
                folderCallback?.invoke(folder)
                folderCallback = null
                return
            }
        }

        folderCallback = null
    }

    /**
     * Runs the whole write on the calling thread. uriString must be a document URI the content
     * resolver can open in "w" mode, such as the one handed to the export callback.
     */
    fun toFile(
        uriString: String,
        exportData: ExportData,
        onProgress: ((processed: Int, total: Int, isFinished: Boolean) -> Unit)? = null
    ): ExportToFileResult {
        FirebaseAnalytics.getInstance(context).logEvent("export_type", bundleOf(
            "type" to exportData.fileType.name))
        // A null or empty figure list skips all file access and returns the no-data error in the
        // else branch.
        if (!exportData.figures.isNullOrEmpty()) {
            // The CSV limit is checked before the descriptor is opened, so a blocked export leaves
            // the target document unwritten.
            if (exportData.fileType == FileType.CSV) {
                // Check if CSV export is allowed for the user
                if (!csvExportLimitManager.isExportAllowed(proAccessManager.isPro())) {
                    val message = context.getString(R.string.backup_limit_free_export_reached)
                    return ExportToFileResult.Error(message)
                }
            }

            // A null descriptor from the resolver maps to its own error message.
            val fd = context.contentResolver.openFileDescriptor(Uri.parse(uriString), "w")
                ?: run {
                    val message = context.getString(R.string.export_failed_no_descriptor)
                    return ExportToFileResult.Error(message)
                }
            val fileOutputStream = FileOutputStream(fd.fileDescriptor)
            try {
                val writer = getWriter(exportData.fileType, onProgress)
                val result = writer.write(fileOutputStream, exportData.figures, exportData.fileName)
                // The descriptor is closed before the result is mapped, whatever the writer
                // returned.
                fd.close()
                // A writer Failure gets the generic exception message. Only Success counts against
                // the CSV quota, so a failed CSV write uses up no free export.
                return when (result) {
                    is ExportResult.Failure -> {
                        val message = context.getString(R.string.export_failed_exception)
                        ExportToFileResult.Error(message)
                    }

                    is ExportResult.Success -> {
                        // Record successful CSV export
                        if (exportData.fileType == FileType.CSV) {
                            csvExportLimitManager.recordFreeExport(proAccessManager.isPro())
                        }
                        val message = context.getString(R.string.export_success)
                        ExportToFileResult.Success(message)
                    }
                }
            } catch (e: Exception) {
                Logger2.printThrowable(e)
                // runCatching keeps a failing close from throwing out of the handler. The
                // exception itself is only logged, and the caller gets the generic message.
                runCatching { fd.close() }
                val message = context.getString(R.string.export_failed_exception)
                return ExportToFileResult.Error(message)
            }
        } else {
            val message = context.getString(R.string.backup_no_data_error)
            return ExportToFileResult.Error(message)
        }
    }
}
