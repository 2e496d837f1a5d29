/*
 * A search hit for typed coordinates: it holds the parsed MapPoint, the text as it was entered and
 * a format label. Equality and hashing cover all three fields, so two hits for the same point
 * typed in different formats stay distinct.
 */
package com.dallefen.haiker.search

import com.dallefen.haiker.model.MapPoint

class CoordinateResult(val point: MapPoint, val originalFormat: String, val formatType: String) : SearchResult() {
    /**
     * The hash is built with a 31-multiplier chain over point, originalFormat and formatType, in
     * that order; with field hashes 1, 2 and 3 the result is (1*31+2)*31+3 = 1026.
     */
    override fun hashCode(): Int {
    val pointHash = this.point.hashCode()
    val num = pointHash * 31
    val format = this.originalFormat
    val combined = (num + format.hashCode()) * 31
    val type = this.formatType
    val result = combined + type.hashCode()
    return result
    }

    override fun toString(): String {
    return "CoordinateResult(point=" + this.point + ", originalFormat=" + this.originalFormat + ", formatType=" + this.formatType + ")"
    }

    override fun equals(other: Any?): Boolean {
        val r: Boolean
        if (this !== other) {
            if (other !is CoordinateResult) {
                r = false
            } else   {if (this.point != other.point) {
                r = false
            } else {
                val format = this.originalFormat
                if (format != other.originalFormat) {
                    r = false
                } else {
                    val type = this.formatType
                    val otherType: String = other.formatType
                    r = type == otherType
                }
            }
            }
        } else   r = true

    return r
    }
}
