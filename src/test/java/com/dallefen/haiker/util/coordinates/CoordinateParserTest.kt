/*
 * Checks that CoordinateParser recognises typed coordinates in decimal degrees, DMS, DDM, UTM and
 * grid-reference forms, and that CoordinateConverter turns each result back into latitude and
 * longitude. The round-trip test parses the exact text ConversionManager.formatCoordinates prints.
 * A change to either the printed format or the parser therefore shows up as the wrong format class
 * or as a point more than 1e-4° off. Invalid text must come back as null instead of throwing.
 */
package com.dallefen.haiker.util.coordinates

import com.dallefen.haiker.util.ConversionManager
import com.dallefen.haiker.util.CoordinatesSystem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CoordinateParserTest {
    @Test
    fun decimalDegreesPairIsParsedAndGarbageIsRejected() {
        val dd = CoordinateParser.parse("48.858, -2.294") as CoordinateFormat.DecimalDegrees
        assertEquals(48.858, dd.lat, 1e-9)
        assertEquals(-2.294, dd.lng, 1e-9)
        assertNull(CoordinateParser.parse("not a place"))
    }

    /** The text the app shows in each system reads back as the same point, north-east and south-west. */
    @Test
    fun shownCoordinatesParseBackInEverySystem() {
        val expectedType = mapOf(
            CoordinatesSystem.DD to CoordinateFormat.DecimalDegrees::class,
            CoordinatesSystem.DMS to CoordinateFormat.DMS::class,
            CoordinatesSystem.DDM to CoordinateFormat.DDM::class,
            CoordinatesSystem.UTM to CoordinateFormat.UTM::class,
        )
        for ((lat, lng) in listOf(48.858222 to 2.294500, -34.603722 to -58.381592)) {
            for (system in CoordinatesSystem.entries) {
                val text = ConversionManager.formatCoordinates(lat, lng, system).print(false)
                val format = CoordinateParser.parse(text)
                // The printed text is the assertion message, so a failure names the string that
                // did not read back as the expected format class.
                assertEquals(text, expectedType[system], format!!::class)
                val point = CoordinateConverter.toDecimalDegrees(format)
                assertEquals(text, lat, point.latitude, 1e-4)
                assertEquals(text, lng, point.longitude, 1e-4)
            }
        }
    }

    @Test
    fun typedExamplesOfEachSystem() {
        // Expected points are decimal degrees compared within 1e-4°; for example 12°20'44.4" gives
        // 12 + 20/60 + 44.4/3600 = 12.3456667.
        val examples = mapOf(
            "-33.856784, 151.215297" to (-33.856784 to 151.215297),
            "S 33.856784, E 151.215297" to (-33.856784 to 151.215297),
            "12°20'44.4\"N 98°45'55.6\"W" to (12.3456667 to -98.7654444),
            "12° 20' 44.4\" N, 98° 45' 55.6\" W" to (12.3456667 to -98.7654444),
            "12°20.741'N 98°45.926'W" to (12.3456833 to -98.7654333),
            "12° 20.741' N 98° 45.926' W" to (12.3456833 to -98.7654333),
            "33N 500000 4649776" to (42.0 to 15.0),
            "33N 178386 553374" to (5.0 to 12.1),
            "18SUJ2347906481" to (38.88948 to -77.035289),
            "56HLH 34900 52290" to (-33.856784 to 151.215297),
            // The Ordnance Survey's worked example, on its own datum (OSGB36)
            "TG 51409 13177" to (52.657570 to 1.717922),
            "700000 100000" to (46.044131 to 8.730497),
        )
        for ((text, expected) in examples) {
            val point = CoordinateConverter.toDecimalDegrees(CoordinateParser.parse(text)!!)
            assertEquals(text, expected.first, point.latitude, 1e-4)
            assertEquals(text, expected.second, point.longitude, 1e-4)
        }
    }

    @Test
    fun malformedCoordinatesAreRejectedNotThrown() {
        // Empty text, latitudes of 91° and 95.5, 75 minutes, a UTM reference with only one number
        // and a lone hemisphere letter must each give null.
        for (text in listOf("", "91° 00′ 00.00″ N, 0° 00′ 00.00″ E", "12°75'10\"N 98°45'55.6\"W", "95.5, 10", "33S 6543", "N")) {
            assertNull(text, CoordinateParser.parse(text))
        }
        // A valid pair still parses, so the nulls above come from the inputs and not from a parser
        // that rejects everything.
        assertTrue(CoordinateParser.parse("45.1, 7.2") is CoordinateFormat.DecimalDegrees)
    }
}
