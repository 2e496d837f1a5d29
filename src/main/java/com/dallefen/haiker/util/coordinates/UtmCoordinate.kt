/*
 * Projects a WGS84 latitude and longitude in degrees onto UTM easting and northing in metres,
 * using the transverse Mercator series expansion. Each axis is wrapped in a UtmCoordinateValue,
 * and the zone and hemisphere letter go into a GridMeta. UtmHelper.utmToLatLng runs the inverse
 * series on the same ellipsoid constants.
 */
package com.dallefen.haiker.util.coordinates

import com.dallefen.haiker.util.MapResult
import com.dallefen.haiker.util.GridMeta
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

data class UtmCoordinate(
    val easting: UtmCoordinateValue,
    val northing: UtmCoordinateValue,
    override val meta: GridMeta
) : MapResult(easting, northing, meta) {
    /**
     * These are computed from meta on every read, so they always match the GridMeta passed to the
     * constructor.
     */
    val hemisphere get() = meta.hemisphere
    val zone get() = meta.zone

    companion object {
        /**
         * lat and lng are in degrees, and the zone is taken from lng alone.
         */
        fun init(lat: Double, lng: Double): UtmCoordinate {
            // WGS84 ellipsoid parameters
            val a = 6378137.0 // semi-major axis
            val f = 0.0033528106647474805 // flattening
            val b = (1 - f) * a // semi-minor axis
            // Gives the first eccentricity, where e² = f(2 − f).
            val e = sqrt(1 - b * b / (a * a)) // eccentricity
            val k0 = 0.9996 // scale factor

            // Derived parameters
            val eSquared = e * e
            // Second eccentricity squared, used in the C term and the higher-order easting and
            // northing terms.
            val ePrimeSquared = eSquared / (1 - eSquared)

            // Zone number and central meridian
            val longitude = lng
            val latitude = lat
            // 6° bands counted from −180°; for example lng 10.75 gives 190.75 / 6 = 31.79, then 31
            // + 1 = zone 32.
            val zoneNumber = ((longitude + 180) / 6).toInt() + 1

            // Convert to radians
            val latRad = Math.toRadians(latitude)
            val lngRad = Math.toRadians(longitude)

            // Radius of curvature and auxiliary terms
            val N = a / sqrt(1 - eSquared * sin(latRad) * sin(latRad))
            val T = tan(latRad) * tan(latRad)
            val C = ePrimeSquared * cos(latRad) * cos(latRad)
            // A is the longitude offset from the zone's central meridian, 6·(zone − 1) − 177
            // degrees, scaled by cos(lat); zone 32 gives 9°.
            val A = cos(latRad) * (lngRad - Math.toRadians(((zoneNumber - 1) * 6 - 177).toDouble()))

            // Meridional arc
            var M = a * (
                    (1 - eSquared / 4 - 3 * e.pow(4) / 64 - 5 * e.pow(6) / 256) * latRad
                            - (3 * eSquared / 8 + 3 * e.pow(4) / 32 + 45 * e.pow(6) / 1024) * sin(2 * latRad)
                            + (15 * e.pow(4) / 256 + 45 * e.pow(6) / 1024) * sin(4 * latRad)
                            - 35 * e.pow(6) / 3072 * sin(6 * latRad)
                    )

            // Calculate UTM coordinates
            var easting = k0 * N * (A + (1 - T + C) * A.pow(3) / 6 + (5 - 18 * T + T * T + 72 * C - 58 * ePrimeSquared) * A.pow(5) / 120) + 500000
            // Northing is measured from the equator, so it is negative south of it until the
            // offset below is added.
            var northing = k0 * (M + N * tan(latRad) * (A * A / 2 + (5 - T + 9 * C + 4 * C * C) * A.pow(4) / 24 + (61 - 58 * T + T * T + 600 * C - 330 * ePrimeSquared) * A.pow(6) / 720))

            // Add 10,000,000 for Southern hemisphere
            val hemisphereChar = if (lat < 0) 'S' else 'N'
            if (hemisphereChar == 'S') {
                // The false northing keeps southern values positive; utmToLatLng subtracts it
                // again for 'S'.
                northing += 10000000
            }

            return UtmCoordinate(UtmCoordinateValue(easting), UtmCoordinateValue(northing), GridMeta(hemisphereChar, zoneNumber))
        }
    }
}
