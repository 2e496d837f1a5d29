/*
 * Reads LOC XML waypoint files into WayPoint figures, from either a path or a stream, and reports
 * progress through onReadCallback. The states arrive as LoadingFile, then AnalyzingFile, then
 * ParsingElements with the running count after each waypoint. Both entry points set
 * currentFileName before parsing, because it is the fallback waypoint name. Figures accumulate
 * across reads until clear resets them. A read returns true only when the accumulated list is
 * non-empty, and exceptions from opening or parsing are logged and turned into false.
 */
package com.dallefen.haiker.import_.reader

import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.ReadingState
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.UUID
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import app.log.Logger2
import org.w3c.dom.Document
import org.w3c.dom.Node

class LocReader(
    private val preferences: Preferences,
    private val onReadCallback: (ReadingState) -> Unit
) : FileReader {

    private val TAG = "LocReader"
    /**
     * clear replaces this list rather than emptying it, so a list obtained earlier through figures
     * keeps its items.
     */
    private var _figures: MutableList<MapFigure> = mutableListOf()
    private var currentFileName = ""

    override val figures: List<MapFigure>
        get() = _figures

    override fun clear() {
        _figures = mutableListOf()
        currentFileName = ""
    }

    override fun read(path: String): Boolean {
        Logger2.debug(TAG, "Reading file. Path - $path")
        onReadCallback(ReadingState.LoadingFile)
        // For example, a path ending in "trip.loc" gives "trip".
        currentFileName = File(path).nameWithoutExtension
        return try {
            FileInputStream(path).use { inputStream ->
                parse(inputStream)
            }
        } catch (e: Exception) {
            Logger2.printThrowable(e)
            false
        }
    }

    override fun readStream(inputStream: InputStream, fileName: String): Boolean {
        Logger2.debug(TAG, "Reading input stream. File name - $fileName")
        onReadCallback(ReadingState.LoadingFile)
        // For example, "a.b.loc" gives "a.b"; a name with no dot is kept whole.
        currentFileName = fileName.substringBeforeLast(".")
        return try {
            parse(inputStream)
        } catch (e: Exception) {
            Logger2.printThrowable(e)
            false
        }
    }

    private fun parse(inputStream: InputStream): Boolean {
        onReadCallback(ReadingState.AnalyzingFile)
        val factory = DocumentBuilderFactory.newInstance()
        // Imported files must not pull in external entities
        for (feature in listOf(
            "http://xml.org/sax/features/external-general-entities",
            "http://xml.org/sax/features/external-parameter-entities"
        )) {
            // A parser that rejects a feature throws here, and the loop moves on, so parsing
            // proceeds with that parser's defaults.
            try {
                factory.setFeature(feature, false)
            } catch (e: ParserConfigurationException) {
                // The platform parser does not support this feature
            }
        }
        val document = factory.newDocumentBuilder().parse(inputStream)
        val rootNode = findLocRoot(document)
        if (rootNode == null) {
            Logger2.debug(TAG, "Not a valid LOC file: missing loc root element")
            return false
        }
        val waypointNodes = rootNode.childNodes
        // Only direct children of the root named "waypoint", in any letter case, are read; deeper
        // elements are ignored.
        for (index in 0 until waypointNodes.length) {
            val node = waypointNodes.item(index)
            if (node.nodeName.equals("waypoint", ignoreCase = true)) {
                parseWaypoint(node)?.let { addFigure(it) }
            }
        }
        // The result reflects the whole accumulated list, so waypoints from earlier reads count
        // too unless clear was called.
        return _figures.isNotEmpty()
    }

    private fun findLocRoot(document: Document): Node? {
        // Matches the root case-insensitively, so "LOC" and "Loc" are accepted; otherwise it scans
        // the document's top-level nodes for the same name.
        val root = document.documentElement ?: document.firstChild
        if (root != null && root.nodeName.equals("loc", ignoreCase = true)) {
            return root
        }
        for (index in 0 until document.childNodes.length) {
            val node = document.childNodes.item(index)
            if (node.nodeName.equals("loc", ignoreCase = true)) {
                return node
            }
        }
        return null
    }

    private fun parseWaypoint(node: Node): WayPoint? {
        var lat: Double? = null
        var lon: Double? = null
        var rawName: String? = null
        var description = ""

        val children = node.childNodes
        for (index in 0 until children.length) {
            val child = children.item(index)
            // Tag names are compared lower-cased. A repeated coord overwrites lat and lon, and a
            // repeated name keeps the last value.
            when (child.nodeName.lowercase()) {
                "coord" -> {
                    val attrs = child.attributes
                    lat = attrs.getNamedItem("lat")?.nodeValue?.toDoubleOrNull()
                    lon = attrs.getNamedItem("lon")?.nodeValue?.toDoubleOrNull()
                }
                "name" -> rawName = getNodeTextContent(child)
                "type" -> {
                    val type = getNodeTextContent(child)
                    if (description.isNotEmpty()) {
                        description += "\n"
                    }
                    // Description lines are joined with "\n". For example, a type "Geocache"
                    // followed by a link with text "Cache" gives "Type: Geocache" and then "Cache:
                    // " plus the href.
                    description += "Type: $type"
                }
                "link" -> {
                    val text = child.attributes.getNamedItem("text")?.nodeValue
                    var href = getNodeTextContent(child)
                    // A link whose content is empty adds nothing, even when it has a text
                    // attribute.
                    if (href.isNotEmpty()) {
                        if (description.isNotEmpty()) {
                            description += "\n"
                        }
                        if (text != null) {
                            href = "$text: $href"
                        }
                        description += href
                    }
                }
            }
        }

        // A waypoint with a missing or non-numeric lat or lon is dropped, and the caller skips it.
        if (lat == null || lon == null) {
            return null
        }

        // Altitude is always 0.0, and a missing or blank name falls back to the file name.
        return WayPoint(
            id = UUID.randomUUID().toString(),
            name = rawName?.trim()?.takeIf { it.isNotBlank() } ?: currentFileName,
            description = description.trim().takeIf { it.isNotBlank() } ?: "",
            coordinate = MapPoint(lat, lon, 0.0),
            icon = preferences.getDefaultWaypointIcon()
        )
    }

    private fun getNodeTextContent(node: Node): String {
        // An element with no child nodes yields an empty string instead of reading textContent.
        return if (node.firstChild != null && node.textContent != null) {
            node.textContent.trim()
        } else {
            ""
        }
    }

    private fun addFigure(point: WayPoint) {
        _figures.add(point)
        // The callback fires after each add with the running total, which also counts figures from
        // earlier reads.
        onReadCallback(ReadingState.ParsingElements(_figures.size))
    }
}
