/*
 * Parses zone text, checks coordinate fields against a textual UTM pattern, and converts UTM back
 * to WGS84 degrees. It uses the same ellipsoid, 0.9996 scale factor, 500000 false easting and
 * southern false northing as UtmCoordinate.init. The object holds no state.
 */
package com.dallefen.haiker.util.coordinates

import com.dallefen.haiker.util.GridMeta
import java.util.ArrayList
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

object UtmHelper {

    fun getZoneMeta(meta: String): GridMeta {
        // Splits the text into runs of digits, lowercase letters or uppercase letters, so "32N"
        // gives ["32", "N"] and "33s" gives ["33", "s"].
        val regex = "[0-9]+|[a-z]+|[A-Z]+".toPattern()
        val matcher = regex.matcher(meta)
        val groups = ArrayList<String>()
        while (matcher.find()) {
            val group = matcher.group()
            groups.add(group)
        }
        // The first run must be the zone number and the second the hemisphere letter. Otherwise
        // parseInt or the index access throws.
        val zone = Integer.parseInt(groups[0])
        val hemi = groups[1].uppercase()[0]
        return GridMeta(hemi, zone)
    }


    fun isValid(utmCoordinate: UtmCoordinate): Boolean {
        // Builds the text from Double.toString, which prints values of 10⁷ or more in E notation.
        // Such values cannot match the pattern.
        val utm = "${utmCoordinate.easting.value} ${utmCoordinate.northing.value} ${utmCoordinate.zone} ${utmCoordinate.hemisphere}"
        // Accepts an unsigned easting of up to 6 integer digits, an unsigned northing of up to 7,
        // zone 1–60, and N or S. A negative value fails because the pattern has no minus sign.
        val regexUTMInputFormat = "^\\s*(\\d{1,6}\\.\\d+|\\d{1,6})\\s+(\\d{1,7}\\.\\d+|\\d{1,7})\\s+([1-9]|[1-5][0-9]|60)\\s+([NS])\\s*\$"
        val regex = regexUTMInputFormat.toRegex()
        return regex.matches(utm)
    }

    fun utmToLatLng(utmCoordinate: UtmCoordinate): Pair<Double, Double> {
        val a = 6378137.0
        // Ratio of semi-minor to semi-major axis (1 - flattening)
        val axisRatio = 1 - 0.0033528106647474805
        // 1 − (1 − f)² equals e², so this is the same eccentricity as in UtmCoordinate.init.
        val e = sqrt(1 - axisRatio * axisRatio)
        val eSq = e * e
        val epSq = eSq / (1 - eSq)

        val k0 = 0.9996
        val x = utmCoordinate.easting.value
        val y = utmCoordinate.northing.value
        val zone = utmCoordinate.zone
        val hemisphere = utmCoordinate.hemisphere

        val e1 = (1 - sqrt(1 - eSq)) / (1 + sqrt(1 - eSq))
        val e1Sq = e1 * e1
        val e1Cube = e1Sq * e1
        val e1Quad = e1Cube * e1

        // Undoes the 10,000,000 m false northing added for the southern hemisphere.
        val adjustedY =  if (hemisphere == 'S') {
            y - 10000000
        } else {
            y
        }
        val M = adjustedY / k0
        // mu is the rectifying latitude. The divisor is the meridian arc length per radian of
        // latitude.
        val mu = M / (a * (1 - eSq / 4 - 3 * eSq * eSq / 64 - 5 * eSq * eSq * eSq / 256))

        val p2 = 3 * e1 / 2 - 27 * e1Cube / 32
        val p3 = 21 * e1Sq / 16 - 55 * e1Quad / 32
        val p4 = 151 * e1Cube / 96
        val p5 = 1097 * e1Quad / 512
        val p1 = mu
        // Series in e1 giving the footpoint latitude, the latitude on the central meridian whose
        // arc length equals M.
        val p = p1 + p2 * sin(2 * mu) + p3 * sin(4 * mu) + p4 * sin(6 * mu) + p5 * sin(8 * mu)

        val footpointLatitude = p
        val n1 = a / sqrt((1 - eSq * sin(footpointLatitude).pow(2)))
        val t1 = tan(footpointLatitude).pow(2)
        val c1 = epSq * cos(footpointLatitude).pow(2)
        val r1 = a * (1 - eSq) / (1 - eSq * sin(footpointLatitude).pow(2)).pow(3.0 / 2.0)
        // d is the scaled distance from the central meridian. With x = 500000, d = 0, so lat
        // equals the footpoint and lng is 0.
        val d = (x - 500000) / (n1 * k0)

        val d1 = tan(footpointLatitude) * n1 / r1
        val d2 = d.pow(2) / 2
        val d3 = (5 + 3 * t1 + 10 * c1 - 4 * c1.pow(2) - 9 * epSq) * d.pow(4) / 24
        val d4 = (61 + 90 * t1 + 298 * c1 + 45 * t1.pow(2) - 252 * epSq - 3 * c1.pow(2)) * d.pow(6) / 720
        val lat = footpointLatitude - d1 * (d2 - d3 + d4)

        val d5 = d
        val d6 = (1 + 2 * t1 + c1) * d.pow(3) / 6
        val d7 = (5 - 2 * c1 + 28 * t1 - 3 * c1.pow(2) + 8 * epSq + 24 * t1.pow(2)) * d.pow(5) / 120
        val lng = (d5 - d6 + d7) / cos(footpointLatitude)

        // Zone 32 gives 6·31 − 177 = 9 degrees.
        val centralMeridian = (6 * (zone - 1) - 177)

        val latitude = lat * (180 / PI)
        val longitude = centralMeridian + lng * (180 / PI)

        // Returns degrees, with latitude first.
        return Pair(latitude, longitude)
    }
}
