/*
 * Elevation units, each carrying its short unit label.
 */
package com.dallefen.haiker.util

enum class ElevationUnitSystem(val unit: String) { Meters("m"), Kilometers("km"), Feet("ft") }
