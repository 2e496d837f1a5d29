/*
 * Contract for writing exported map figures to an open file stream and reporting the outcome as an
 * ExportResult.
 */
package com.dallefen.haiker.export.writter

import com.dallefen.haiker.export.exporter.ExportResult
import com.dallefen.haiker.model.MapFigure
import java.io.FileOutputStream

interface FileWriter {
    fun write(
        outputStream: FileOutputStream,
        values: List<MapFigure>,
        fileName: String,
    ): ExportResult
}
