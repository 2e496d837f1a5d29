/*
 * Converts map figures into a GPX document and writes it to the given stream. Each Track becomes a
 * GPX track with one segment, each WayPoint becomes a GPX waypoint, and other figure kinds are
 * skipped. After the loop it sets the root namespace attributes and metadata, then serializes once
 * through the shared GPXWriter. A figure that fails to convert is logged and left out while the
 * rest continue; a failure anywhere else turns the whole write into ExportResult.Failure.
 */
package com.dallefen.haiker.export.exporter

import app.log.Logger2
import com.dallefen.haiker.export.writter.FileWriter
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.WayPoint
import java.io.FileOutputStream
import java.sql.Date
import me.himanshusoni.gpxparser.GPXWriter
import me.himanshusoni.gpxparser.modal.Copyright
import me.himanshusoni.gpxparser.modal.GPX
import me.himanshusoni.gpxparser.modal.Metadata
import me.himanshusoni.gpxparser.modal.Track
import me.himanshusoni.gpxparser.modal.TrackSegment
import me.himanshusoni.gpxparser.modal.Waypoint

class GpxWriter(private val onProgress: ((Int, Int) -> Unit)? = null) : FileWriter {

    private val TAG = "GpxWriter"
    private val gpxWriter = GPXWriter()

    /**
     * Copies every coordinate into one segment in stored order, with its elevation, its timestamp
     * and its heart rate as a gpxtpx:hr extension.
     */
    private fun getTrack(track: com.dallefen.haiker.model.Track) = track.let {
        val trackSegment = TrackSegment().apply {
            for (p in track.coordinates) {
                val waypoint = Waypoint(p.latitude, p.longitude).also { waypoint ->
                    waypoint.elevation = p.elevation
                    waypoint.time = p.timeStamp
                    waypoint.addExtensionData("gpxtpx:hr", p.hr)
                }
                addWaypoint(waypoint)
            }
            // Areas are closed by repeating the first point, so an Area with points A, B, C is
            // written as A, B, C, A; an empty Area gets no extra point.
            if (track.type == FigureType.Area && waypoints.isNotEmpty()) {
                addWaypoint(waypoints.first())
            }
        }
        Track().also {
            it.addTrackSegment(trackSegment)
            it.name = track.name
            it.description = track.description

        }
    }

    /**
     * Maps a standalone WayPoint to a GPX waypoint, carrying over its name, description, elevation
     * and timestamp.
     */
    private fun getWaypoint(point: WayPoint) = point.let {
        Waypoint(it.coordinate.latitude, point.coordinate.longitude).also { waypoint ->
            waypoint.name = point.name
            waypoint.description = point.description
            waypoint.elevation = point.coordinate.elevation
            waypoint.time = point.coordinate.timeStamp
        }
    }

    override fun write(
        output: FileOutputStream,
        figures: List<MapFigure>,
        fileName: String
    ): ExportResult {
        return try {
            val totalFigures = figures.size
            onProgress?.invoke(0, totalFigures)
            var processedFigures = 0

            val gpx = GPX()
            figures.run {
                forEach {
                    // The counter rises for every figure, including skipped or failed ones, so
                    // with three figures progress reports (0,3), (1,3), (2,3) and (3,3).
                    processedFigures++
                    if (it is com.dallefen.haiker.model.Track) {
                        try {
                            gpx.addTrack(getTrack(it))
                        } catch (e: Exception) {
                            Logger2.printThrowable(e)
                        }
                    } else if (it is WayPoint) {
                        try {
                            gpx.addWaypoint(getWaypoint(it))
                        } catch (e: Exception) {
                            Logger2.printThrowable(e)
                        }
                    }
                    onProgress?.invoke(processedFigures, totalFigures)
                }
            }
            // Root attributes declare GPX 1.1 along with the extension namespaces, including the
            // gpxtpx prefix used by the heart-rate data written in getTrack.
            gpx.xmlns = hashMapOf(
                "version" to "1.1",
                "xmlns" to "http://www.topografix.com/GPX/1/1",
                "xmlns:xsi" to "http://www.w3.org/2001/XMLSchema-instance",
                "xmlns:gpxtpx" to "http://www.garmin.com/xmlschemas/TrackPointExtension/v1",
                "xmlns:gpxx" to "http://www.garmin.com/xmlschemas/GpxExtensions/v3",
                "xsi:schemaLocation" to "http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd http://www.garmin.com/xmlschemas/GpxExtensions/v3 http://www.garmin.com/xmlschemas/GpxExtensionsv3.xsd http://www.garmin.com/xmlschemas/TrackPointExtension/v1 http://www.garmin.com/xmlschemas/TrackPointExtensionv1.xsd",
            )
            // Metadata records the export file name and the time of writing.
            val metadata = Metadata().also {
                it.name = fileName
                it.copyright = Copyright("Trailbook app (https://play.google.com/store/apps/details?id=com.example.trailbook)")
                it.setTime(Date(System.currentTimeMillis()))
            }
            gpx.metadata = metadata
            gpxWriter.writeGPX(gpx, output)
            // Success carries the file name, though Exporter only checks the result's type.
            ExportResult.Success(fileName)
        } catch (e: Exception) {
            Logger2.printThrowable(e)
            ExportResult.Failure
        }
    }
}
