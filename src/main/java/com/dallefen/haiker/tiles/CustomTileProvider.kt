/*
 * Builds tile addresses for the UrlTileProvider base class from a URL template, putting the tile coordinates
 * and zoom in place of {x}, {y} and {z}; tiles are 512 pixels square unless other sizes are given.
 */
package com.dallefen.haiker.tiles

import java.net.MalformedURLException
import java.net.URL
import com.google.android.gms.maps.model.UrlTileProvider

class CustomTileProvider(
    private val baseUrl: String,
    tileWidth: Int = 512,
    tileHeight: Int = 512,
) : UrlTileProvider(tileWidth, tileHeight) {
    override fun getTileUrl(x: Int, y: Int, zoom: Int): URL? {
        try {
            @Suppress("NAME_SHADOWING")
            var baseUrl = this.baseUrl
            baseUrl = baseUrl.replace("{x}", x.toString())
            baseUrl = baseUrl.replace("{y}", y.toString())
            baseUrl = baseUrl.replace("{z}", zoom.toString())
            try {
                // The template "{z}/{x}/{y}.png" with x=3, y=5, zoom=12 becomes "12/3/5.png". An
                // address that cannot be parsed is passed on to the outer catch, which returns
                // null.
                return URL(baseUrl)
            } catch (e: MalformedURLException) {
                throw e
            }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            return null
        }
    }
}
