/*
 * Map action requesting a download; isDownloaded makes the observer confirm first.
 */
package com.dallefen.haiker.wrappers.mapsforge.offline

data class MapDownload(
        val query: OfflineMapQuery,
        val isDownloaded: Boolean
) : MapAction()
