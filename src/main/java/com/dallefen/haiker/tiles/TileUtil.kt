package com.dallefen.haiker.tiles

import android.content.Context
import com.google.android.gms.maps.model.Tile

object TileUtil {
    /** A tile from an asset image; no tile when the asset is missing. */
    fun getFromAssets(context: Context, path: String): Tile? = try {
        val bytes = context.assets.open(path).use { it.readBytes() }
        Tile(256, 256, bytes)
    } catch (e: Exception) {
        null
    }
}
