/*
 * Speed units, each carrying its short unit label such as km/h.
 */
package com.dallefen.haiker.util

enum class SpeedUnitSystem(val unit: String) { Ms("m/s"), Kmh("km/h"), Mph("mph"), Knots("kn") }
