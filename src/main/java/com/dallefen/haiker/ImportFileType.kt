/*
 * Import formats: FileType's set without CSV, plus GEOJSON and LOC, and no MIME types.
 */
package com.dallefen.haiker

enum class ImportFileType {
    GPX,
    KML,
    KMZ,
    TRCK,
    GEOJSON,
    LOC,
}
