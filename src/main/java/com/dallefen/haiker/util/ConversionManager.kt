/*
 * Turns metric values into numbers or text in the units chosen in Preferences. It reads the
 * relevant unit system on every call, so a changed preference applies to the next conversion.
 * Inputs are meters, square meters or meters per second, and each method switches on one enum and
 * applies a fixed factor. Coordinates go through the companion formatCoordinates, which the
 * instance overload calls with the stored coordinatesSystem. Every String.format here uses
 * Locale.US, so decimals print with a dot.
 */
package com.dallefen.haiker.util

import com.dallefen.haiker.Config
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.util.coordinates.UtmCoordinate
import java.text.DecimalFormat
import java.util.Locale
import javax.inject.Inject
import kotlin.math.roundToInt

class ConversionManager @Inject constructor(val preferences: Preferences) {

    // Convert distance in meters to the user's preferred unit system
    fun convertDistance(meters: Double): Double {
        // Example: 100 m becomes 328.084 with ImperialFt or 109.361 with ImperialYd.
        return when (preferences.distanceUnitSystem) {
            DistanceUnitSystem.Metric -> meters // No conversion needed
            DistanceUnitSystem.ImperialFt -> meters * 3.28084 // Convert to feet
            DistanceUnitSystem.ImperialYd -> meters * 1.09361 // Convert to yards
            DistanceUnitSystem.NauticalMiles -> meters // Same as metric for small distances
        }
    }

    /**
     * Labels the values from convertDistance and is keyed on the same distanceUnitSystem, so the
     * two agree as long as the preference does not change between calls.
     */
    fun getDistanceUnitLabel(): String {
        return when (preferences.distanceUnitSystem) {
            DistanceUnitSystem.Metric -> "m"
            DistanceUnitSystem.ImperialFt -> "ft"
            DistanceUnitSystem.ImperialYd -> "yd"
            DistanceUnitSystem.NauticalMiles -> "m"
        }
    }

    /**
     * Delegates to the companion overload with the coordinate system stored in preferences.
     */
    fun formatCoordinates(latitude: Double, longitude: Double): MapResult {
        val coordinatesSystem = preferences.coordinatesSystem
        return formatCoordinates(latitude, longitude, coordinatesSystem)
    }

    // Convert distance to large units (km or miles) - assumes input is already normalized to meters
    fun convertToLargeDistanceUnit(meters: Double): Double {
        // Example: 5000 m gives 5.0 km, about 3.107 mi, or about 2.700 nm.
        return when (preferences.distanceUnitSystem) {
            DistanceUnitSystem.Metric -> meters / 1000.0 // Convert to kilometers
            DistanceUnitSystem.ImperialFt -> meters * 0.000621371 // Convert to miles
            DistanceUnitSystem.ImperialYd -> meters * 0.000621371 // Convert to miles
            DistanceUnitSystem.NauticalMiles -> meters * 0.000539956803 // Convert to nautical miles
        }
    }

    // Get large distance unit label
    fun getLargeDistanceUnitLabel(): String {
        return when (preferences.distanceUnitSystem) {
            DistanceUnitSystem.Metric -> "km"
            DistanceUnitSystem.ImperialFt -> "mi"
            DistanceUnitSystem.ImperialYd -> "mi"
            DistanceUnitSystem.NauticalMiles -> "nm"
        }
    }

    // Convert elevation in meters to the user's preferred unit system
    fun convertElevation(meters: Double): Double {
        return when (preferences.elevationUnitSystem) {
            ElevationUnitSystem.Meters -> meters // No conversion needed
            ElevationUnitSystem.Kilometers -> meters / 1000.0 // Convert to kilometers
            ElevationUnitSystem.Feet -> meters * 3.28084 // Convert to feet
        }
    }

    // Meters in one large distance unit
    fun getMetersPerDistanceUnit(): Double {
        // These are the reciprocals of the factors in convertToLargeDistanceUnit, so multiplying a
        // converted value by this result gives meters again; for example, 1 / 0.000621371 is about
        // 1609.344.
        return when (preferences.distanceUnitSystem) {
            DistanceUnitSystem.Metric -> 1000.0
            DistanceUnitSystem.ImperialFt -> 1609.3444978925634
            DistanceUnitSystem.ImperialYd -> 1609.3444978925634
            DistanceUnitSystem.NauticalMiles -> 1852.000001563088
        }
    }

    // Convert area to the user's preferred unit system
    // NOTE: Input area is always in square meters (m²) - no conversion needed for metric
    fun formatArea(squareMeters: Double): String {
        // Each branch divides by the size of one target unit in square meters, so 250,000 m²
        // prints as 25.00 ha with Ha or 0.25 km² with Km2.
        return when (preferences.areaUnitSystem) {
            AreaUnitSystem.Km2 -> String.format(Locale.US, "%.2f km²", squareMeters / 1_000_000)
            AreaUnitSystem.M2 -> String.format(Locale.US, "%.2f m²", squareMeters)
            AreaUnitSystem.Ha -> String.format(Locale.US, "%.2f ha", squareMeters / 10_000)
            AreaUnitSystem.Ac -> String.format(Locale.US, "%.2f ac", squareMeters / 4046.856422)
            AreaUnitSystem.Ft2 -> String.format(Locale.US, "%.2f ft²", squareMeters / 0.092903)
            AreaUnitSystem.Yd2 -> String.format(Locale.US, "%.2f yd²", squareMeters / 0.836127)
        }
    }

    // Convert speed in m/s to the user's preferred unit system
    fun convertSpeed(metersPerSecond: Double): Double {
        // Example: 10 m/s gives 36.0 km/h, 22.3694 mph or 19.4384 knots.
        return when (preferences.speedUnitSystem) {
            SpeedUnitSystem.Ms -> metersPerSecond
            SpeedUnitSystem.Kmh -> metersPerSecond * 3.6
            SpeedUnitSystem.Mph -> metersPerSecond * 2.23694
            SpeedUnitSystem.Knots -> metersPerSecond * 1.94384
        }
    }

    // Format distance with appropriate unit
    fun formatDistance(meters: Double): String {
        // Metric switches to kilometers at 1000 m, so 850 m prints as 850 m and 1500 m as 1.50 km.
        // Both imperial branches switch to miles once the distance reaches one mile, about 1609.34
        // m, so 1000 m prints as 3280.84 ft or 1093.61 yd. The nautical branch prints nautical
        // miles at every size, so 1852 m shows as 1.000 nm.
        return when (preferences.distanceUnitSystem) {
            DistanceUnitSystem.Metric -> {
                if (meters < 1000) {
                    String.format(Locale.US, "%d m", meters.roundToInt())
                } else {
                    String.format(Locale.US, "%.2f km", (meters/1000f))
                }
            }
            DistanceUnitSystem.ImperialFt -> {
                val miles = meters * 0.000621371
                if (miles >= 1) {
                    String.format(Locale.US, "%.2f mi", miles)
                } else {
                    String.format(Locale.US, "%.2f ft", meters * 3.28084)
                }
            }
            DistanceUnitSystem.ImperialYd -> {
                val miles = meters * 0.000621371
                if (miles >= 1) {
                    String.format(Locale.US, "%.2f mi", miles)
                } else {
                    String.format(Locale.US, "%.2f yd", meters * 1.09361)
                }
            }
            DistanceUnitSystem.NauticalMiles -> {
                String.format(Locale.US, "%.3f nm", meters * 0.000539956803)
            }
        }
    }

    // Format elevation with appropriate unit
    fun formatElevation(value: Double): String {
        // NaN returns a dash followed by the selected system's unit, before any conversion.
        val distanceUnitSystem = preferences.elevationUnitSystem
        if (value.isNaN()) {
            return "- ${distanceUnitSystem.unit}"
        }

        // convertElevation already applies the factor for the same preference, so the branch below
        // only picks the format: 1234.4 m prints as 1234 m, 1.234 km or 4050 ft.
        val converted = convertElevation(value)
        return when (distanceUnitSystem) {
            ElevationUnitSystem.Meters -> String.format(Locale.US, "%d m", converted.roundToInt())
            ElevationUnitSystem.Kilometers -> String.format(Locale.US, "%.3f km", converted)
            ElevationUnitSystem.Feet -> String.format(Locale.US, "%d ft", converted.roundToInt())
        }
    }

    companion object {
        // shared formatters
        private val decimalFormat =
            DecimalFormat("0.000", Config.decimalFormatSymbols)

        private val secondDecimalFormat =
            DecimalFormat("0.000", Config.decimalFormatSymbols)

        /**
         * Callable without a ConversionManager instance; the caller supplies the coordinate
         * system.
         */
        fun formatCoordinates(latitude: Double, longitude: Double, coordinateSystem: CoordinatesSystem): MapResult {

            // If either value is NaN, both sides become "-" in decimal-degree form, whatever
            // system was requested.
            if(latitude.isNaN() || longitude.isNaN()){
                return DDCoordinate(
                    latitude = DDCoordinateValue("-"),
                    longitude = DDCoordinateValue("-")
                )
            }

            // DD prints six decimals, so 46.5 becomes 46.500000. DMS and DDM values come from toDms
            // and toDdm with the axis passed as a CardinalDirection, and UTM comes from
            // UtmCoordinate.init.
            return when (coordinateSystem) {
                CoordinatesSystem.DD -> DDCoordinate(
                    latitude = DDCoordinateValue(String.format(Locale.US, "%.6f", latitude)),
                    longitude = DDCoordinateValue(String.format(Locale.US, "%.6f", longitude))
                )

                CoordinatesSystem.DMS -> DmsCoordinate(
                    latitude = toDms(latitude, CardinalDirection.Latitude),
                    longitude = toDms(longitude, CardinalDirection.Longitude)
                )

                CoordinatesSystem.DDM -> DDMCoordinate(
                    latitude = toDdm(latitude, CardinalDirection.Latitude),
                    longitude = toDdm(longitude, CardinalDirection.Longitude)
                )
                CoordinatesSystem.UTM -> {
                    UtmCoordinate.init(latitude, longitude)
                }
            }
        }
    }

}
