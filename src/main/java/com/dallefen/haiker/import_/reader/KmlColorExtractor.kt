/*
 * Turns KML style colors into packed ARGB ints for placemarks, with every public entry point doing
 * nothing or returning null when isPro is false. extractSharedStyles must run on a document first
 * to fill the id-to-Style cache, because extractColorFromPlacemark uses only that cache to resolve
 * a styleUrl reference. clear empties the cache between documents. For each placemark, inline
 * Style and StyleMap "normal" entries are tried before the shared reference. The geometry type
 * picks which sub-style's color is read, and the color's bytes are reordered from aabbggrr to
 * aarrggbb.
 */
package com.dallefen.haiker.import_.reader

import com.ekito.simpleKML.model.Document
import com.ekito.simpleKML.model.Pair
import com.ekito.simpleKML.model.Placemark
import com.ekito.simpleKML.model.Style
import app.log.Logger2

class KmlColorExtractor(private val isPro: Boolean) {

    private val TAG = "KmlColorExtractor"
    /**
     * Keys are style ids without the "#" and hold both Style ids and StyleMap ids resolved to a
     * Style; entries persist across documents until clear is called, and a repeated id overwrites
     * the earlier entry.
     */
    private val sharedStyles = mutableMapOf<String, Style>()

    /**
     * Clear style cache
     */
    fun clear() {
        sharedStyles.clear()
    }

    /**
     * Extract color from a Placemark
     * Checks inline style, StyleMap, then shared style
     */
    fun extractColorFromPlacemark(
        placeMark: Placemark,
        geometryType: GeometryType
    ): Int? {
        // Pro check - return null if not Pro
        if (!isPro) return null

        // Priority: inline style -> StyleMap -> shared style

        // Check inline styles
        placeMark.styleSelector?.forEach { selector ->
            when (selector) {
                is Style -> {
                    // The first selector that yields a color returns from the whole method; a
                    // Style with no color for this geometry type does not stop the loop, so later
                    // selectors still get a chance.
                    extractColorFromStyle(selector, geometryType)?.let {
                        Logger2.debug(TAG, "Using inline style color for ${placeMark.name ?: "unnamed"}: ${Integer.toHexString(it)}")
                        return it
                    }
                }
                is com.ekito.simpleKML.model.StyleMap -> {
                    // Get "normal" style from StyleMap
                    val normalPair: Pair? = selector.pairList?.firstOrNull { it.key == "normal" }
                    // Only a "normal" pair with an embedded style is used here; a pair that
                    // carries only a styleUrl is skipped, so such a placemark can get a color only
                    // through its own styleUrl.
                    normalPair?.let { pair ->
                        pair.style?.let { style ->
                            extractColorFromStyle(style, geometryType)?.let {
                                Logger2.debug(TAG, "Using StyleMap color for ${placeMark.name ?: "unnamed"}: ${Integer.toHexString(it)}")
                                return it
                            }
                        }
                    }
                }
            }
        }

        // Check shared style reference
        placeMark.styleUrl?.let { styleUrl ->
            val styleId = styleUrl.substringAfter("#")
            // substringAfter("#") returns the whole string when there is no "#", so "#trail",
            // "trail" and "other.kml#trail" all look up "trail"; a missing entry or a style
            // without a matching color falls through to the null result.
            sharedStyles[styleId]?.let { style ->
                extractColorFromStyle(style, geometryType)?.let {
                    Logger2.debug(TAG, "Using shared style color (${styleId}) for ${placeMark.name ?: "unnamed"}: ${Integer.toHexString(it)}")
                    return it
                }
            }
        }

        Logger2.debug(TAG, "No color found for ${placeMark.name ?: "unnamed"} ($geometryType)")
        return null
    }

    /**
     * Extract shared styles from document
     */
    fun extractSharedStyles(document: Document) {
        if (!isPro) return

        // Order matters: a StyleMap whose normal pair points to another style by styleUrl resolves
        // only if that Style appeared earlier in this list or in an earlier document. Each item
        // has its own try, so a failure skips only that item.
        document.styleSelector?.forEach { item ->
            try {
                when (item) {
                    is Style -> {
                        // Regular shared style
                        item.id?.let { styleId ->
                            sharedStyles[styleId] = item
                            Logger2.debug(TAG, "Extracted shared style: $styleId")
                        }
                    }
                    is com.ekito.simpleKML.model.StyleMap -> {
                        // StyleMap references shared styles
                        val normalPair: Pair? = item.pairList?.firstOrNull { it.key == "normal" }
                        normalPair?.let { pair ->
                            // If StyleMap has inline style
                            if (pair.style != null) {
                                item.id?.let { styleId ->
                                    sharedStyles[styleId] = pair.style
                                    Logger2.debug(TAG, "Extracted StyleMap style: $styleId")
                                }
                            }
                            // If StyleMap references another style, create a direct reference
                            else if (pair.styleUrl != null) {
                                // For example, a styleUrl of "#line-red" maps the StyleMap's id to
                                // the same Style object already stored under "line-red".
                                val referencedId = pair.styleUrl.substringAfter("#")
                                sharedStyles[referencedId]?.let { referencedStyle ->
                                    // Map this StyleMap id to the referenced style
                                    item.id?.let { styleId ->
                                        sharedStyles[styleId] = referencedStyle
                                        Logger2.debug(TAG, "Extracted nested StyleMap style: $styleId -> $referencedId")
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Logger2.printThrowable(e)
            }
        }
        // The count includes Style and StyleMap entries alike, plus any left from earlier
        // documents if clear was not called.
        Logger2.debug(TAG, "Extracted ${sharedStyles.size} shared styles")
    }

    private fun extractColorFromStyle(style: Style, type: GeometryType): Int? {
        if (!isPro) return null

        // LINE reads only the LineStyle color and POINT only the IconStyle color, while POLYGON
        // tries the fill color first and then the outline color.
        return when (type) {
            GeometryType.LINE -> {
                style.lineStyle?.color?.let { kmlColor ->
                    convertKmlColorToAndroid(kmlColor)?.also { androidColor ->
                        Logger2.debug(TAG, "Found LineStyle color: $kmlColor -> ${Integer.toHexString(androidColor)}")
                    }
                }
            }
            GeometryType.POLYGON -> {
                // Try fill color first
                style.polyStyle?.let { polyStyle ->
                    val fillEnabled = polyStyle.fill != "0" // KML polyfill is "0" or "1"

                    if (!fillEnabled) {
                        Logger2.debug(TAG, "PolyStyle fill is disabled")
                    }
                    // With fill disabled, or with an unconvertible fill color, control falls
                    // through to the outline color instead of returning null.
                    polyStyle.color?.takeIf { fillEnabled }?.let { kmlColor ->
                        convertKmlColorToAndroid(kmlColor)?.also { androidColor ->
                            Logger2.debug(TAG, "Found PolyStyle fill color: ${polyStyle.color} -> ${Integer.toHexString(androidColor)}")

                            return@extractColorFromStyle androidColor
                        }
                    }
                }

                // Fall back to line color for polygon outline
                style.lineStyle?.color?.let { kmlColor ->
                    convertKmlColorToAndroid(kmlColor)?.also { androidColor ->
                        Logger2.debug(TAG, "Found LineStyle outline color for polygon: $kmlColor -> ${Integer.toHexString(androidColor)}")
                        return@extractColorFromStyle androidColor
                    }
                }

                Logger2.debug(TAG, "Polygon has no fill or outline color defined")
                null
            }
            GeometryType.POINT -> {
                style.iconStyle?.color?.let { kmlColor ->
                    convertKmlColorToAndroid(kmlColor)?.also { androidColor ->
                        Logger2.debug(TAG, "Found IconStyle color: $kmlColor -> ${Integer.toHexString(androidColor)}")
                    }
                }
            }
        }
    }

    /**
     * Worked example: "ff0000ff" gives a=255, b=0, g=0, r=255, which packs to 0xFFFF0000, opaque
     * red. "7fff0000" gives a=0x7f, b=0xff, which packs to 0x7F0000FF. Non-hex characters make
     * toInt throw, so the catch returns null.
     */
    private fun convertKmlColorToAndroid(kmlColor: String): Int? {
        return try {
            // KML colors are in format: aabbggrr (alpha, blue, green, red)
            // Android colors are in format: aarrggbb (alpha, red, green, blue)
            if (kmlColor.length != 8) {
                Logger2.warn(TAG, "Invalid KML color format (length ${kmlColor.length}): $kmlColor")
                return null
            }

            val a = kmlColor.substring(0, 2).toInt(16)
            val b = kmlColor.substring(2, 4).toInt(16)
            val g = kmlColor.substring(4, 6).toInt(16)
            val r = kmlColor.substring(6, 8).toInt(16)

            // When alpha is 0x80 or more, the shift sets the sign bit and the Int is negative,
            // which is the usual signed form of a packed ARGB color.
            val androidColor = (a shl 24) or (r shl 16) or (g shl 8) or b

            Logger2.debug(TAG, "Color conversion: KML($kmlColor) -> Android(${Integer.toHexString(androidColor).uppercase()}) [A=$a,R=$r,G=$g,B=$b]")

            androidColor
        } catch (e: Exception) {
            Logger2.error(TAG, "Failed to convert KML color: $kmlColor")
            null
        }
    }

    /**
     * Selects which sub-style's color extractColorFromStyle reads.
     */
    enum class GeometryType {
        LINE,
        POLYGON,
        POINT
    }
}
