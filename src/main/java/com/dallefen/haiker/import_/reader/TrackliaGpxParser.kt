package com.dallefen.haiker.import_.reader

import me.himanshusoni.gpxparser.GPXParser
import org.w3c.dom.Node
import org.w3c.dom.NodeList

/** The GPX parser with the gpxx route-point extension; a gpxtpx:hr value arrives as an Int. */
class TrackliaGpxParser : GPXParser() {
    init {
        addExtensionParser(GpxxExtension())
    }
}

val Node.print: String get() = "${nodeName} - ${nodeValue}"

val Node.printAll: String get() = "Parent: " + print + " - " + "Childs: " + childNodes.toList
    .joinToString(transform = { "\n" + it.printAll })

/**
 * item() can return null; such entries are dropped.
 */
val NodeList.toList: List<Node> get() = (0 until length).mapNotNull { item(it) }.toList()
