package com.dallefen.haiker.util

data class DDCoordinateValue(
    val coordinate: String,
) : CoordinateValue {
    /**
     * Text that does not parse as a number yields 0.0 instead of throwing.
     */
    override val decimalValue: Double
        get() = coordinate.toDoubleOrNull()?: 0.0

    override fun print() = coordinate
}
