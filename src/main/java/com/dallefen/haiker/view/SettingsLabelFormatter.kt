package com.dallefen.haiker.view

import com.dallefen.haiker.util.AreaUnitSystem
import com.dallefen.haiker.util.CoordinatesSystem
import com.dallefen.haiker.util.DistanceUnitSystem
import com.dallefen.haiker.util.ElevationUnitSystem
import com.dallefen.haiker.util.SpeedUnitSystem

/**
 * Label of a settings choice, by [kind]: 0 transparency, 1 GPS interval, 2 elevation unit, 3 speed
 * unit, 4 coordinate system, 5 line width, 6 distance unit, 7 area unit, else a plain count.
 */
class SettingsLabelFormatter(private val kind: Int) : (Any?) -> Any {
    override fun invoke(value: Any?): Any = when (kind) {
        0 -> "$value %"
        1 -> "$value s"
        2 -> (value as ElevationUnitSystem).unit
        3 -> (value as SpeedUnitSystem).unit
        4 -> (value as CoordinatesSystem).name
        5 -> "$value px"
        6 -> when (value as DistanceUnitSystem) {
            DistanceUnitSystem.Metric -> "m / km"
            DistanceUnitSystem.ImperialFt -> "ft / mi"
            DistanceUnitSystem.ImperialYd -> "yd / mi"
            DistanceUnitSystem.NauticalMiles -> "nm"
        }
        7 -> when (value as AreaUnitSystem) {
            AreaUnitSystem.Km2 -> "km²"
            AreaUnitSystem.M2 -> "m²"
            AreaUnitSystem.Ha -> "ha"
            AreaUnitSystem.Ac -> "ac"
            AreaUnitSystem.Ft2 -> "ft²"
            AreaUnitSystem.Yd2 -> "yd²"
        }
        else -> value.toString()
    }
}
