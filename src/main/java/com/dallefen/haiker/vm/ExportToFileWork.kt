/*
 * Exports a map's visible figures to a file at the given path, reporting progress and the result
 * through the view model. The figures are filtered by visibility and wrapped with the map name and
 * format. The exporter receives a progress listener only when at least one figure is visible. A
 * successful export posts an ExportSuccess3 message, while errors and exceptions go through
 * showMessage. Progress and loading are reset afterwards.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.FileType
import com.dallefen.haiker.export.exporter.ExportData
import com.dallefen.haiker.export.exporter.ExportToFileResult
import app.log.Logger2

internal suspend fun MyMapsVM.exportToFileWork(
    mapId: Int,
    mapName: String,
    format: FileType,
    path: String,
) {
    val figures = figuresRepository.getMapFigures(mapId)
    val visibleFigures = figures
        .filter { it.isVisible }
        .toMutableList()
    val exportData = ExportData(mapName, format, visibleFigures)

    // When there are no visible figures, the exporter gets a null listener and no initial progress
    // is posted.
    val listener = when {
        visibleFigures.size > 0 ->
            PermissionResultAction(
                this,
                3
            )
        else -> null
    }

    setLoading(true)

    if (listener != null) {
        // CSV progress counts points and other formats count figures; for example, figures with 5
        // and 7 points give 12 for CSV and 2 otherwise.
        if (format == FileType.CSV) {
            val pointsTotal = visibleFigures.sumOf { it.points.size }
            progress.postValue(
                FigureCountState(
                    0,
                    pointsTotal,
                    true
                )
            )
        } else {
            val figuresTotal = visibleFigures.size
            progress.postValue(
                FigureCountState(
                    0,
                    figuresTotal,
                    false
                )
            )
        }
    }

    try {
        val result = exporter.toFile(path, exportData, listener as ((Int, Int, Boolean) -> Unit)?)
        when (result) {
            is ExportToFileResult.Success -> messages.postValue(
                ExportSuccess3(
                    message = result.message,
                    fileType = format,
                    exportedFileUri = path
                )
            )

            is ExportToFileResult.Error -> {
                val message = result.message
                showMessage(message)
            }
        }
    } catch (e: Exception) {
        Logger2.printThrowable(e)
        val fallback = e.localizedMessage ?: "Unknown error"
        val formatted = "Export failed: $fallback"
        showMessage(formatted)
    } finally {
        // Posting null clears the progress state after success, error or exception alike.
        progress.postValue(null)
        setLoading(false)
    }
}
