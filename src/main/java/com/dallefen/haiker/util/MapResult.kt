/*
 * Sealed base for formatted coordinate pairs, with an optional grid label that print puts in
 * front.
 */
package com.dallefen.haiker.util

abstract class MapResult(
    open val latitude:  CoordinateValue,
    open val longitude: CoordinateValue,
    open val meta: GridMeta?
) {
    /**
     * With label L, one line gives "L lat, lon", and multiline puts the label, latitude and
     * longitude on separate lines.
     */
    fun print(multiline: Boolean): String {
        val metaText = meta?.toLabel()

        val prefix = if (metaText != null) {
            if (multiline) "$metaText\n" else "$metaText "
        } else ""

        return if (multiline) {
            prefix + latitude.print() + "\n" + longitude.print()
        } else {
            prefix + latitude.print() + ", " + longitude.print()
        }
    }
}
