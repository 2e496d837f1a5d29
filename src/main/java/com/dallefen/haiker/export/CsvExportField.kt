package com.dallefen.haiker.export

import com.dallefen.haiker.util.CoordinatesSystem

/** A CSV column; id is the key stored in the settings. */
enum class CsvExportField(val id: String) {
    TRACK_NAME("track_name"), NO("no"), LATITUDE("latitude"), LONGITUDE("longitude"), UTM_ZONE("utm_zone"),
    EASTING("easting"), NORTHING("northing"), ELEVATION("elevation"), DISTANCE_FROM_START("distance_from_start"),
    SPEED("speed"), TIMESTAMP_MS("timestamp_ms"), TIMESTAMP_ISO("timestamp_iso"), HEART_RATE("heart_rate");

    companion object {
        fun fromId(id: String) = values().firstOrNull { it.id == id }

        /** The columns a coordinate system offers, in default order, with whether each starts checked. */
        fun defaultOrder(system: CoordinatesSystem): List<Pair<CsvExportField, Boolean>> {
            val coordinates = if (system == CoordinatesSystem.UTM) listOf(UTM_ZONE to true, EASTING to true, NORTHING to true)
            else listOf(LATITUDE to true, LONGITUDE to true)
            return listOf(TRACK_NAME to true, NO to true) + coordinates + listOf(ELEVATION to true,
                DISTANCE_FROM_START to false, SPEED to false, TIMESTAMP_MS to false, TIMESTAMP_ISO to true, HEART_RATE to false)
        }
    }
}
