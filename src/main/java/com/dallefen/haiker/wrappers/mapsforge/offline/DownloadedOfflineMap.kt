/*
 * Pairs a downloaded offline map's display name with its file.
 */
package com.dallefen.haiker.wrappers.mapsforge.offline

import java.io.File

data class DownloadedOfflineMap(
        val name: String,
        val file: File
)
