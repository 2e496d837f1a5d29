/*
 * Turns free-form text into one CoordinateFormat variant by trying recognisers in a fixed order
 * and returning the first result that both matches its regex and passes its range check. parse
 * trims the input and first tries a fast path for two bare signed numbers. It then chains the
 * tryParse functions with elvis, so an earlier format wins when text could fit several. Each
 * tryParse destructures its regex groups, converts them to numbers, checks them with the matching
 * isValid helper, and turns any conversion exception into null. The regexes are compiled once on
 * this object and are only read afterwards.
 */
package com.dallefen.haiker.util.coordinates

import kotlin.math.roundToInt

/** Intelligent coordinate parser — detects format and parses input string. */
object CoordinateParser {

    // ── Regex patterns ──

    // Decimal Degrees: "12.345678, -98.765432" or "N 12.345678, W 98.765432"
    private val decimalDegreesRegex = Regex(
        """(?:([NS])\s*)?(?<!\d)(\d{1,3}(?:\.\d+)?)\s*°?\s*(?:([NS])\s*)?[,\s]+
(?:([EW])\s*)?(\d{1,3}(?:\.\d+)?)(?!\d)\s*°?\s*(?:([EW])\s*)?""".trimIndent().replace("\n", ""),
    )

    // Degrees Minutes Seconds: 12°20'44.4"N 98°45'55.6"W
    private val dmsRegex = Regex(
        """(?:([NS])\s*)?(\d{1,3})°\s*(\d{1,2})['′]\s*(\d{1,2}(?:\.\d+)?)["″]\s*(?:([NS])\s*)?[,\s]*
(?:([EW])\s*)?(\d{1,3})°\s*(\d{1,2})['′]\s*(\d{1,2}(?:\.\d+)?)["″]\s*(?:([EW])\s*)?""".trimIndent().replace("\n", ""),
    )

    // Degrees Decimal Minutes: 12°20.741'N 98°45.926'W
    private val ddmRegex = Regex(
        """(?:([NS])\s*)?(\d{1,3})°\s*(\d{1,2}(?:\.\d+)?)['′]\s*(?:([NS])\s*)?[,\s]*
(?:([EW])\s*)?(\d{1,3})°\s*(\d{1,2}(?:\.\d+)?)['′]\s*(?:([EW])\s*)?""".trimIndent().replace("\n", ""),
    )

    // UTM: 30U 654321 5635123
    private val utmRegex = Regex(
        """(\d{1,2})([C-HJ-NP-X])\s*[,\s]*(\d{1,6}(?:\.\d+)?)\s*[,\s]*(\d{1,7}(?:\.\d+)?)""".trimIndent().replace("\n", ""),
    )

    // MGRS: 30UXC1234567890  (Grid Zone + 100km square + digits)
    private val mgrsRegex = Regex(
        """(\d{1,2})([C-HJ-NP-X])([A-HJ-NP-Z][A-HJ-NP-V])\s*
(\d{1,5}(?:\.\d+)?)\s*[,\s]*
(\d{1,5}(?:\.\d+)?)""".trimIndent().replace("\n", ""),
    )

    // Swiss Grid: six-digit easting and northing, e.g. 600000, 200000
    private val swissGridRegex = Regex("""(\d{6})[,\s]*(\d{6})""")

    // British National Grid: SV 12345 67890
    private val bngRegex = Regex("""([A-HJ-Z][A-HJ-Z])[,\s]*(\d{2,5})[,\s]*(\d{2,5})""")

    // Separator pattern
    private val SEPARATOR_REGEX = Regex("[,\\s]+")

    /** Try to parse the input string as any recognised format. Returns null if unparseable. */
    fun parse(input: String): CoordinateFormat? {
        val trimmed = input.trim()

        // Quick check: two numbers separated by comma/whitespace
        try {
            // Fast path: exactly two tokens that both parse as doubles in latitude/longitude range
            // return at once, e.g. "47.5, -8.2" gives lat 47.5, lng -8.2; a third token such as a
            // hemisphere letter skips this path. Any exception falls through to the full chain
            // below.
            val parts = trimmed.split(SEPARATOR_REGEX)
            if (parts.size == 2) {
                val lat = parts[0].toDoubleOrNull()
                val lng = parts[1].toDoubleOrNull()
                if (lat != null && lng != null &&
                    lat in -90.0..90.0 && lng in -180.0..180.0
                ) {
                    return CoordinateFormat.DecimalDegrees(lat, lng)
                }
            }
        } catch (e: Exception) {
        }

        // The first non-null result wins, so this order decides which format is returned when text
        // fits more than one; out-of-range values make a recogniser return null and let the next
        // one try.
        return tryParseDecimalDegrees(trimmed)
            ?: tryParseDMS(trimmed)
            ?: tryParseDDM(trimmed)
            ?: tryParseMGRS(trimmed)
            ?: tryParseUTM(trimmed)
            ?: tryParseBNG(trimmed)
            ?: tryParseSwissGrid(trimmed)
    }

    private fun tryParseDecimalDegrees(input: String): CoordinateFormat.DecimalDegrees? {
        // Minute marks mean DMS or DDM; otherwise "12° 20′ …" would match here as 12, 20.
        if (input.contains('\'') || input.contains('′')) return null
        // find searches anywhere in the string, so surrounding text is ignored; e.g. "N 12.5, W
        // 98.25" gives lat 12.5, lng -98.25.
        val match = decimalDegreesRegex.find(input.trim()) ?: return null
        return try {
            val (latDir, latValue, latDirTrail, lngDir, lngValue, lngDirTrail) = match.destructured
            // The regex captures no minus sign, so here a value is negative only through an S or W
            // letter; with no letter the defaults N and E keep it positive.
            val actualLatDir = latDir.firstOrNull() ?: latDirTrail.firstOrNull() ?: 'N'
            val actualLngDir = lngDir.firstOrNull() ?: lngDirTrail.firstOrNull() ?: 'E'

            var lat = latValue.toDouble()
            var lng = lngValue.toDouble()

            if (Direction.fromChar(actualLatDir) == Direction.SOUTH) lat = -lat
            if (Direction.fromChar(actualLngDir) == Direction.WEST) lng = -lng

            // Ranges are checked after the sign is applied, e.g. "95, 10" parses but is rejected
            // because latitude 95 exceeds 90.
            if (isValidLatLng(lat, lng)) CoordinateFormat.DecimalDegrees(lat, lng)
            else null
        } catch (e: Exception) {
            null
        }
    }

    private fun tryParseDMS(input: String): CoordinateFormat.DMS? {
        val match = dmsRegex.find(input.trim()) ?: return null
        return try {
            val (
                latDir, latDeg, latMin, latSec, latDirTrail,
                lngDir, lngDeg, lngMin, lngSec, lngDirTrail
            ) = match.destructured
            // Unlike decimal degrees, DMS needs an explicit hemisphere letter on each axis; this
            // return exits the whole function with null.
            val actualLatDir = latDir.firstOrNull() ?: latDirTrail.firstOrNull() ?: return null
            val actualLngDir = lngDir.firstOrNull() ?: lngDirTrail.firstOrNull() ?: return null

            // E.g. 12°20'44.4"N 98°45'55.6"W gives degrees 12, minutes 20, seconds 44.4, NORTH;
            // the parts are kept as components, not converted to decimal degrees.
            val latDegreesInt = latDeg.toInt()
            val latMinutesInt = latMin.toInt()
            val latSecondsDouble = latSec.toDouble()
            val latDirObj = Direction.fromChar(actualLatDir) ?: return null

            val lngDegreesInt = lngDeg.toInt()
            val lngMinutesInt = lngMin.toInt()
            val lngSecondsDouble = lngSec.toDouble()
            val lngDirObj = Direction.fromChar(actualLngDir) ?: return null

            if (isValidDMS(
                    latDegreesInt, latMinutesInt, latSecondsDouble, latDirObj,
                    lngDegreesInt, lngMinutesInt, lngSecondsDouble, lngDirObj
                )
            ) {
                CoordinateFormat.DMS(
                    DMSCoordinate(latDegreesInt, latMinutesInt, latSecondsDouble, latDirObj),
                    DMSCoordinate(lngDegreesInt, lngMinutesInt, lngSecondsDouble, lngDirObj),
                )
            } else null
        } catch (e: Exception) {
            null
        }
    }

    private fun tryParseDDM(input: String): CoordinateFormat.DDM? {
        val match = ddmRegex.find(input.trim()) ?: return null
        return try {
            val (
                latDir, latDeg, latMin, latDirTrail,
                lngDir, lngDeg, lngMin, lngDirTrail
            ) = match.destructured
            // DDM also needs a hemisphere letter per axis, leading or trailing.
            val actualLatDir = latDir.firstOrNull() ?: latDirTrail.firstOrNull() ?: return null
            val actualLngDir = lngDir.firstOrNull() ?: lngDirTrail.firstOrNull() ?: return null

            val latDegreesInt = latDeg.toInt()
            // Minutes may carry a fraction, e.g. 20.741, and are range-checked below 60 rather
            // than split into seconds.
            val latMinutesDouble = latMin.toDouble()
            val latDirObj = Direction.fromChar(actualLatDir) ?: return null

            val lngDegreesInt = lngDeg.toInt()
            val lngMinutesDouble = lngMin.toDouble()
            val lngDirObj = Direction.fromChar(actualLngDir) ?: return null

            if (isValidDDM(
                    latDegreesInt, latMinutesDouble, latDirObj,
                    lngDegreesInt, lngMinutesDouble, lngDirObj
                )
            ) {
                CoordinateFormat.DDM(
                    DDMCoordinate(latDegreesInt, latMinutesDouble, latDirObj),
                    DDMCoordinate(lngDegreesInt, lngMinutesDouble, lngDirObj),
                )
            } else null
        } catch (e: Exception) {
            null
        }
    }

    private fun tryParseUTM(input: String): CoordinateFormat.UTM? {
        val match = utmRegex.find(input.trim()) ?: return null
        return try {
            val (zone, band, east, north) = match.destructured
            val zoneInt = zone.toInt()
            val bandChar = band.first()
            // Fractional metres are rounded, e.g. 654321.6 becomes 654322.
            val eastInt = east.toDouble().roundToInt()
            val northInt = north.toDouble().roundToInt()
            // Easting must have six digits (100000..999999), so a value such as 54321 rejects the
            // whole match.
            if (isValidUTM(zoneInt, bandChar, eastInt, northInt))
                CoordinateFormat.UTM(zoneInt, bandChar, eastInt, northInt)
            else null
        } catch (e: Exception) {
            null
        }
    }

    private fun tryParseMGRS(input: String): CoordinateFormat.MGRS? {
        val match = mgrsRegex.find(input.trim()) ?: return null
        return try {
            // For "30UXC1234567890" the greedy five-digit groups split the digits as easting 12345
            // and northing 67890 within square XC.
            val (gridZone, latBand, square, easting, northing) = match.destructured
            val gridZoneInt = gridZone.toInt()
            val latBandChar = latBand.first()
            val squareStr = square
            val eastingInt = easting.toDouble().roundToInt()
            val northingInt = northing.toDouble().roundToInt()
            if (isValidMGRS(gridZoneInt, latBandChar, squareStr, eastingInt, northingInt))
                CoordinateFormat.MGRS(gridZoneInt, latBandChar, squareStr, eastingInt, northingInt)
            else null
        } catch (e: Exception) {
            null
        }
    }

    private fun tryParseSwissGrid(input: String): CoordinateFormat.SwissGrid? {
        // Both numbers must be exactly six digits; find lets any surrounding text pass.
        val match = swissGridRegex.find(input) ?: return null
        return try {
            val (east, north) = match.destructured
            val eastInt = east.toInt()
            val northInt = north.toInt()
            // Values outside the accepted easting or northing window return null.
            if (isValidSwissGrid(eastInt, northInt))
                CoordinateFormat.SwissGrid(eastInt, northInt)
            else null
        } catch (e: Exception) {
            null
        }
    }

    private fun tryParseBNG(input: String): CoordinateFormat.BNG? {
        // Digits are kept as written, not scaled by their length, e.g. "SV 12 34" yields easting
        // 12 and northing 34.
        val match = bngRegex.find(input) ?: return null
        return try {
            val (square, easting, northing) = match.destructured
            val eastInt = easting.toInt()
            val northInt = northing.toInt()
            // The two letters must be one of the listed squares, not just any pair the regex
            // accepts.
            if (isValidBNG(square, eastInt, northInt))
                CoordinateFormat.BNG(square, eastInt, northInt)
            else null
        } catch (e: Exception) {
            null
        }
    }

    // ── Validation helpers ──

    private fun isValidLatLng(lat: Double, lng: Double): Boolean =
        lat in -90.0..90.0 && lng in -180.0..180.0

    /**
     * Degrees, minutes and seconds are bounded separately, and each axis must carry its own
     * hemisphere pair: N/S for latitude, E/W for longitude.
     */
    private fun isValidDMS(
        latDeg: Int,
        latMin: Int,
        latSec: Double,
        latDir: Direction,
        lngDeg: Int,
        lngMin: Int,
        lngSec: Double,
        lngDir: Direction
    ): Boolean = latDeg in 0..90 && latMin in 0..59 && latSec >= 0.0 && latSec < 60.0 &&
            lngDeg in 0..180 && lngMin in 0..59 && lngSec >= 0.0 && lngSec < 60.0 &&
            latDir in listOf(Direction.NORTH, Direction.SOUTH) &&
            lngDir in listOf(Direction.EAST, Direction.WEST)

    /**
     * Same bounds as DMS, with minutes as a fraction below 60.
     */
    private fun isValidDDM(
        latDeg: Int,
        latMin: Double,
        latDir: Direction,
        lngDeg: Int,
        lngMin: Double,
        lngDir: Direction
    ): Boolean = latDeg in 0..90 && latMin >= 0.0 && latMin < 60.0 &&
            lngDeg in 0..180 && lngMin >= 0.0 && lngMin < 60.0 &&
            latDir in listOf(Direction.NORTH, Direction.SOUTH) &&
            lngDir in listOf(Direction.EAST, Direction.WEST)

    private fun isValidUTM(zone: Int, band: Char, easting: Int, northing: Int): Boolean =
        zone in 1..60 && band in 'C'..'X' && band !in listOf('I', 'O') &&
                easting in 100000..999999 && northing in 0..9999999

    private fun isValidMGRS(
        gridZone: Int,
        latBand: Char,
        square: String,
        easting: Int,
        northing: Int
    ): Boolean = gridZone in 1..60 && latBand in 'C'..'X' && latBand !in listOf('I', 'O') &&
            square.length == 2 &&
            square[0] in 'A'..'Z' && square[0] !in listOf('I', 'O') &&
            square[1] in 'A'..'V' && square[1] !in listOf('I', 'O') &&
            easting in 0..99999 && northing in 0..99999

    /**
     * Both bounds are inclusive; anything outside this window fails, even if it is six digits.
     */
    private fun isValidSwissGrid(easting: Int, northing: Int): Boolean =
        easting in 480000..850000 && northing in 70000..300000

    private fun isValidBNG(square: String, easting: Int, northing: Int): Boolean {
        // Matching is exact and case-sensitive, which fits bngRegex capturing only uppercase
        // letters.
        val validSquares = listOf(
            "SV", "SW", "SX", "SY", "SZ",
            "TV", "TW", "TX", "TY", "TZ",
            "NV", "NW", "NX", "NY", "NZ",
            "HV", "HW", "HX", "HY", "HZ",
            "OV", "OW", "OX", "OY", "OZ",
            "SQ", "SR", "SS", "ST", "SU", "TQ", "TR",
            "SL", "SM", "SN", "SO", "SP", "TL", "TM",
            "SF", "SG", "SH", "SJ", "SK", "TF", "TG",
            "SA", "SB", "SC", "SD", "SE", "TA", "TB",
            "NQ", "NR", "NS", "NT", "NU", "OQ", "OR",
            "NL", "NM", "NN", "NO", "NP", "OL", "OM",
            "NF", "NG", "NH", "NJ", "NK", "OF", "OG",
            "NA", "NB", "NC", "ND", "NE", "OA", "OB",
            "JV", "JW",
            "HQ", "HR", "HS", "HT", "HU", "JQ", "JR",
            "HL", "HM", "HN", "HO", "HP", "JL", "JM",
        )
        return square in validSquares && easting in 0..99999 && northing in 0..99999
    }
}
