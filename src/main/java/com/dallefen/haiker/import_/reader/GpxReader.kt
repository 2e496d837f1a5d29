/*
 * Turns a GPX file or stream into map figures: the parser yields tracks, routes and waypoints,
 * which are converted in that order into Track or WayPoint objects and appended to the shared
 * figures list. Progress goes through the callback as LoadingFile, then AnalyzingFile, then
 * ParsingElements with a running count. Figures build up across reads, so clear must be called to
 * start the next file from an empty list. A conversion error drops only that element, while a
 * parse error makes the read methods return false.
 */
package com.dallefen.haiker.import_.reader

import android.graphics.Color
import android.util.Log

import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.ReadingState

import app.log.Logger2 as ExceptionLogger

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.util.UUID

import me.himanshusoni.gpxparser.modal.Route
import me.himanshusoni.gpxparser.modal.Waypoint

/**
 * Holds the parsed figures between reads; preferences supply the default waypoint icon and
 * onReadCallback receives each progress state.
 */
class GpxReader(
    private val preferences: Preferences,
    private val onReadCallback: (ReadingState) -> Unit
) : FileReader {
    private val TAG = "GpxReader"

    private val gpxParser = TrackliaGpxParser()
    override val figures = mutableListOf<MapFigure>()

    /**
     * Joins comment and description with a newline and keeps only the present one when the other
     * is missing or blank: ("A","B") gives "A\nB", (null,"B") gives "B", ("A",null) gives "A", and
     * (null,null) gives an empty string.
     */
    private fun getComment(first: String?, second: String?): String{
        var comment = first ?: ""
        try {
            if(second != null){
                if(!comment.isNullOrBlank())
                    comment += "\n" + second
                else
                    comment = second
            }
        }catch (e:Exception){
            ExceptionLogger.printThrowable(e)
            return ""
        }
        return comment
    }

    /**
     * Builds one Track from the route points, skipping null points; a missing name falls back to
     * the default name.
     */
    private fun getFromRoute(route: Route, defaultName: String): MapFigure? {
        try {
            val mapPoints = route.routePoints?.filterNotNull()?.map { waypoint ->
                MapPoint(
                    waypoint.latitude,
                    waypoint.longitude,
                    waypoint.elevation,
                    waypoint.time
                )
            }?.toList()
                ?: listOf()
            // A line needs at least two points, so a route with zero or one point gives no figure
            // and reports no progress.
            if (mapPoints.size < 2)
                return null
            val track = Track(
                UUID.randomUUID().toString(), route.name ?: defaultName,
                getComment(route.comment, route.description),
                coordinates = mapPoints.toMutableList(),
                type = FigureType.Track,
            )
            // The figure is added by parse after this returns, so size + 1 is the count that
            // includes it: with 3 figures already stored, 4 is reported.
            onReadCallback(ReadingState.ParsingElements(figures.size + 1))
            return track
        } catch (e: Exception) {
            ExceptionLogger.printThrowable(e)
            return null
        }
    }

    /**
     * Flattens every non-empty segment, in order, into a single Track, so the breaks between
     * segments are lost; heart rate comes from the gpxtpx:hr extension data and is null when
     * absent or not an Int.
     */
    private fun getFromTrack(track: me.himanshusoni.gpxparser.modal.Track, defaultName: String): MapFigure? {
        try {
            val mapPoints = track.trackSegments?.asSequence()?.filterNotNull()?.filter { segment ->
                segment.waypoints?.isNotEmpty() ?: false
            }?.flatMap { segment ->
                segment.waypoints
            }?.map { waypoint ->
                MapPoint(
                    waypoint.latitude,
                    waypoint.longitude,
                    waypoint.elevation,
                    waypoint.time,
                    waypoint.getExtensionData("gpxtpx:hr") as? Int
                )
            }?.toList()
                ?: listOf()
            if (mapPoints.size < 2)
                return null
            val track = Track(
                UUID.randomUUID().toString(),
                track.name ?: defaultName,
                getComment(track.comment, track.description),
                coordinates = mapPoints.toMutableList(),
                type = FigureType.Track,
            )
            onReadCallback(ReadingState.ParsingElements(figures.size + 1))
            return track
        } catch (e: Exception) {
            ExceptionLogger.printThrowable(e)
            return null
        }
    }

    /**
     * Each waypoint becomes a red WayPoint with the icon set in preferences.
     */
    private fun getFromWaypoint(waypoint: Waypoint, defaultName: String): MapFigure? {
        try {
            val wayPoint = WayPoint(
                UUID.randomUUID().toString(), name = waypoint.name ?: defaultName,
                description = getComment(waypoint.comment, waypoint.description),
                coordinate = MapPoint(
                    waypoint.latitude,
                    waypoint.longitude,
                    waypoint.elevation,
                    waypoint.time
                ),
                color = Color.RED,
                icon = preferences.defaultWaypointIcon
            )
            onReadCallback(ReadingState.ParsingElements(figures.size + 1))
            return wayPoint
        } catch (e: Exception) {
            ExceptionLogger.printThrowable(e)
            return null
        }
    }

    private fun parse(inputStream: InputStream, defaultName: String) {
        onReadCallback(ReadingState.AnalyzingFile)
        val gpx = gpxParser.parseGPX(inputStream)
        // An element whose converter returns null is skipped, and the order of these three loops
        // fixes both the list order and the reported counts.
        gpx.tracks.forEach { track -> getFromTrack(track, defaultName)?.let { figures.add(it) } }
        gpx.routes.forEach { route -> getFromRoute(route, defaultName)?.let { figures.add(it) } }
        gpx.waypoints.forEach { waypoint ->
            getFromWaypoint(waypoint, defaultName)?.let { figures.add(it) }
        }
    }

    /**
     * Reads the whole file as text; only used to dump the file contents to the log.
     */
    @Throws(FileNotFoundException::class)
    private fun readPathText(path: String): String {
        return FileInputStream(path).bufferedReader().use { it.readText() }
    }

    override fun clear() {
        figures.clear()
    }

    override fun read(path: String): Boolean {
        onReadCallback(ReadingState.LoadingFile)
        try {
            // Strips the extension from the file name, so "/data/hike.gpx" gives the default name
            // "hike".
            val defaultName = File(path).nameWithoutExtension
            FileInputStream(path).use { parse(it, defaultName) }
            return true
        } catch (e: Exception) {
            // Figures added before the failure stay in the list; when logging is enabled, each
            // logger sink records the exception.
            e.printStackTrace()
            if (ExceptionLogger.ENABLED) {
                // Logs the raw file content; failures while reading it are ignored
                try {
                    Log.e("Exception", readPathText(path))
                } catch (ignored: Exception) {
                }
                for (sink in ExceptionLogger.loggers) {
                    sink.recordException(e)
                }
            }
            return false
        }
    }

    override fun readStream(inputStream: InputStream, fileName: String): Boolean {
        onReadCallback(ReadingState.LoadingFile)
        try {
            // The fileName is used as the default name exactly as given, extension included.
            parse(inputStream, fileName)
            return true
        } catch (e: Exception) {
            ExceptionLogger.printThrowable(e)
            return false
        }
    }
}
