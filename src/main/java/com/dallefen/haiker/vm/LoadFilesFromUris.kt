/*
 * Imports map figures from a batch of content URIs, reading each in turn and gathering every
 * figure into one list before posting it. Each URI yields one of four results (figures,
 * unsupported type, error or backup), and each result adds to its own counter. After the loop
 * these counters decide between finishing quietly, raising a SupportError event, showing a
 * partial-import note or posting the figures. viewModel.fileReader is overwritten for each URI.
 */
package com.dallefen.haiker.vm

import android.content.Context
import android.net.Uri
import com.dallefen.haiker.R
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.util.DisplayNameReader
import kotlinx.coroutines.CoroutineScope
import app.log.Logger2
import java.io.BufferedInputStream

internal class LoadFilesFromUris(
    private val viewModel: MapFiguresImportVM,
    private val uris: List<Uri>,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.setLoading(true)
        var notSupported = 0
        var error = 0
        var backup = 0
        val figures: MutableList<MapFigure> = mutableListOf()
        // Holds the last URI that was unsupported or failed; it is attached to the SupportError
        // event when every file lands in one of those groups.
        var lastUri: Uri? = null
        uris.forEach { uri ->
            val operationResult = try {
                val resolver = context.contentResolver
                val fileName = DisplayNameReader.getDisplayName(resolver, uri).orEmpty()

                // Backup files are counted but not read
                if (fileName.contains(".bak", ignoreCase = true)) {
                    // Matching is by containment, so "route.bak.gpx" also counts as a backup.
                    BackupFile.INSTANCE
                } else {
                    val mime = resolver.getType(uri)
                    Logger2.debug(viewModel.TAG, "Mime: $mime, fileName: $fileName")
                    // The MIME type reported by the resolver is tried first; the display name is
                    // the fallback when no reader matches that type.
                    val reader = viewModel.readerForMimeType(mime) ?: viewModel.readerForFileName(fileName)
                    viewModel.fileReader = reader
                    if (reader == null) {
                        NotSupportedType.INSTANCE
                    } else {
                        val stream = BufferedInputStream(resolver.openInputStream(uri))
                        viewModel.fileReader?.readStream(stream, fileName)
                        val figs = viewModel.fileReader?.figures.orEmpty()
                        MapFiguresData(figs)
                    }
                }
            } catch (e: Exception) {
                Logger2.printThrowable(e)
                UnknownError.INSTANCE
            }

            when (operationResult) {
                is MapFiguresData -> figures.addAll(operationResult.mapFigures)
                is NotSupportedType -> {
                    notSupported++
                    lastUri = uri
                }

                is UnknownError -> {
                    error++
                    lastUri = uri
                }

                is BackupFile -> backup++
            }
        }

        if (backup == uris.size) {
            viewModel.setLoading(false)
            viewModel.events.postValue(ImportFinished)
            return
        }

        // Any backup in a batch that produced no figures ends the import quietly; for example, 1
        // backup plus 2 unsupported files finishes without the format error.
        if (backup > 0 && figures.isEmpty()) {
            viewModel.setLoading(false)
            viewModel.events.postValue(ImportFinished)
            return
        }

        if (notSupported == uris.size) {
            val message = context.getString(R.string.import_file_format_not_supported)
            viewModel.events.postValue(SupportError(lastUri, message))
        } else if (error == uris.size) {
            val message = context.getString(R.string.import_failed)
            viewModel.events.postValue(SupportError(lastUri, message))
        } else {
            // Unsupported and failed files are counted together; with 4 URIs, 1 unsupported and 1
            // error, the partial message gets 2 and 4.
            if (notSupported > 0 || error > 0) {
                val message = context.getString(R.string.partial_import, notSupported + error, uris.size)
                viewModel.showMessage(message, false)
            }

            if (figures.isEmpty()) {
                val message = context.getString(R.string.no_displayable_figures_in_file)
                viewModel.showMessage(message, true)
            } else {
                viewModel.postFigures(figures)
            }
        }
        viewModel.setLoading(false)
    }
}
