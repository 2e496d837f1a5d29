/*
 * Puts a disk cache in front of another tile provider. getTile looks for a file named after the
 * tile in the cache directory, deletes it when it is older than the cache time, and otherwise
 * serves its bytes. On a miss it asks the wrapped provider, returns that tile at once and writes
 * its bytes to disk on a background coroutine. If the wrapped provider returns null, the caller
 * gets either TileProvider.a or a bundled failure image, chosen by returnNoTileOnError. cleanup cancels the
 * scope, so no cache writes are launched or finished after it.
 */
package com.dallefen.haiker.tiles

import android.content.Context
import com.dallefen.haiker.util.mapcache.MapCacheTime
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.log.Logger2
import app.mapcache.MapCache
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider

class CachedTileProvider(
    context: Context,
    private val tileProvider: TileProvider,
    private val mapCache: MapCache,
    private val returnNoTileOnError: Boolean,
    private val coroutineScope: CoroutineScope =
        CoroutineScope(Job() + Dispatchers.IO),
) : TileProvider {

    /**
     * Loaded once at construction and handed out for every failed fetch while returnNoTileOnError
     * is false.
     */
    private val failedTile = TileUtil.getFromAssets(context, "tiles/failed.png")

    fun cleanup() {
        coroutineScope.cancel()
    }

    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        // For x=3, y=5, zoom=12 the key is "3-5-12.png"; the same key names the file for both
        // reading and writing.
        val tileKey = "$x-$y-$zoom.png"
        val cacheTime = mapCache.cacheTime

        var bytes: ByteArray? = null
        var inputStream: FileInputStream? = null
        var outputStream: ByteArrayOutputStream? = null

        // Read the tile from the disk cache unless it is missing or expired
        try {
            val file = File(mapCache.cacheFile, tileKey)
            if (file.exists()) {
                // With ttlMs of 86400000, a file modified at time T counts as stale once the
                // current time passes T+86400000. A stale file is deleted and bytes stays null, so
                // the tile is fetched again below.
                if (cacheTime != MapCacheTime.Infinity &&
                    file.lastModified() + cacheTime.ttlMs < System.currentTimeMillis()) {
                    file.delete()
                } else {
                    inputStream = FileInputStream(file)
                    outputStream = ByteArrayOutputStream()
                    val buffer = ByteArray(34660)

                    var len = 0
                    while (true) {
                        len = inputStream.read(buffer, 0, buffer.size)
                        if (len == -1) break
                        outputStream.write(buffer, 0, len)
                    }

                    outputStream.flush()
                    bytes = outputStream.toByteArray()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        catch (e: OutOfMemoryError) {
            e.printStackTrace()
        }
        finally {
            try {
                inputStream?.close()
            } catch (e: Exception) {
                // close failures are ignored
            }
            try {
                outputStream?.close()
            } catch (e: Exception) {
                // close failures are ignored
            }
        }

        var cachedTile: Tile? = null
        if (bytes != null) {
            // Cached bytes are always wrapped as a 512 by 512 tile, whatever size the image
            // actually has.
            cachedTile = Tile(512, 512, bytes)
        }
        else {
            val tile = tileProvider.getTile(x, y, zoom)
            if (tile != null) {
                val tileData = tile.data
                if (tileData != null) {
                    // The write is not awaited, so the tile is returned before it reaches disk,
                    // and only tiles with data are stored.
                    coroutineScope.launch {
                        // Store the downloaded tile in the cache directory
                        val cacheDir = mapCache.cacheFile
                        // mkdirs runs only when the directory is missing; if it fails, the write
                        // is skipped and only a log line remains.
                        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                            Logger2.info(mapCache.tag, "Cannot create a directory!")
                        } else {
                            var tmp: File? = null
                            try {
                                val file = File(cacheDir, tileKey)
                                tmp = File.createTempFile(tileKey, ".tmp", cacheDir)
                                FileOutputStream(tmp).use { stream ->
                                    stream.write(tileData)
                                    stream.flush()
                                }
                                if (!tmp.renameTo(file)) {
                                    tmp.delete()
                                }
                            } catch (e: Exception) {
                                tmp?.delete()
                                Logger2.printThrowable(e)
                            }
                        }
                    }
                }
                return tile
            } else {
                return if (returnNoTileOnError) {
                    TileProvider.NO_TILE
                } else {
                    failedTile
                }
            }
        }

        return cachedTile
    }
}
