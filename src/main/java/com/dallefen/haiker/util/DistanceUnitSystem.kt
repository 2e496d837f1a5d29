/*
 * Distance units: metric, imperial in feet or yards, nautical miles.
 */
package com.dallefen.haiker.util

enum class DistanceUnitSystem { Metric, ImperialFt, ImperialYd, NauticalMiles }
