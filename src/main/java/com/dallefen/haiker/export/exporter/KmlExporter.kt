/*
 * Writes figures as a KML document: KmlCreator builds the model and reports progress through
 * onProgress, then the simpleKML Serializer streams it to the output.
 */
package com.dallefen.haiker.export.exporter

import com.dallefen.haiker.export.exporter.tools.KmlCreator
import com.dallefen.haiker.export.writter.FileWriter
import com.dallefen.haiker.model.MapFigure
import com.ekito.simpleKML.Serializer
import java.io.FileOutputStream

class KmlExporter(
    private val kmlCreator: KmlCreator,
    private val onProgress: ((Int, Int) -> Unit)? = null,
) : FileWriter {

    override fun write(
        output: FileOutputStream,
        figures: List<MapFigure>,
        fileName: String
    ): ExportResult {
        // Any exception from building or serializing prints its stack trace and yields Failure.
        try {
            val kml = kmlCreator.createKml(figures, onProgress)
            Serializer().write(kml, output)
        } catch (e: Exception) {
            e.printStackTrace()
            return ExportResult.Failure
        }
        return ExportResult.Success(fileName)
    }

}
