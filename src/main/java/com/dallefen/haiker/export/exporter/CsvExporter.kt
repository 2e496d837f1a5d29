/*
 * Writes map figures to a CSV stream, taking columns, separator, BOM, metadata block, units and
 * timestamp style from Preferences. write reads those settings, writes the BOM if it is enabled,
 * wraps the stream in a UTF-8 CsvWriter and hands off to formatExport. formatExport writes the
 * metadata lines, one header row and then one row per point, asking getValueForField for each
 * cell. Progress is counted in points across all figures. Any exception is logged and returned as
 * ExportResult.Failure instead of being thrown.
 */
package com.dallefen.haiker.export.exporter

import android.content.Context
import app.log.Logger2
import csv.CsvWriter
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.export.CsvExportField
import com.dallefen.haiker.export.CsvExportHeaders
import com.dallefen.haiker.export.writter.FileWriter
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.util.CardinalDirection
import com.dallefen.haiker.util.ConversionManager
import com.dallefen.haiker.util.CoordinatesSystem
import com.dallefen.haiker.util.coordinates.UtmCoordinate
import com.dallefen.haiker.util.toDdm
import com.dallefen.haiker.util.toDms
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * CSV exporter with configurable columns and coordinate system.
 * Coordinate columns follow the selected coordinate system:
 * - DD:  decimal degrees
 * - DMS: degrees, minutes, seconds
 * - DDM: degrees and decimal minutes
 * - UTM: zone, easting, northing
 */
class CsvExporter(
    private val context: Context,
    private val onProgress: ((current: Int, total: Int) -> Unit)? = null
) : FileWriter {

    /**
     * conversionManager is built on the same Preferences and supplies the distance unit label and
     * the elevation, distance and speed conversions used for the cells.
     */
    private val preferences = Preferences(context)
    private val conversionManager = ConversionManager(preferences)

    // ISO format with UTC timezone for timestamp-utc=true
    private val iso8601UtcFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
    // ISO format with local timezone for timestamp-utc=false
    private val iso8601LocalFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US).apply {
        // The default zone is captured when the exporter is created, and this pattern writes no
        // zone offset.
        timeZone = TimeZone.getDefault()
    }

    override fun write(output: FileOutputStream, figures: List<MapFigure>, fileName: String): ExportResult {
        return try {
            // This flag is the BOM setting. The three bytes go straight to output before the
            // writer exists, so they come first in the file.
            val hasUtc = preferences.getCsvExportUtf8Bom()
            if (hasUtc) {
                // Write UTF-8 BOM (Byte Order Mark) before any content
                output.write(byteArrayOf(0xEF.toByte(), 0xBB.toByte(), 0xBF.toByte()))
            }

            val useComma = preferences.getCsvExportSeparatorComma()
            val separator = if (useComma) ',' else ';'
            val writer = OutputStreamWriter(output, StandardCharsets.UTF_8)
            val csvWriter = CsvWriter(writer, separator)

            // Get current coordinate system and its selected fields
            val coordinateSystem = preferences.getCoordinatesSystem()
            // This list sets both which columns appear and their order, and the header and data
            // rows are both built from it.
            val includedFields = preferences.getCsvExportFieldsForSystem(coordinateSystem)

            val timestampUtc = preferences.getCsvExportTimestampUtc()
            val metadata = preferences.getCsvExportMetadata()
            val emptyRowBetweenFigures = preferences.getCsvExportEmptyRowBetweenFigures()
            val hasTrackName = includedFields.contains(CsvExportField.TRACK_NAME)
            // Blank rows need the setting on, no TRACK_NAME column and at least two figures. For
            // example, two figures with TRACK_NAME selected get no blank row even when the setting
            // is on.
            val addEmptyRowBetweenFigures = emptyRowBetweenFigures && !hasTrackName && figures.size > 1

            val totalPoints = figures.sumOf { it.points.size }
            // An initial (0, total) report fires before any row is written. When there are no
            // points at all, it is the only report.
            onProgress?.invoke(0, totalPoints)

            // Generate in selected coordinate system
            when (coordinateSystem) {
                CoordinatesSystem.UTM -> {
                    formatExport(output, csvWriter, figures, includedFields, true, timestampUtc, metadata,
                        addEmptyRowBetweenFigures, totalPoints, onProgress)
                }
                CoordinatesSystem.DD, CoordinatesSystem.DMS, CoordinatesSystem.DDM -> {
                    formatExport(output, csvWriter, figures, includedFields, false, timestampUtc, metadata,
                        addEmptyRowBetweenFigures, totalPoints, onProgress)
                }
            }

            csvWriter.close()

            ExportResult.Success(fileName)
        } catch (e: Exception) {
            Logger2.printThrowable(e)
            ExportResult.Failure
        }
    }

    /**
     * Expects nothing to have been written through csvWriter yet. The metadata block goes straight
     * to output, so it would otherwise land ahead of text still buffered in the writer.
     */
    private fun formatExport(
        output: FileOutputStream,
        csvWriter: CsvWriter,
        figures: List<MapFigure>,
        selectedFields: List<CsvExportField>,
        isUtm: Boolean,
        timestampUtc: Boolean,
        metadata: Boolean,
        addEmptyRowBetweenFigures: Boolean,
        totalPoints: Int,
        onProgress: ((Int, Int) -> Unit)?
    ) {
        // Write metadata header (commented lines) if enabled
        if (metadata) {
            val pointCount = figures.sumOf { it.points.size }
            val headerLines = listOf(
                "# Exported from Tracklia",
                "# Export date: ${iso8601UtcFormat.format(Date())}",
                "# Tracks: ${figures.joinToString(", ") { it.figureName } }",
                "# Points: $pointCount",
                ""
            )
            // Lines are joined with CRLF and one more CRLF is added. The trailing empty entry
            // therefore leaves a blank line between the last # line and the header row.
            val metadataBlock = headerLines.joinToString("\r\n") + "\r\n"
            output.write(metadataBlock.toByteArray(StandardCharsets.UTF_8))
        }

        val coordinatesSystem = preferences.getCoordinatesSystem()
        // Custom headers are looked up by field.id for the current coordinate system. A field with
        // no entry falls back to its default header.
        val customHeaders = preferences.getCsvExportCustomHeaders(coordinatesSystem)

        // Write header row: use custom header for each field when set, else default
        val elevationUnit = preferences.getElevationUnitSystem().unit
        val distanceUnit = conversionManager.getDistanceUnitLabel()
        val speedUnit = preferences.getSpeedUnitSystem().unit
        val coordinatesSystemStr = when (coordinatesSystem) {
            CoordinatesSystem.DMS -> "DMS"
            CoordinatesSystem.DDM -> "DDM"
            CoordinatesSystem.DD -> "DD"
            CoordinatesSystem.UTM -> "UTM"
        }
        // The suffix follows the same timestampUtc flag that picks the ISO format, so the
        // TIMESTAMP_ISO header matches its values.
        val utcSuffixRes = if (timestampUtc) R.string.csv_header_utc_suffix else R.string.csv_header_local_suffix
        val timestampHint = context.getString(utcSuffixRes)

        val headers = selectedFields.map { field ->
            customHeaders[field.id]
                ?: CsvExportHeaders.getDefaultHeader(
                    getString = CsvExportHeaders.fromContext(context),
                    field = field,
                    elevationUnit = elevationUnit,
                    distanceUnit = distanceUnit,
                    speedUnit = speedUnit,
                    coordFormatHint = coordinatesSystemStr,
                    timestampHint = timestampHint,
                )
        }

        val headerRow = headers.toTypedArray()
        csvWriter.writeRow(headerRow, StringBuilder(1024))

        // Write data rows per figure; add blank line between figures if enabled
        var globalRowIndex = 0
        figures.forEachIndexed { figureIndex, figure ->
            val points = figure.points
            val trackName = figure.figureName

            points.forEachIndexed { index, point ->
                val fields = selectedFields.map { field ->
                    getValueForField(field, index, point, points, trackName, isUtm, timestampUtc)
                }

                val fieldArray: Array<String> = fields.toTypedArray()
                csvWriter.writeRow(fieldArray, StringBuilder(1024))

                globalRowIndex++
                // Progress callback every 50 rows or at the end
                if (globalRowIndex % 50 == 0 || globalRowIndex == totalPoints) {
                    onProgress?.invoke(globalRowIndex, totalPoints)
                }
            }
            // Blank line between figures (not after last)
            if (addEmptyRowBetweenFigures && figureIndex < figures.size - 1) {
                csvWriter.writeRow(arrayOf<String>(), StringBuilder(1024))
            }
        }
    }

    private fun getValueForField(
        field: CsvExportField,
        index: Int,
        point: MapPoint,
        allPoints: List<MapPoint>,
        trackName: String,
        isUtm: Boolean,
        timestampUtc: Boolean
    ): String {
        return when (field) {
            CsvExportField.TRACK_NAME -> trackName
            // Numbering uses the index within the figure, so it restarts at 1 for each figure.
            CsvExportField.NO -> (index + 1).toString()
            // In UTM the latitude column carries the northing
            CsvExportField.LATITUDE -> when (preferences.getCoordinatesSystem()) {
                CoordinatesSystem.DD -> String.format(Locale.US, "%.6f", point.latitude)
                CoordinatesSystem.DMS -> toDms(point.latitude, CardinalDirection.Latitude).print()
                CoordinatesSystem.DDM -> toDdm(point.latitude, CardinalDirection.Latitude).print()
                CoordinatesSystem.UTM -> UtmCoordinate.init(point.latitude, point.longitude).northing.print()
            }
            // In UTM the longitude column carries the easting
            CsvExportField.LONGITUDE -> when (preferences.getCoordinatesSystem()) {
                CoordinatesSystem.DD -> String.format(Locale.US, "%.6f", point.longitude)
                CoordinatesSystem.DMS -> toDms(point.longitude, CardinalDirection.Longitude).print()
                CoordinatesSystem.DDM -> toDdm(point.longitude, CardinalDirection.Longitude).print()
                CoordinatesSystem.UTM -> UtmCoordinate.init(point.latitude, point.longitude).easting.print()
            }
            // Each UTM cell builds its own UtmCoordinate from the point, so a row with zone,
            // easting and northing converts the same point three times.
            CsvExportField.UTM_ZONE -> point.run { UtmCoordinate.init(latitude, longitude).meta.toLabel() }
            CsvExportField.EASTING -> point.run { UtmCoordinate.init(latitude, longitude).easting.print() }
            CsvExportField.NORTHING -> point.run { UtmCoordinate.init(latitude, longitude).northing.print() }
            // Locale.US keeps the decimal mark a dot whatever the device locale, so it does not
            // clash with a comma separator.
            CsvExportField.ELEVATION -> String.format(
                Locale.US,
                "%.2f",
                conversionManager.convertElevation(point.elevation)
            )
            // The first point gets 0.0 directly. Later points sum the legs of points 0..index
            // inclusive.
            CsvExportField.DISTANCE_FROM_START -> String.format(
                Locale.US,
                "%.4f",
                conversionManager.convertDistance(
                    if (index == 0) 0.0 else allPoints.subList(0, index + 1).zipWithNext { a, b -> a.distance(b) }.sum()
                )
            )
            // Speed is the distance of the leg from the previous point divided by the seconds
            // between their timestamps, then passed through convertSpeed. The first point of each
            // figure has no previous point and gets an empty cell.
            CsvExportField.SPEED -> if (index == 0) "" else {
                val previousPoint = allPoints[index - 1]
                val distance = previousPoint.distance(point)
                // A missing timestamp on either point gives 0.0 seconds, which the check below
                // turns into an empty cell.
                val timeElapsedSeconds = if (previousPoint.timeStamp != null && point.timeStamp != null) {
                    (point.timeStamp!!.time - previousPoint.timeStamp!!.time) / 1000.0
                } else 0.0
                // The check also catches equal or backward timestamps, so there is no division by
                // zero and no negative speed. For example, two points 10 s apart divide the leg
                // distance by 10.0.
                if (timeElapsedSeconds <= 0) "" else {
                    val speedKmh = distance / timeElapsedSeconds
                    String.format(Locale.US, "%.2f", conversionManager.convertSpeed(speedKmh))
                }
            }
            // Epoch milliseconds of the timestamp, or an empty cell when the point has none.
            CsvExportField.TIMESTAMP_MS -> point.timeStamp?.time?.toString() ?: ""
            CsvExportField.TIMESTAMP_ISO -> {
                // The UTC pattern ends in a literal Z, while the local pattern carries no zone
                // offset.
                val dateFormat = if (timestampUtc) iso8601UtcFormat else iso8601LocalFormat
                point.timeStamp?.let { dateFormat.format(it) } ?: ""
            }
            CsvExportField.HEART_RATE -> {
                // A missing heart rate gives an empty cell rather than zero.
                point.hr?.toString() ?: ""
            }
        }
    }

}
