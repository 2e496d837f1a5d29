/*
 * Holds the file name, file type and optional list of figures for one export, and is Serializable.
 */
package com.dallefen.haiker.export.exporter

import com.dallefen.haiker.FileType
import com.dallefen.haiker.model.MapFigure
import java.io.Serializable

data class ExportData(
    val fileName: String,
    val fileType: FileType,
    val figures: List<MapFigure>?
) : Serializable
