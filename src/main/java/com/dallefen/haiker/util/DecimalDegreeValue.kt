/*
 * Stores a decimal-degree coordinate as text; unparsable text reads as 0.0.
 */
package com.dallefen.haiker.util

data class DDCoordinateValue(
    val coordinate: String,
) : CoordinateValue {
    override fun getDecimalValue(): Double = coordinate.toDoubleOrNull()?: 0.0

    override fun print() = coordinate
}
