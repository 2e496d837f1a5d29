/*
 * Converts degrees, minutes and a hemisphere letter held as text to signed decimal degrees, and
 * prints them in degree-minute form.
 */
package com.dallefen.haiker.util

data class DDMCoordinateValue(
    val degrees: String,
    val minutes: String,
    val direction: String,
)   : CoordinateValue {

    override fun getDecimalValue(): Double {
            val d = degrees.toDouble()
            val m = minutes.toDouble()

            // For example, 45 and 30 give 45.5, or -45.5 for S or W; non-numeric text throws.
            val decimal = d + (m / 60.0)

            return when (direction) {
                "S", "W" -> 0.0 - decimal
                else -> decimal
            }
    }

    override fun print(): String {

        return "%s° %s' %s".format(
            degrees, minutes, direction
        )
    }

}
