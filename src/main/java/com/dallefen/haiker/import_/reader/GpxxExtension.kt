/*
 * Parses a GPX extensions node for the gpxparser library. Points found under
 * gpxx:RoutePointExtension become bare Waypoints that hold only latitude and longitude, and they
 * are returned in document order. Children of gpxtpx:TrackPointExtension are searched only for
 * heart-rate entries, whose text is logged and not returned. Writing extensions does nothing.
 */
package com.dallefen.haiker.import_.reader

import android.util.Log

import java.util.ArrayList

import me.himanshusoni.gpxparser.extension.IExtensionParser
import me.himanshusoni.gpxparser.modal.Extension
import me.himanshusoni.gpxparser.modal.Waypoint

import org.w3c.dom.Document
import org.w3c.dom.Node

class GpxxExtension : IExtensionParser {
    override fun getId(): String {
        return "Gpxx"
    }

    override fun parseExtensions(node: Node?): List<Waypoint?> {
        val waypoints: MutableList<Waypoint?> = ArrayList<Waypoint?>()
        // Any node that is not an extensions element, including null, gives an empty list.
        if (node != null && "extensions" == node.getNodeName()) {
            val lastChild = node.getChildNodes()
            for (i in 0..<lastChild.getLength()) {
                val item = lastChild.item(i)
                if ("gpxx:RoutePointExtension" == item?.getNodeName()) {
                    val lastChild = item.getChildNodes()
                    for (j in 0..<lastChild.getLength()) {
                        val wp = lastChild.item(j)
                        // Only gpxx:rpt children carry points; every other child is ignored.
                        if ("gpxx:rpt" == wp.getNodeName()) {
                            val namedNodeMap = wp.getAttributes()
                            var lat: Double? = null
                            var lon: Double? = null
                            // Attributes may come in any order, and a later duplicate lat or lon
                            // overwrites an earlier one; a lon that does not parse stays null, so
                            // that point is skipped.
                            for (k in 0..<namedNodeMap.getLength()) {
                                val item1 = namedNodeMap.item(k)
                                if ("lat" == item1.getNodeName()) {
                                    val nodeValue1: String = item1.getNodeValue()
                                    lat = nodeValue1.toDouble()
                                } else if ("lon" == item1.getNodeName()) {
                                    val nodeValue1: String = item1.getNodeValue()
                                    lon = nodeValue1.toDoubleOrNull()
                                }
                            }

                            // A point is added once, after all attributes, when both lat and lon were read.
                            if (lat != null && lon != null) {
                                waypoints.add(Waypoint(lat, lon))
                            }
                        }
                    }
                }else if("gpxtpx:TrackPointExtension" == item?.getNodeName()){
                    val lastChild = item.getChildNodes()
                    for (j in 0..<lastChild.getLength()) {
                        val wp = lastChild.item(j)
                        if("gpxtpx:hr" == wp?.getNodeName()){
                            wp.getAttributes()
                            Log.e("TAGAS", "hr - ${wp.firstChild.textContent}")
                        }
                    }
                }
            }
        }
        return waypoints
    }

    /**
     * Leaves nodeExt untouched, so no extension data is written.
     */
    override fun writeExtensions(extension: Extension?, nodeExt: Node?, document: Document?) {}
}
