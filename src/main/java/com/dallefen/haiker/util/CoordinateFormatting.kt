package com.dallefen.haiker.util

import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToLong

private fun hemisphere(value: Double, direction: CardinalDirection) = when (direction) {
    CardinalDirection.Latitude -> if (value < 0) "S" else "N"
    CardinalDirection.Longitude -> if (value < 0) "W" else "E"
}

/** Degrees, minutes and seconds (two decimals) of a latitude or longitude; the sign becomes the direction. */
fun toDms(value: Double, direction: CardinalDirection): DmsCoordinateValue {
    val hundredths = (abs(value) * 360_000).roundToLong()
    return DmsCoordinateValue(
        (hundredths / 360_000).toString(),
        (hundredths / 6_000 % 60).toString(),
        String.format(Locale.US, "%.2f", hundredths % 6_000 / 100.0),
        hemisphere(value, direction),
    )
}

/** Degrees and decimal minutes (three decimals) of a latitude or longitude; the sign becomes the direction. */
fun toDdm(value: Double, direction: CardinalDirection): DDMCoordinateValue {
    val thousandths = (abs(value) * 60_000).roundToLong()
    return DDMCoordinateValue(
        (thousandths / 60_000).toString(),
        String.format(Locale.US, "%.3f", thousandths % 60_000 / 1000.0),
        hemisphere(value, direction),
    )
}
