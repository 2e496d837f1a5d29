package com.dallefen.haiker.view

import com.dallefen.haiker.App
import extensions.formatDirectorySize
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Formatted size of the online map tile cache, computed off the main thread.
internal suspend fun SettingsFragment.getOnlineMapCacheSize(): String {
    // Measuring a directory is blocking file I/O, so it runs on the IO dispatcher.
    return withContext(Dispatchers.IO) {
        val context = App.instance
        val cacheDir = File(context.cacheDir, "/mapsCache")
        formatDirectorySize(cacheDir)
    }
}
