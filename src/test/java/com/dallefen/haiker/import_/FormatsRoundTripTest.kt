/*
 * Writes a fixed set of five figures with each exporter, reads the file back with the matching
 * reader and compares the two. It then feeds hand-written GPX, KML, KMZ and LOC files to the
 * readers. write() and read() assert that each step reports success. assertSame matches figures by
 * name, so the order a reader returns them in does not matter there.
 */
package com.dallefen.haiker.import_

import android.app.Application
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.export.exporter.ExportResult
import com.dallefen.haiker.export.exporter.GpxWriter
import com.dallefen.haiker.export.exporter.KmlExporter
import com.dallefen.haiker.export.exporter.KmzExporter
import com.dallefen.haiker.export.exporter.TrckExporter
import com.dallefen.haiker.export.exporter.tools.KmlCreator
import com.dallefen.haiker.export.writter.FileWriter
import com.dallefen.haiker.import_.reader.FileReader
import com.dallefen.haiker.import_.reader.GpxReader
import com.dallefen.haiker.import_.reader.KmlReader
import com.dallefen.haiker.import_.reader.LocReader
import com.dallefen.haiker.import_.reader.TrckReader
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.PhotoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.util.Date
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

/** Export then import back per format, plus files in each format's common shape. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FormatsRoundTripTest {
    private val context = RuntimeEnvironment.getApplication()
    private val preferences = Preferences(context)

    /**
     * The name doubles as the id, and the description is derived from it.
     */
    private fun track(name: String, type: FigureType, vararg points: MapPoint) =
        Track(name, name, "desc $name", coordinates = points.toMutableList(), type = type)

    /**
     * Non-ASCII names and descriptions test text encoding. The first track carries times and heart
     * rates, the area a colour, one waypoint an icon and the other a southern, eastern position.
     */
    private val figures: List<MapFigure> = listOf(
        track("Třebíč ↗", FigureType.Track, MapPoint(49.2, 15.8, 410.0, Date(1_700_000_000_000), 120), MapPoint(49.21, 15.81, 415.5, Date(1_700_000_060_000), 131)),
        track("Second", FigureType.Track, MapPoint(50.0, 14.0, 200.0), MapPoint(50.1, 14.1, 210.0), MapPoint(50.2, 14.2, 220.0)),
        track("Ωmega area", FigureType.Area, MapPoint(48.0, 16.0), MapPoint(48.0, 16.1), MapPoint(48.1, 16.1)).apply { setColor(0xFF00C853.toInt()) },
        WayPoint("w1", name = "Žlutý kůň", description = "Café 東京", coordinate = MapPoint(49.5, 15.5, 300.0), icon = "icons/basic/pin.png"),
        WayPoint("w2", name = "Ünïcødé", description = "", coordinate = MapPoint(-33.9, 151.2, 5.0)),
    )

    private fun write(writer: FileWriter, ext: String): File {
        val file = File(context.cacheDir, "export.$ext")
        // The writer must report Success, so a failed write fails the test here rather than in the
        // reader.
        assertTrue(writer.write(file.outputStream(), figures, "export") is ExportResult.Success)
        return file
    }

    private fun read(reader: FileReader, file: File): List<MapFigure> {
        // A false result from read() fails the test; the figures are taken from the reader only
        // after a successful read.
        assertTrue(reader.read(file.path))
        return reader.figures
    }

    private fun file(name: String, text: String) = File(context.cacheDir, name).apply { writeText(text) }

    /** Names, types and point positions come back; an area keeps its first ring points (writers close the ring). */
    private fun assertSame(read: List<MapFigure>, areaType: FigureType) {
        // associateBy keeps the last figure for each name, and getValue fails the test when a name
        // did not come back.
        val byName = read.associateBy { it.figureName }
        figures.forEach { expected ->
            val actual = byName.getValue(expected.figureName)
            if (expected is Track) {
                // The cast fails the test if a track came back as a waypoint.
                actual as Track
                assertEquals(if (expected.type == FigureType.Area) areaType else expected.type, actual.type)
                // Points are compared by index over the expected points only, so a closing point a
                // writer appends to an area ring is not checked.
                expected.points.forEachIndexed { i, p ->
                    assertEquals(p.latitude, actual.points[i].latitude, 1e-6)
                    assertEquals(p.longitude, actual.points[i].longitude, 1e-6)
                    assertEquals(p.elevation, actual.points[i].elevation, 1e-6)
                }
            } else {
                // Waypoints are compared on latitude and description only.
                actual as WayPoint
                assertEquals((expected as WayPoint).coordinate.latitude, actual.coordinate.latitude, 1e-6)
                assertEquals(expected.description, actual.description)
            }
        }
    }

    @Test
    fun gpxRoundTripKeepsTracksWaypointsTimeAndHeartRate() {
        val read = read(GpxReader(preferences) {}, write(GpxWriter(), "gpx"))
        // Exactly five figures come back, the two waypoints included.
        assertEquals(5, read.size)
        // GPX has no areas: an area comes back as a closed track.
        assertSame(read, FigureType.Track)
        val first = read.first { it.figureName == "Třebíč ↗" }.points
        // Heart rates 120 and 131 survive as written, and the second point's time keeps its
        // milliseconds.
        assertEquals(listOf(120, 131), first.map { it.hr })
        assertEquals(1_700_000_060_000, first[1].timeStamp!!.time)
    }

    @Test
    fun kmlRoundTripKeepsAreasAndWaypoints() {
        // Unlike GPX, the KML output keeps the area type.
        val read = read(KmlReader(context, preferences, {}, false), write(KmlExporter(KmlCreator()), "kml"))
        assertEquals(5, read.size)
        assertSame(read, FigureType.Area)
    }

    @Test
    fun kmzRoundTripKeepsFiguresAndWaypointIcon() {
        val file = write(KmzExporter(KmlCreator(), null, context), "kmz")
        // The written KMZ is a zip whose first entry must be doc.kml; the same KmlReader then
        // reads the zip directly.
        assertEquals("doc.kml", ZipFile(file).entries().nextElement().name)
        val read = read(KmlReader(context, preferences, {}, false), file)
        assertSame(read, FigureType.Area)
        assertEquals("icons/basic/pin.png", (read.first { it.figureName == "Žlutý kůň" } as WayPoint).icon)
    }

    @Test
    fun trckRoundTripKeepsStoredColoursIconsAndTimes() {
        val photoManager = PhotoManager(context)
        val read = read(TrckReader(context, photoManager) {}, write(TrckExporter(photoManager), "trck"))
        assertSame(read, FigureType.Area)
        // The stored area colour comes back, not its half-transparent display colour.
        val area = figures.first { it.figureName == "Ωmega area" } as Track
        assertEquals(area.getColor(), (read.first { it.figureName == "Ωmega area" } as Track).getColor())
        assertEquals("icons/basic/pin.png", (read.first { it.figureName == "Žlutý kůň" } as WayPoint).icon)
        assertEquals(1_700_000_060_000, read.first { it.figureName == "Třebíč ↗" }.points[1].timeStamp!!.time)
    }

    @Test
    fun kmzFileWithIconReadsItsKml() {
        val kmz = File(context.cacheDir, "map.kmz")
        ZipOutputStream(kmz.outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("doc.kml"))
            // The placemark's icon comes only through the shared style #s. KML coordinates are
            // longitude, latitude, altitude, so 640 is the elevation.
            zip.write("""<kml xmlns="http://www.opengis.net/kml/2.2"><Document><Style id="s"><IconStyle><Icon><href>icons/round/blue.png</href></Icon></IconStyle></Style>
<Placemark><name>Chata</name><styleUrl>#s</styleUrl><Point><coordinates>15.1,50.2,640</coordinates></Point></Placemark></Document></kml>""".toByteArray())
            // The icon file is stored under the same path the style refers to.
            zip.putNextEntry(ZipEntry("icons/round/blue.png"))
            zip.write(byteArrayOf(1, 2, 3))
        }
        // single() shows that the style and the icon file add no figures of their own.
        val waypoint = read(KmlReader(context, preferences, {}, false), kmz).single() as WayPoint
        assertEquals("icons/round/blue.png", waypoint.icon)
        assertEquals(640.0, waypoint.coordinate.elevation, 1e-9)
    }

    @Test
    fun gpx11FileJoinsSegmentsAndReadsExtensions() {
        // One waypoint, one route whose first point holds a gpxx route-point extension, and one
        // track split into three segments, the middle one empty.
        val gpx = file("walk.gpx", """<?xml version="1.0" encoding="UTF-8"?>
<gpx version="1.1" creator="test" xmlns="http://www.topografix.com/GPX/1/1" xmlns:gpxtpx="http://www.garmin.com/xmlschemas/TrackPointExtension/v1" xmlns:gpxx="http://www.garmin.com/xmlschemas/GpxExtensions/v3">
 <wpt lat="49.1" lon="16.1"><name>Vrchol</name><cmt>comment</cmt><desc>text</desc></wpt>
 <rte><name>Route</name>
  <rtept lat="49.0" lon="16.0"><extensions><gpxx:RoutePointExtension><gpxx:rpt lat="49.05" lon="16.05" extra="1" more="2"/></gpxx:RoutePointExtension></extensions></rtept>
  <rtept lat="49.2" lon="16.2"/>
 </rte>
 <trk><name>Track</name>
  <trkseg><trkpt lat="49.0" lon="16.0"><ele>300</ele><time>2024-05-01T10:00:00Z</time><extensions><gpxtpx:TrackPointExtension><gpxtpx:hr>101</gpxtpx:hr></gpxtpx:TrackPointExtension></extensions></trkpt>
   <trkpt lat="49.01" lon="16.01"/></trkseg>
  <trkseg/>
  <trkseg><trkpt lat="49.02" lon="16.02"/></trkseg>
 </trk>
</gpx>""")
        val reader = GpxReader(preferences) {}
        assertTrue(reader.read(gpx.path))
        // The reader lists the track first, then the route, then the waypoint, as the
        // destructuring expects.
        val (track, route, waypoint) = reader.figures
        // The segments with latitudes 49.0, 49.01 and 49.02 are joined into one track; the empty
        // segment adds nothing.
        assertEquals(listOf(49.0, 49.01, 49.02), track.points.map { it.latitude })
        assertEquals(101, track.points[0].hr)
        // The gpxx:rpt inside the first route point adds no route point, which leaves the two
        // rtept elements.
        assertEquals(2, route.points.size)
        // cmt and desc are joined with a newline.
        assertEquals("comment\ntext", waypoint.figureDescription)
        // One gpxx:rpt with extra attributes after lat and lon gives one point.
        val parser = com.dallefen.haiker.import_.reader.TrackliaGpxParser()
        val rtept = parser.parseGPX(gpx.inputStream()).routes[0].routePoints[0]
        assertEquals(1, (rtept.getExtensionData("Gpxx") as List<*>).size)
    }

    @Test
    fun kmlFileWithStylesPolygonAndTrackReadsColoursAndIcons() {
        // A polygon with an inline PolyStyle and an inner ring, a line styled through a StyleMap,
        // a gx:MultiTrack, and a point styled through a shared icon style.
        val kml = file("doc.kml", """<?xml version="1.0" encoding="UTF-8"?>
<kml xmlns="http://www.opengis.net/kml/2.2" xmlns:gx="http://www.google.com/kml/ext/2.2"><Document>
 <Style id="line"><LineStyle><color>ff0000ff</color></LineStyle></Style>
 <Style id="pin"><IconStyle><Icon><href>icons/basic/pin.png</href></Icon></IconStyle></Style>
 <StyleMap id="lineMap"><Pair><key>normal</key><styleUrl>#line</styleUrl></Pair></StyleMap>
 <Folder>
  <Placemark><name>Les</name><Style><PolyStyle><color>80ff0000</color></PolyStyle></Style>
   <Polygon><outerBoundaryIs><LinearRing><coordinates>16.0,48.0,0 16.1,48.0,0 16.1,48.1,0 16.0,48.0,0</coordinates></LinearRing></outerBoundaryIs>
   <innerBoundaryIs><LinearRing><coordinates>16.02,48.02 16.05,48.02 16.05,48.05</coordinates></LinearRing></innerBoundaryIs></Polygon></Placemark>
  <Placemark><name>Cesta</name><styleUrl>#lineMap</styleUrl><LineString><coordinates>16.0,48.0,200 16.2,48.2,210</coordinates></LineString></Placemark>
  <Placemark><name>Záznam</name><gx:MultiTrack><gx:Track><gx:coord>16.0 48.0</gx:coord><gx:coord>16.1 48.1 5</gx:coord></gx:Track></gx:MultiTrack></Placemark>
  <Placemark><name>Bod</name><styleUrl>#pin</styleUrl><Point><coordinates>16.3,48.3</coordinates></Point></Placemark>
 </Folder></Document></kml>""")
        val reader = KmlReader(context, preferences, {}, true)
        assertTrue(reader.read(kml.path))
        val byName = reader.figures.groupBy { it.figureName }
        // A polygon gives two figures named after its placemark, the outer ring first.
        val (outer, inner) = byName.getValue("Les").map { it as Track }
        assertEquals(FigureType.Area, outer.type)
        // KML colours are ordered aabbggrr, so 80ff0000 is alpha 80 and blue ff, which as an
        // Android ARGB int is 0x800000ff.
        assertEquals(0x800000ff.toInt(), outer.getColor())
        // The inner ring comes back with its three points, so it is not closed.
        assertEquals(3, inner.points.size)
        // The line's colour is resolved through the StyleMap's normal pair to #line; ff0000ff in
        // aabbggrr order is opaque red, 0xffff0000.
        assertEquals(0xffff0000.toInt(), (byName.getValue("Cesta").single() as Track).getColor())
        // A gx:coord without altitude keeps its point, at altitude 0.
        assertEquals(listOf(0.0, 5.0), byName.getValue("Záznam").single().points.map { it.elevation })
        assertEquals("icons/basic/pin.png", (byName.getValue("Bod").single() as WayPoint).icon)
    }

    @Test
    fun locFileGivesWaypoints() {
        // The first waypoint has a CDATA name, a coord element, a type and a link; the second has
        // no coordinates.
        val loc = file("caches.loc", """<?xml version="1.0" encoding="UTF-8"?>
<loc version="1.0" src="Groundspeak">
 <waypoint><name id="GC1"><![CDATA[Kešing ☀]]></name><coord lat="50.1" lon="14.4"/><type>Geocache</type><link text="Details">https://example.com/GC1</link></waypoint>
 <waypoint><name id="GC2">No coordinates</name></waypoint>
</loc>""")
        // single() shows that the waypoint without coordinates is skipped.
        val waypoint = read(LocReader(preferences) {}, loc).single() as WayPoint
        assertEquals("Kešing ☀", waypoint.name)
        assertEquals(14.4, waypoint.coordinate.longitude, 1e-9)
        // The description joins the type line and the link's text and URL with a newline.
        assertEquals("Type: Geocache\nDetails: https://example.com/GC1", waypoint.description)
    }

    @Test
    fun malformedFilesFailWithoutThrowing() {
        val garbage = "<not closed"
        // Each reader gets the same unclosed tag under its own extension. read() must return
        // false, and an exception would fail the test.
        listOf<Pair<FileReader, String>>(
            GpxReader(preferences) {} to "bad.gpx",
            KmlReader(context, preferences, {}, true) to "bad.kml",
            LocReader(preferences) {} to "bad.loc",
        ).forEach { (reader, name) -> assertFalse(name, reader.read(file(name, garbage).path)) }
    }
}
