/*
 * Runs as a suspend task that imports map figures from one file path: it picks a reader by the
 * path's suffix, reads the file, and either hands the figures to the view model or shows a
 * message. The chosen reader is stored in viewModel.fileReader, which the other import tasks also
 * write. The loading flag is raised first and cleared at the end on both the normal and the
 * exception path.
 */
package com.dallefen.haiker.vm

import android.content.Context
import com.dallefen.haiker.ImportFileType
import com.dallefen.haiker.R
import kotlinx.coroutines.CoroutineScope
import app.log.Logger2

///////////////////////////////////////////////////////////////////////////
// Load files

internal class LoadFileFromPath(
    private val viewModel: MapFiguresImportVM,
    private val path: String,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.setLoading(true)
        try {
            // Backup files finish the import without being read
            if (path.endsWith(".bak", ignoreCase = true)) {
                viewModel.setLoading(false)
                viewModel.events.postValue(ImportFinished)
                return
            }

            // Suffixes are matched case-insensitively and without a dot, and the first match wins;
            // both "geojson" and plain "json" map to GEOJSON, so "track.GeoJSON" and "data.json"
            // get the same reader.
            viewModel.fileReader = when {
                path.endsWith("gpx", ignoreCase = true) -> viewModel.createReader(ImportFileType.GPX)
                path.endsWith("kml", ignoreCase = true) -> viewModel.createReader(ImportFileType.KML)
                path.endsWith("kmz", ignoreCase = true) -> viewModel.createReader(ImportFileType.KMZ)
                path.endsWith("trck", ignoreCase = true) -> viewModel.createReader(ImportFileType.TRCK)
                path.endsWith("geojson", ignoreCase = true) -> viewModel.createReader(
                    ImportFileType.GEOJSON
                )

                path.endsWith("json", ignoreCase = true) -> viewModel.createReader(ImportFileType.GEOJSON)
                path.endsWith("loc", ignoreCase = true) -> viewModel.createReader(ImportFileType.LOC)
                else -> null
            }

            val reader = viewModel.fileReader
            if (reader == null) {
                val message = context.getString(R.string.import_file_format_not_supported)
                viewModel.events.postValue(SupportError(null, message))
                viewModel.setLoading(false)
                return
            }

            reader.read(path)
            // A null reader or a null figure list becomes an empty list here, which leads to the
            // no-figures message.
            viewModel.fileReader?.figures.orEmpty().let { figures ->
                if (figures.isNotEmpty()) {
                    viewModel.postFigures(figures)
                } else {
                    val message = context.getString(R.string.no_displayable_figures_in_file)
                    viewModel.showMessage(message, true)
                }
            }
        } catch (e: Exception) {
            Logger2.printThrowable(e)
            val message = context.getString(R.string.import_failed)
            viewModel.showMessage(message, true)
        }
        viewModel.setLoading(false)
    }
}
