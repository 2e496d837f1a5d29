/*
 * Writes export data to the file at a URI and shows a progress state during the write. Success is
 * reported as a dialog event, and failure as an error message.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.FileType
import com.dallefen.haiker.export.exporter.ExportData
import com.dallefen.haiker.export.exporter.ExportToFileResult

internal suspend fun MapVM.exportToFileBlock(data: ExportData, uri: String) {
    // Null figures count as zero, so no progress state is posted and no progress callback is
    // passed.
    val count = data.figures?.size ?: 0
    val pointCount = data.figures?.flatMap {
        it.points
    }?.size ?: 0

    val isSingleTrack = data.fileType == FileType.CSV
    val countInfo = if (count > 0) PermissionResultAction(this, 2) else null

    setMapLoading(true)

    // Progress is counted in points for CSV and in figures otherwise
    if (countInfo != null) {
        // For two figures with 3 and 4 points, CSV starts at 0 of 7, and other types start at 0 of
        // 2.
        selectedFigure.postValue(
            if (isSingleTrack) {
                FigureCountState(0, pointCount, true)
            } else {
                FigureCountState(0, count, false)
            }
        )
    }

    try {
        val result = exporter.toFile(
            uriString = uri,
            exportData = data,
            onProgress = countInfo as ((Int, Int, Boolean) -> Unit)?
        )

        when (result) {
            is ExportToFileResult.Success -> dialogEvent.value = MapExportSuccess(result.message, data.fileType, uri)
            is ExportToFileResult.Error -> errorMessages.value = result.message
        }
    } finally {
        // The finally block clears progress and loading even when toFile throws.
        selectedFigure.postValue(null)
        setMapLoading(false)
    }
}
