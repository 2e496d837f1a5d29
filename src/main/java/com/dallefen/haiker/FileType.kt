/*
 * Export formats, each pairing a MIME type with a file extension that includes the leading dot.
 */
package com.dallefen.haiker

enum class FileType(val mimeType: String, val extension: String) {
    GPX("application/gpx+xml", ".gpx"),
    KML("application/vnd.google-earth.kml+xml", ".kml"),
    KMZ("application/vnd.google-earth.kmz", ".kmz"),
    CSV("text/csv", ".csv"),
    TRCK("application/octet-stream", ".trck"),
}
