package com.dallefen.haiker.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.log.Logger2
import java.io.File
import java.io.FileOutputStream

/**
 * Loads a map icon bitmap for a waypoint icon key.
 *
 * Decision order:
 * 1. Bundled icons (`icons/basic` or `icons/round`).
 * 2. Text icon - a bitmap made from [labelText].
 * 3. Downloaded icons (`downloaded/`).
 * 4. An icon cached earlier under its path.
 * 5. Otherwise the icon is drawn over bundled `icons/waypoint.png` and the result is cached.
 */
internal suspend fun loadWaypointIcon(
    iconPath: String,
    context: Context,
    labelText: String,
): Bitmap? = withContext(Dispatchers.IO) {
    // Branches are tried in order, so a path with a bundled or downloaded prefix never reaches the
    // cache or the overlay.
    when {
        iconPath.startsWith("icons/basic") || iconPath.startsWith("icons/round") ->
            WaypointIcons.loadAssetBitmap(context, iconPath)
        // Only the exact key "text" uses labelText; every other branch ignores it.
        iconPath == "text" ->
            WaypointIcons.createLabelBitmap(context, labelText, false)
        iconPath.startsWith("downloaded/") ->
            WaypointIcons.loadDownloadedBitmap(context, iconPath, false)
        else -> {
            // Cached icons are stored under their path with "/" replaced by "-".
            val preComposed = try {
                // Example: "a/b.png" is cached as "a-b.png", so "a/b.png" and "a-b.png" map to the
                // same file.
                val file = File(WaypointCache.waypointsDir, iconPath.replace("/", "-"))
                if (file.exists()) {
                    BitmapFactory.decodeFile(file.toString())
                } else {
                    null
                }
            } catch (e: Exception) {
                Logger2.printThrowable(e)
                null
            }
            if (preComposed != null) return@withContext preComposed
            val composed = WaypointIcons.overlayBitmaps(
                context,
                "icons/waypoint.png",
                iconPath
            )
            if (composed != null) {
                val directory = WaypointCache.waypointsDir
                // If the directory cannot be created, caching is skipped but the composed bitmap
                // is still returned.
                val directoryReady = if (!directory.exists()) {
                    if (!directory.mkdir()) {
                        Logger2.error("H0", "Cannot create a directory!")
                        false
                    } else {
                        directory.mkdirs()
                        true
                    }
                } else {
                    true
                }
                if (directoryReady) {
                    val file = File(directory, iconPath.replace("/", "-"))
                    try {
                        FileOutputStream(file.toString()).use { stream ->
                            // PNG is lossless, so the quality value is ignored here.
                            composed.compress(Bitmap.CompressFormat.PNG, 100, stream)
                            stream.flush()
                        }
                    } catch (e: Exception) {
                        Logger2.printThrowable(e)
                    }
                }
            }
            // Null when the overlay fails, and then nothing is cached.
            composed
        }
    }
}
