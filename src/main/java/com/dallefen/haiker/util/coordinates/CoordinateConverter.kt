package com.dallefen.haiker.util.coordinates

import com.dallefen.haiker.model.MapPoint
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

object CoordinateConverter {

    private fun mgrsToUTM(mgrs: CoordinateFormat.MGRS): CoordinateFormat.UTM {
        // The column letters repeat every three zones, eight columns apart
        val setOffset = (mgrs.zone - 1) % 3 * 8
        val column = when (mgrs.square[0]) {
            in 'A'..'H' -> mgrs.square[0] - 'A'
            in 'J'..'N' -> mgrs.square[0] - 'B'
            else -> mgrs.square[0] - 'C'
        }

        // Each set's first letter is the 100 km column 1. For example, easting 50,000 with column 0
        // (A) in zone 1 gives 150,000.
        val easting = (mgrs.easting + (column - setOffset + 1) * 100_000) % 1_000_000
        val correctedEasting = if (easting < 100_000) easting + 500_000 else easting

        // Row letters outside A–V count as row 0.
        val row = if (mgrs.square[1] in 'A'..'V') when (mgrs.square[1]) {
            in 'A'..'H' -> mgrs.square[1] - 'A'
            in 'I'..'N' -> mgrs.square[1] - 'B'
            else -> mgrs.square[1] - 'C'
        } else 0
        // Even zones letter their rows five on, and the rows repeat every 2,000 km from the band's
        // southern edge on.
        var northing = mgrs.northing + (row + if (mgrs.zone % 2 == 0) 15 else 0) % 20 * 100_000
        val bandSouth = UtmCoordinate.init(8.0 * "CDEFGHJKLMNPQRSTUVWX".indexOf(mgrs.letter) - 80, 3.0).northing.value
        while (northing < bandSouth - 100_000) northing += 2_000_000
        // Bands lettered before N are southern, where northings carry a 10,000,000 m false
        // northing that the UTM conversion removes; it reads the letter as the hemisphere.
        return CoordinateFormat.UTM(mgrs.zone, if (mgrs.letter < 'N') 'S' else 'N', correctedEasting, northing)
    }

    private fun utmToDecimal(utm: CoordinateFormat.UTM): MapPoint {
        // These are the UTM false easting and scale factor, plus the WGS84 semi-major axis and
        // flattening.
        val eastingOffset = 500_000
        val scale = 0.9996
        val a = 6_378_137.0
        val f = 0.0033528106647474805
        val axisRatio = 1 - f
        val e = sqrt(1 - axisRatio * axisRatio)
        val e2 = e * e
        val eDash = e2 / (1 - e2)
        val utmEast = utm.easting
        // The app shows the hemisphere after the zone ("21S"), so S reads as south, not as band S.
        val utmNorth = if (utm.letter < 'N' || utm.letter == 'S') utm.northing - 10_000_000 else utm.northing
        // This is the zone's central meridian. For example, zone 1 gives -177° and zone 31 gives
        // 3°.
        val lonOrigin = (utm.zone - 1) * 6 - 180 + 3
        // Meridional arc length, with the central scale factor removed.
        val m = utmNorth.toDouble() / scale
        val mMu = m / (a * (1 - e2 / 4 - 3 * e.pow(4.0) / 64 - 5 * e.pow(6.0) / 256))
        val ei1 = (1 - sqrt(1 - e2)) / (1 + sqrt(1 - e2))

        val caj = 3 * ei1 / 2 - 27 * ei1.pow(3.0) / 32
        val cbj = 21 * ei1.pow(2.0) / 16 - 55 * ei1.pow(4.0) / 32
        val cck = 151 * ei1.pow(3.0) / 96
        val cdj = 1097 * ei1.pow(4.0) / 512

        // Footpoint latitude in radians, used by every term below.
        val fpLat = mMu + caj * sin(2 * mMu) + cbj * sin(4 * mMu) + cck * sin(6 * mMu) + cdj * sin(8 * mMu)
        val nu = a / sqrt(1 - e2 * sin(fpLat) * sin(fpLat))
        val tSq = tan(fpLat) * tan(fpLat)
        val eta1 = eDash * cos(fpLat)
        val cTerm = eta1 * cos(fpLat)
        val rho = (1 - e2) * a / (1 - e2 * sin(fpLat) * sin(fpLat)).pow(1.5)
        val d = (utmEast - eastingOffset) / (nu * scale)

        val latRad = fpLat -
                tan(fpLat) * nu / rho * (d * d / 2 - (5 + 3 * tSq + 10 * cTerm - 4 * cTerm * cTerm - 9 * eDash) * d.pow(4.0) / 24 +
                (61 + 90 * tSq + 298 * cTerm + 45 * tSq * tSq - 252 * eDash - 3 * cTerm * cTerm) * d.pow(6.0) / 720)
        val lonRad = (d - d.pow(3.0) * (1 + 2 * tSq + cTerm) / 6 + d.pow(5.0) * (5 - 2 * cTerm + 28 * tSq - 3 * cTerm * cTerm +
                8 * eDash + 24 * tSq * tSq) / 120) / cos(fpLat) + Math.toRadians(lonOrigin.toDouble())

        return MapPoint(Math.toDegrees(latRad), Math.toDegrees(lonRad))
    }

    fun toDecimalDegrees(format: CoordinateFormat): MapPoint {
        return when (format) {
            is CoordinateFormat.DecimalDegrees -> MapPoint(format.lat, format.lng)
            is CoordinateFormat.DMS -> dmsToDecimal(format)
            is CoordinateFormat.DDM -> ddmToDecimal(format)
            is CoordinateFormat.UTM -> utmToDecimal(format)
            is CoordinateFormat.MGRS -> mgrsToDecimal(format)
            is CoordinateFormat.SwissGrid -> swissGridToDecimal(format)
            is CoordinateFormat.BNG -> bngToDecimal(format)
        }
    }

    private fun swissGridToDecimal(coordinate: CoordinateFormat.SwissGrid): MapPoint {
        // The offset matches the coordinate style, so yAux is 0 at easting 2,600,000 (or 600,000)
        // and xAux is 0 at northing 1,200,000 (or 200,000).
        val yAux = (coordinate.easting - if (coordinate.easting >= 1_000_000.0) 2_600_000.0 else 600_000.0) / 1_000_000.0
        val xAux = (coordinate.northing - if (coordinate.northing >= 1_000_000.0) 1_200_000.0 else 200_000.0) / 1_000_000.0
        val lat = 16.9023892 + 3.238272 * xAux - 0.270978 * yAux * yAux - 0.002528 * xAux * xAux - 0.0447 * yAux * yAux * xAux - 0.0140 * xAux * xAux * xAux
        val lng = 2.6779094 + 4.728982 * yAux + 0.791484 * yAux * xAux + 0.1306 * yAux * xAux * xAux - 0.0436 * yAux * yAux * yAux
        return MapPoint(lat * 100 / 36, lng * 100 / 36)
    }

    private fun bngToDecimal(coordinate: CoordinateFormat.BNG): MapPoint {
        // aF0 is the semi-major axis already scaled. The origin is 49°N 2°W, with false easting
        // 400,000 and false northing -100,000.
        val aF0 = 6.375020480988971E06
        val e2 = 0.006670540074149084
        val lat0 = Math.toRadians(49.0)
        val lng0 = Math.toRadians(-2.0)
        val e0 = 400_000.0
        val n0 = -100_000.0

        // The first letter picks a 500 km square and the second a 100 km square inside it, counted
        // from the false origin. For example, square TQ with easting 5,000 gives 505,000.
        val l1 = (coordinate.square[0] - 'A').let { if (it > 7) it - 1 else it }
        val l2 = (coordinate.square[1] - 'A').let { if (it > 7) it - 1 else it }
        val easting = (((l1 - 2) % 5) * 5 + l2 % 5) * 100_000.0 + coordinate.easting
        val northing = ((19 - l1 / 5 * 5) - l2 / 5) * 100_000.0 + coordinate.northing

        // Refine the latitude until the meridional arc matches the northing
        var lat = lat0
        var m = 0.0
        // The loop runs at least once. It stops when the remaining arc is under 0.00001 m,
        // whichever sign that remainder has.
        do {
            lat += (northing - n0 - m) / aF0
            m = meridionalArc(lat, aF0, e2) - meridionalArc(lat0, aF0, e2)
        } while (abs(northing - n0 - m) >= 0.00001)

        val sinLat = sin(lat)
        val denominator = 1 - e2 * sinLat * sinLat
        val v = aF0 / sqrt(denominator)
        val p = (1 - e2) * aF0 / denominator.pow(1.5)
        val n = v / p - 1
        val tlat = tan(lat)
        val t2 = tlat * tlat
        val t4 = t2 * t2
        // vii to xiia are the series coefficients in powers of the easting offset de.
        val vii = tlat / (2 * p * v)
        val viii = tlat / (24 * p * v * v * v) * (3 * t2 + 5 + n - 9 * t2 * n)
        val ix = tlat / (720 * p * v.pow(5.0)) * (61 + 90 * t2 + 45 * t4)
        val x = 1 / (cos(lat) * v)
        val xi = 1 / (6 * cos(lat) * v * v * v) * (v / p + 2 * t2)
        val xii = 1 / (120 * cos(lat) * v.pow(5.0)) * (5 + 28 * t2 + 24 * t4)
        val xiia = 1 / (5040 * cos(lat) * v.pow(7.0)) * (61 + 662 * t2 + 1320 * t4 + 720 * t4 * t2)
        val de = easting - e0
        val de2 = de * de
        val de3 = de2 * de
        val de4 = de2 * de2
        val de5 = de3 * de2

        var latOut = lat - vii * de2 + viii * de4 - ix * (de4 * de2)
        var lngOut = lng0 + x * de - xi * de3 + xii * de5 - xiia * (de5 * de2)

        latOut = Math.toDegrees(latOut)
        lngOut = Math.toDegrees(lngOut)
        return MapPoint(latOut, lngOut)
    }

    private fun meridionalArc(lat: Double, aF0: Double, e2: Double): Double =
        aF0 * ((1 - e2 / 4 - 3 * e2 * e2 / 64) * lat - (3 * e2 / 8 + 3 * e2 * e2 / 32) * sin(2 * lat) +
                15 * e2 * e2 / 256 * sin(4 * lat) - 35 * e2 * e2 * e2 / 3072 * sin(6 * lat))

    private fun mgrsToDecimal(coordinate: CoordinateFormat.MGRS): MapPoint =
        utmToDecimal(mgrsToUTM(coordinate))

    private fun ddmToDecimal(ddm: CoordinateFormat.DDM): MapPoint {
        val lat = ddmCoordinateToDecimal(ddm.lat)
        val lng = ddmCoordinateToDecimal(ddm.lng)
        return MapPoint(lat, lng)
    }

    private fun ddmCoordinateToDecimal(coordinate: DDMCoordinate): Double {
        var decimal = coordinate.degrees + (coordinate.minutes / 60.0)
        // The sign comes only from direction, after summing. For example, 45° 30′ SOUTH gives
        // -45.5.
        decimal *= when (coordinate.direction) {
            Direction.NORTH, Direction.EAST -> 1
            Direction.SOUTH, Direction.WEST -> -1
        }
        return decimal
    }

    private fun dmsToDecimal(dms: CoordinateFormat.DMS): MapPoint {
        val lat = dmsCoordinateToDecimal(dms.lat)
        val lng = dmsCoordinateToDecimal(dms.lng)
        return MapPoint(lat, lng)
    }

    private fun dmsCoordinateToDecimal(coordinate: DMSCoordinate): Double {
        var decimal = coordinate.degrees + (coordinate.minutes / 60.0) + (coordinate.seconds / 3600.0)
        // For example, 10° 15′ 36″ WEST gives -(10 + 0.25 + 0.01) = -10.26.
        decimal *= when (coordinate.direction) {
            Direction.NORTH, Direction.EAST -> 1
            Direction.SOUTH, Direction.WEST -> -1
        }
        return decimal
    }

    private fun getEastingOffset(c: Char): Int = (c - 'A') * 100_000

    private fun getNorthingOffset(c: Char): Int = (c - 'A') * 100_000
}
