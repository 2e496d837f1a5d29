/*
 * Turns KML text into waypoints, tracks and areas collected in figures. The text comes from a .kml
 * file or from the .kml entries of a KMZ zip, given either as a path or as a stream. read and
 * readStream choose the format by name suffix, and the format readers pull out the text. parseKml
 * then walks the document tree through parseFeature, getPlaceMark and parseGeometry, and the save
 * methods turn each ParseResult into a figure. Progress goes to onReadCallback at each stage and
 * after each added figure, and results of successive reads pile up until clear is called.
 */
package com.dallefen.haiker.import_.reader

import android.util.Log
import android.content.Context
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.ReadingState
import com.ekito.simpleKML.Serializer
import com.ekito.simpleKML.model.Coordinate
import com.ekito.simpleKML.model.Document
import com.ekito.simpleKML.model.Feature
import com.ekito.simpleKML.model.Folder
import com.ekito.simpleKML.model.Geometry
import com.ekito.simpleKML.model.LineString
import com.ekito.simpleKML.model.LinearRing
import com.ekito.simpleKML.model.MultiGeometry
import com.ekito.simpleKML.model.MultiTrack
import com.ekito.simpleKML.model.Placemark
import com.ekito.simpleKML.model.Point
import com.ekito.simpleKML.model.Polygon
import kotlinx.coroutines.runBlocking
import app.log.Logger2 as Logger
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.UUID
import java.util.regex.Matcher
import java.util.regex.Pattern
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream
import kotlin.jvm.internal.Ref
import kotlin.coroutines.EmptyCoroutineContext

/**
 * extractColors is passed only to the color extractor, and context is used only to build the icon
 * extractor.
 */
class KmlReader(context: Context, private val preferences: Preferences,
                private val onReadCallback: (ReadingState) -> Unit, extractColors: Boolean) : FileReader {
    private val TAG = "KmlReader"

    /**
     * Holds a fresh Serializer only while parseKml runs; parseKml's finally block and clear both
     * reset it to null.
     */
    private var kmlSerializer: Serializer? = null

    /**
     * Every saved waypoint, track and area, in parse order. clear swaps in a new list rather than
     * emptying this one, so a list taken earlier keeps its contents.
     */
    override var figures = mutableListOf<MapFigure>()
    /**
     * Name of the source being read, used as the figure name when a placemark has none.
     */
    private var currentFileName = ""

    private val colorExtractor = KmlColorExtractor(extractColors)
    private val iconExtractor: KmlIconExtractor
    /**
     * Waypoints saved so far, each paired with its icon URL, for the icon extractor's batch
     * download.
     */
    private val waypointsWithIcons = mutableListOf<KmlIconExtractor.WaypointIconData>()

    init {
        iconExtractor = KmlIconExtractor(context)
    }
    /**
     * Reports the running count, e.g. ParsingElements(3) after the third figure is added.
     */
    private fun addFigure(figure: MapFigure) {
        figures.add(figure)
        onReadCallback(ReadingState.ParsingElements(figures.size))
    }

    companion object {
        @JvmStatic
        fun nextZipEntry(zipStream: ZipInputStream): ZipEntry? = zipStream.nextEntry

        /** One KML entry of a KMZ stream; markActive turns true once an entry parses. */
        @JvmStatic
        fun parseKmzStreamEntry(reader: KmlReader, zipInputStream: ZipInputStream, markActive: Ref.BooleanRef, zipEntry: ZipEntry) {
            // readText consumes the current entry's text, and closeEntry then positions the stream
            // for the following entry.
            Logger.debug(reader.TAG, "Parsing file: ${zipEntry.name}")
            if (reader.parseKml(zipInputStream.bufferedReader().readText())) markActive.element = true
            zipInputStream.closeEntry()
        }
    }

    /**
     * One geometry result from parseGeometry: a single point becomes a waypoint, and a point list
     * becomes a track or an area. getPlaceMark routes each result to its save method.
     */
    sealed class ParseResult {
        data class Waypoint(val mapPoint: MapPoint) : ParseResult()
        data class Track(val mapPoints: List<MapPoint>) : ParseResult()
        data class Area(val mapPoints: List<MapPoint>) : ParseResult()
    }

    /**
     * Blocks the calling thread with runBlocking until the icon extractor's batch download
     * returns, forwarding its progress states to onReadCallback. Returns at once when no waypoint
     * has been saved.
     */
    private fun downloadIconsBatch() {
        if (waypointsWithIcons.isEmpty()) return

        Logger.debug(TAG, "Starting batch icon download process")

        runBlocking(EmptyCoroutineContext) {
            iconExtractor.downloadIconsBatch(waypointsWithIcons) { state ->
                onReadCallback(state)
            }
        }
    }
    /**
     * Resets the figures, the file name, the serializer, the icon list and both extractors, so a
     * following read starts from nothing.
     */
    override fun clear() {
        figures = mutableListOf()
        kmlSerializer = null
        currentFileName = ""
        colorExtractor.clear()
        iconExtractor.clear()
        waypointsWithIcons.clear()
    }
    /**
     * Picks the reader by a case-insensitive suffix, so "Trip.KMZ" goes to readKmz. Any other
     * suffix returns false after LoadingFile has already been reported.
     */
    override fun read(path: String): Boolean {
        Logger.debug(TAG, "Reading file. Path - $path")

        onReadCallback(ReadingState.LoadingFile)

        // For "/data/trip.kml" this gives "trip".
        currentFileName = File(path).nameWithoutExtension
        if (path.endsWith("kml", true)) {
            return readKml(path)
        } else if (path.endsWith("kmz", true)) {
            return readKmz(path)
        }

        return false
    }
    /**
     * Unlike read, this stores fileName as given, extension included, as the fallback figure name.
     */
    override fun readStream(inputStream: InputStream, fileName: String): Boolean {
        Logger.debug(TAG, "Reading input stream. File name - $fileName")

        onReadCallback(ReadingState.LoadingFile)

        currentFileName = fileName
        return when {
            fileName.endsWith("kml", true) -> {
                readKmlStream(inputStream)
            }
            fileName.endsWith("kmz", true) -> {
                readKmzStream(inputStream)
            }
            else -> {
                false
            }
        }
    }

    private fun readKml(path: String): Boolean {
        // Any failure to open or parse the file is logged and reported as false.
        try {
            FileInputStream(path).use { fileStream ->
                return readKmlStream(fileStream)
            }
        } catch (e: Exception) {
            Logger.printThrowable(e)
            return false
        }
    }
    private fun readKmlStream(stream: InputStream): Boolean {
        try {
            // The whole document is read into memory before parsing. False comes back both for
            // read errors and for content that parseKml rejects.
            val content = stream.bufferedReader().readText()
            stream.close()
            if (!parseKml(content)) return false
        } catch (e: Exception) {
            Logger.printThrowable(e)
            return false
        }

        return true
    }

    /**
     * Parses every non-directory entry whose name ends in lowercase "kml". The result is true if
     * at least one entry parsed, so a KMZ with one bad and one good document still succeeds.
     * Opening the zip is outside any try, so an error there reaches the caller.
     */
    private fun readKmz(path: String): Boolean {
        val zipFile = ZipFile(path)
        return zipFile.use { file ->
            var result = false
            file.entries().iterator().asSequence()
                .filter { it.name.endsWith("kml") }
                .filterNot { it.isDirectory }
                .forEach { zipEntry ->
                    Logger.debug(TAG, "Parsing file: ${zipEntry.name}")
                    file.getInputStream(zipEntry).use { inputStream ->
                        if (parseKml(inputStream.bufferedReader().readText()))
                            result = true
                    }
                }
            result
        }
    }
    private fun readKmzStream(stream: InputStream): Boolean {
        var result = false
        // generateSequence stops at the first null the loader returns. The sequence is lazy, so
        // the terminal toList is what drives the map step that parses each entry.
        ZipInputStream(stream).use { zipInputStream ->
            generateSequence(KmlZipLoader(zipInputStream) as () -> ZipEntry?)
                .filterNot { it.isDirectory }
                .filter { it.name.endsWith("kml") }
                .map { zipEntry ->
                    Logger.debug(TAG, "Parsing file: ${zipEntry.name}")
                    // readText ends at the current entry's end, because a ZipInputStream reports
                    // end of data there; closeEntry then skips any unread rest.
                    if (parseKml(zipInputStream.bufferedReader().readText()))
                        result = true
                    zipInputStream.closeEntry()
                }
                .toList()
        }
        return result
    }

    // Adds the xsi namespace declaration to the kml root element when the prefix is used but not declared
    private fun fixKml(path: String) : String {
        // Counts the bare letters "xsi" anywhere in the text. Exactly one occurrence triggers the
        // insert, e.g. a lone xsi:schemaLocation with no xmlns:xsi declaration. Zero, or two or
        // more, leave the text unchanged.
        try {
            val xsiRegex = "xsi"
            val matcher: Matcher = Pattern.compile(xsiRegex).matcher(path)
            var namespacesCount = 0
            while (matcher.find()) {
                namespacesCount++
            }
            if (namespacesCount == 1) {
                val toInsert = "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                // Inserts four characters past the first "kml". For text starting "<kml xsi:..."
                // that is index 1 + 4 = 5, just after "<kml ", and a space follows the inserted
                // declaration.
                val insertIndex = path.indexOf("kml") + 4
                return StringBuilder(path).insert(insertIndex, "$toInsert ").toString()
            }
        } catch (e: Exception) {
            Logger.printThrowable(e)
        }
        return path
    }

    /**
     * isRetryAttempt true means a retry is still allowed. The retry passes false, so the xsi fix
     * is tried at most once per document.
     */
    private fun parseKml(xml: String, isRetryAttempt: Boolean = true): Boolean {
        Log.d(TAG, "Starting to parse KML file")
        onReadCallback(ReadingState.AnalyzingFile)

        try {
            kmlSerializer = Serializer()
            val kml = kmlSerializer!!.read(xml)
            // A document without a root feature counts as a failure.
            if (kml.feature == null) return false

            parseFeature(kml.feature)
            // Runs once per parsed document, after all its placemarks are saved. It covers every
            // waypoint collected since the last clear.
            downloadIconsBatch()
            Log.d(TAG, "Finished to parse KML file")
        } catch (error: Exception) {
            Log.d(TAG, "KML file failed to parse")
            // Only an error message mentioning xsi leads to the fixed retry, and the retry's own
            // result is returned directly.
            if (error.message?.let { it.contains("xsi") && isRetryAttempt } == true) {
                Log.d(TAG, "Fixing and retrying to parse KML file")
                return parseKml(fixKml(xml), isRetryAttempt = false)
            }
            Logger.printThrowable(error)
            return false
        } finally {
            // Also runs after the retry returns, so the serializer never outlives a call.
            kmlSerializer = null
        }

        return true
    }

    /**
     * Documents and folders recurse into their children, so placemarks at any depth are reached. A
     * Document's shared styles go to both extractors before its children are visited, and other
     * feature kinds are skipped.
     */
    private fun parseFeature(feature: Feature) {
        when (feature) {
            is Document -> {
                colorExtractor.extractSharedStyles(feature)
                iconExtractor.extractSharedStyles(feature)
                feature.featureList?.forEach { parseFeature(it) }
            }
            is Folder -> {
                feature.featureList?.forEach { parseFeature(it) }
            }
            is Placemark -> {
                getPlaceMark(feature)
            }
        }
    }

    /**
     * A failure while saving one result abandons only the rest of this placemark's results. It is
     * logged, and the walk goes on with the next feature.
     */
    private fun getPlaceMark(placemark: Placemark) {
        try {
            parseGeometry(placemark.geometry).forEach { result ->
                when (result) {
                    is ParseResult.Waypoint -> saveWaypoint(placemark, result.mapPoint)
                    is ParseResult.Track -> saveTrack(placemark, result.mapPoints)
                    is ParseResult.Area -> saveArea(placemark, result.mapPoints)
                }
            }
        } catch (e: Exception) {
            Logger.printThrowable(e)
        }
    }

    /**
     * Any exception is logged and this geometry yields an empty list. Null and unsupported
     * geometry types also yield nothing.
     */
    private fun parseGeometry(geometry: Geometry?): List<ParseResult> {
        try {
            when (geometry) {
                is Polygon -> {
                    // Unparsable coordinates are dropped. A ring of 3 points with one bad point
                    // yields 2 points, which saveArea then rejects.
                    val outerBoundary = geometry.outerBoundaryIs?.linearRing?.coordinates?.list?.mapNotNull {
                        parseCoordinate(it)
                    } ?: emptyList()
                    val outerArea = if (outerBoundary.isNotEmpty()) ParseResult.Area(outerBoundary) else null

                    // Only the points of the last inner ring are kept
                    var innerBoundary: List<MapPoint> = emptyList()
                    geometry.innerBoundaryIsList?.filterNotNull()?.forEach { boundary ->
                        boundary.linearRingList.filterNotNull().forEach { linearRing ->
                            linearRing.coordinates?.let { coordinates ->
                                innerBoundary = coordinates.list.mapNotNull { parseCoordinate(it) }
                            }
                        }
                    }
                    val innerArea = if (innerBoundary.isNotEmpty()) ParseResult.Area(innerBoundary) else null

                    // The inner ring comes back as a second, separate area, not as a hole in the
                    // outer one.
                    return listOfNotNull(outerArea, innerArea)
                }

                is LineString -> {
                    // A missing coordinate list yields nothing, while an empty one still yields an
                    // empty track that saveTrack drops.
                    val coordinates = geometry.coordinates ?: return emptyList()
                    val points = coordinates.list.mapNotNull {
                        parseCoordinate(it)
                    }
                    return listOf(ParseResult.Track(points))
                }

                is LinearRing -> {
                    // A LinearRing outside a polygon is treated as an open track, not an area.
                    val coordinates = geometry.coordinates ?: return emptyList()
                    val points = coordinates.list.mapNotNull {
                        parseCoordinate(it)
                    }
                    return listOf(ParseResult.Track(points))
                }

                is Point -> {
                    val coord = geometry.coordinates ?: return emptyList()
                    val point = parseCoordinate(coord) ?: return emptyList()
                    return listOf(ParseResult.Waypoint(point))
                }

                is MultiTrack -> {
                    // MultiTrack points arrive as strings and go through the string overload,
                    // longitude first. Each track becomes its own Track result.
                    return geometry.trackList.map { track ->
                        ParseResult.Track(track.coordList.mapNotNull { parseCoordinate(it) })
                    }
                }

                is MultiGeometry -> {
                    // Children are flattened recursively, so a MultiGeometry holding a Point and a
                    // LineString gives one Waypoint and one Track for the same placemark.
                    return geometry.geometryList?.flatMap { parseGeometry(it) } ?: emptyList()
                }
                else -> {}
            }
        } catch (e: Exception) {
            Logger.printThrowable(e)
        }

        return emptyList()
    }

    /**
     * The waypoint starts with the default icon from preferences. Its extracted icon URL is kept
     * with it for the batch download that runs after the document is parsed.
     */
    private fun saveWaypoint(placemark: Placemark, mapPoint: MapPoint) {
        val imageUrl = iconExtractor.extractIconUrl(placemark)

        // The name falls back to the source name and the description to an empty string.
        val waypoint = WayPoint(UUID.randomUUID().toString(), name = placemark.name ?: currentFileName,
            description = placemark.description ?: "", coordinate = mapPoint,
            icon = preferences.defaultWaypointIcon)
        waypointsWithIcons.add(KmlIconExtractor.WaypointIconData(waypoint, imageUrl))
        addFigure(waypoint)
    }

    private fun saveTrack(placemark: Placemark, mapPoints: List<MapPoint>) {
        // Tracks with fewer than 2 points left after bad coordinates were dropped are discarded.
        // The line-style color is applied only when one is found.
        if (mapPoints.size < 2) return

        val color = colorExtractor.extractColorFromPlacemark(
            placemark, KmlColorExtractor.GeometryType.LINE)

        val track = Track(UUID.randomUUID().toString(),
            name = placemark.name ?: currentFileName,
            description = placemark.description ?: "",
            coordinates = mapPoints.toMutableList(),
            type = FigureType.Track)
        color?.let { track.setColor(it) }

        addFigure(track)
    }

    private fun saveArea(placemark: Placemark, mapPoints: List<MapPoint>) {
        // Areas need at least 3 points. They are stored as Track objects with FigureType.Area and
        // colored from polygon styles.
        if (mapPoints.size < 3) return

        val color = colorExtractor.extractColorFromPlacemark(
            placemark, KmlColorExtractor.GeometryType.POLYGON)

        val area = Track(UUID.randomUUID().toString(),
            name = placemark.name ?: currentFileName,
            description = placemark.description ?: "",
            coordinates = mapPoints.toMutableList(),
            type = FigureType.Area)
        color?.let { area.setColor(it) }

        addFigure(area)
    }

    private fun parseCoordinate(coordinate: Coordinate): MapPoint? {
        // A missing altitude becomes 0.0. Any conversion error is logged and returns null, which
        // the callers' mapNotNull skips.
        return try {
            val latitude = coordinate.latitude.toDouble()
            val longitude = coordinate.longitude.toDouble()
            val altitude = coordinate.altitude ?: 0.0

            MapPoint(latitude, longitude, altitude)
        } catch (e: Exception) {
            Logger.printThrowable(e)
            null
        }
    }

    // Track coordinates are given as "longitude latitude altitude"
    private fun parseCoordinate(coordinate: String): MapPoint? {
        // E.g. "24.9 60.2 15" gives latitude 60.2, longitude 24.9 and altitude 15.0. "24.9 60.2",
        // or a bad third part, gives altitude 0.0. A single value, or a doubled space that leaves
        // an empty part, fails and returns null.
        return try {
            val parts = coordinate.split(" ")
            val longitude = parts[0].toDouble()
            val latitude = parts[1].toDouble()
            val altitude = parts.getOrNull(2)?.toDoubleOrNull() ?: 0.0

            MapPoint(latitude, longitude, altitude)
        } catch (e: Exception) {
            Logger.printThrowable(e)
            null
        }
    }
}
