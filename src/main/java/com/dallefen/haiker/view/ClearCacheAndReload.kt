/*
 * Deletes the given cache directory recursively, then rebuilds the settings list.
 */
package com.dallefen.haiker.view

import java.io.File

internal suspend fun SettingsFragment.clearCacheAndReload(cacheDir: File) {
    cacheDir.deleteRecursively()
    setupSettings()
}
