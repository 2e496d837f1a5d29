/*
 * Holds one UTM axis value in metres and formats it for display.
 */
package com.dallefen.haiker.util.coordinates

import com.dallefen.haiker.util.CoordinateValue
import java.util.Locale
import kotlin.math.roundToLong

data class UtmCoordinateValue(val value: Double): CoordinateValue {
    override fun getDecimalValue() = value
    override fun print(): String {
        // Rounds to the nearest hundredth first, so 448251.7956 becomes 448251.80. Locale.US keeps
        // the decimal point a dot.
        val rounded = ((value * 100.0).roundToLong() / 100.0)
        return String.format(Locale.US,"%.2f",rounded)
    }
}
