/*
 * Writes the given figures to a file through the exporter, publishing progress while it runs and
 * an event or error message when it ends. Progress and loading are cleared in finally whatever the
 * outcome.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.FileType
import com.dallefen.haiker.export.exporter.ExportData
import com.dallefen.haiker.export.exporter.ExportToFileResult
import app.log.Logger2.printThrowable

internal suspend fun MapFiguresVM.exportToFile(exportData: ExportData, uri: String) {
    val figures = exportData.figures ?: emptyList()
    val size = figures.size
    val isCSV = exportData.fileType == FileType.CSV
    var listener: PermissionResultAction? = null
    // With no figures no listener exists, so no starting progress is posted and the exporter gets
    // null.
    if (size > 0) {
        listener = PermissionResultAction(this, 0)
    }
    setLoading(true)
    if (listener != null) {
        // CSV export reports progress per point, other formats per figure.
        progress.postValue(
            if (isCSV) {
                // For example, a CSV of two figures with 10 and 5 points starts at 0 of 15;
                // another type would start at 0 of 2.
                FigureCountState(0, figures.sumOf { it.points.size }, true)
            } else {
                FigureCountState(0, size, false)
            })
    }
    try {
        when (val export = exporter.toFile(uri, exportData, listener as ((Int, Int, Boolean) -> Unit)?)) {
            is ExportToFileResult.Success -> {
                events.postValue(ExportSuccess(export.message, exportData.fileType, uri))
            }
            is ExportToFileResult.Error -> {
                showError(export.message)
            }
        }
    } catch (e: Exception) {
        // Exceptions are logged and shown. The finally block still clears progress and
        // loading.
        printThrowable(e)
        showError(e.message ?: e.toString())
    } finally {
        progress.postValue(null)
        setLoading(false)
    }
}
