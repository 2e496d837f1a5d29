/*
 * Stores one coordinate as degree, minute and second strings plus a direction letter, and either
 * prints it or turns it into signed decimal degrees.
 */
package com.dallefen.haiker.util

data class DmsCoordinateValue(
    val degrees: String,
    val minutes: String,
    val seconds: String,
    val direction: String
) : CoordinateValue {
    override fun print(): String {
        return "$degrees° $minutes′ $seconds″ $direction"
    }

    override fun getDecimalValue(): Double {
            val dec = degrees.toDouble() + (minutes.toDouble() / 60.0) + (seconds.toDouble() / 3600.0)
            // S and W make the result negative; for example, 10, 30, 0 with S gives -10.5.
            if (direction == "S" || direction == "W") {
                return 0.0 - dec
            }
            return dec
    }
}
