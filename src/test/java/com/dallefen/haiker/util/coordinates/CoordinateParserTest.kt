package com.dallefen.haiker.util.coordinates

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CoordinateParserTest {
    @Test
    fun decimalDegreesPairIsParsedAndGarbageIsRejected() {
        val dd = CoordinateParser.parse("48.858, -2.294") as CoordinateFormat.DecimalDegrees
        assertEquals(48.858, dd.lat, 1e-9)
        assertEquals(-2.294, dd.lng, 1e-9)
        assertNull(CoordinateParser.parse("not a place"))
    }
}
