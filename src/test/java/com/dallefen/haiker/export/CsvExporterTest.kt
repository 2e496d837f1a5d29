/*
 * Writes two tracks through the CSV exporter into a cache file and checks the exact output. The
 * first test uses default preferences; the second stores UTM columns, a custom header, a semicolon
 * separator, no byte order mark and metadata lines.
 */
package com.dallefen.haiker.export

import android.app.Application
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.export.exporter.CsvExporter
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.util.CoordinatesSystem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.util.Date

/** The CSV columns, order and options the CSV fields screen stores. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CsvExporterTest {
    private val context = RuntimeEnvironment.getApplication()
    private val preferences = Preferences(context)
    /**
     * The first track has a name containing a comma, times and one heart rate; the second is a
     * single southern point with no elevation or time.
     */
    private val figures = listOf(
        Track("a", "Jih, sever", "", coordinates = mutableListOf(MapPoint(50.0, 14.0, 200.0, Date(0), 90), MapPoint(50.001, 14.0, 201.0, Date(10_000))), type = FigureType.Track),
        Track("b", "B", "", coordinates = mutableListOf(MapPoint(-33.9, 151.2)), type = FigureType.Track),
    )

    private fun export(): ByteArray {
        val file = File(context.cacheDir, "out.csv")
        CsvExporter(context).write(file.outputStream(), figures, "out")
        return file.readBytes()
    }

    @Test
    fun defaultColumnsWithBomCommaAndUtcTime() {
        val bytes = export()
        // The first three bytes are the UTF-8 byte order mark, which the default settings write.
        assertEquals(listOf(0xEF, 0xBB, 0xBF), bytes.take(3).map { it.toInt() and 0xFF })
        val lines = String(bytes, 3, bytes.size - 3).split("\r\n")
        assertEquals("Track name,No.,Latitude (DD),Longitude (DD),Elevation (m),Time (UTC)", lines[0])
        // The name is quoted because it contains the comma separator, and Date(0) prints as the
        // epoch in UTC with milliseconds. lines[2] holds the first track's second point.
        assertEquals("\"Jih, sever\",1,50.000000,14.000000,200.00,1970-01-01T00:00:00.000Z", lines[1])
        // The track name column already tells the figures apart, so no empty row comes between them.
        assertEquals("B,1,-33.900000,151.200000,0.00,", lines[3])
    }

    @Test
    fun storedColumnsAndOptionsAreApplied() {
        preferences.coordinatesSystem = CoordinatesSystem.UTM
        preferences.csvExportFieldsUtm = listOf("northing" to true, "utm_zone" to true, "track_name" to false,
            "speed" to true, "heart_rate" to true)
        preferences.setCsvExportCustomHeader(CoordinatesSystem.UTM, "utm_zone", "Zóna")
        preferences.csvExportSeparatorComma = false
        preferences.csvExportUtf8Bom = false
        preferences.csvExportMetadata = true
        val lines = String(export()).split("\r\n")
        assertEquals("# Exported from Tracklia", lines[0])
        assertEquals("# Tracks: Jih, sever, B", lines[2])
        // Only the enabled columns appear, in their stored order and joined by semicolons, and
        // utm_zone takes its custom header.
        val header = lines.indexOf("Northing;Zóna;Speed (km/h);Heart rate")
        assertTrue(header > 0)
        // Longitude 14 gives UTM zone floor((14 + 180) / 6) + 1 = 33, and a positive latitude
        // gives N. The first point has no speed, and its heart rate is 90.
        assertTrue(lines[header + 1].endsWith(";33N;;90"))
        // 111 m in 10 s is 40 km/h.
        assertTrue(lines[header + 2], lines[header + 2].matches(Regex("[\\d.]+;33N;40\\.\\d\\d;")))
        // Without a track name column an empty row separates the figures.
        assertEquals("", lines[header + 3])
        // Longitude 151.2 gives floor(331.2 / 6) + 1 = 56, and latitude -33.9 gives S; speed and
        // heart rate are empty.
        assertTrue(lines[header + 4].endsWith(";56S;;"))
    }
}
