/*
 * Builds the default header text for each CSV export column from string resources, adding a unit
 * or format hint to the columns that carry one. getDefaultHeader takes a resolver function rather
 * than a Context. fromContext supplies a resolver that calls Context.getString with or without
 * format arguments. Plain labels go through the resolver with an empty array. Combined labels go
 * through csv_header_format with the label and the hint as its two arguments.
 */
package com.dallefen.haiker.export

import android.content.Context
import com.dallefen.haiker.R

/**
 * Shared logic for default CSV header strings.
 */
internal object CsvExportHeaders {

    /**
     * @param getString Resolves string resource (id, formatArgs) -> formatted string. When called with
     *   (id, emptyArray()) should return plain string; when called with (id, args) should return formatted.
     */
    fun getDefaultHeader(
        getString: (Int, Array<Any?>) -> String,
        field: CsvExportField,
        elevationUnit: String,
        distanceUnit: String,
        speedUnit: String,
        coordFormatHint: String,
        timestampHint: String,
    ): String {
        // With an empty args array the fromContext resolver calls getString(resId), so plain
        // labels are never run through formatting.
        val plain = { resId: Int -> getString(resId, emptyArray()) }
        // The when has a branch for every field and is the return value, so a new CsvExportField
        // constant will not compile until it gets a branch here.
        return when (field) {
            CsvExportField.TRACK_NAME -> plain(R.string.csv_header_track_name)
            CsvExportField.NO -> plain(R.string.csv_header_no)
            // For LATITUDE with DD selected, csv_header_format receives the resolved latitude
            // label and the string DD as its two arguments.
            CsvExportField.LATITUDE -> getString(
                R.string.csv_header_format,
                arrayOf(plain(R.string.csv_header_latitude), coordFormatHint),
            )
            CsvExportField.LONGITUDE -> getString(
                R.string.csv_header_format,
                arrayOf(plain(R.string.csv_header_longitude), coordFormatHint),
            )
            CsvExportField.UTM_ZONE -> plain(R.string.csv_header_utm_zone)
            CsvExportField.EASTING -> plain(R.string.csv_header_easting)
            CsvExportField.NORTHING -> plain(R.string.csv_header_northing)
            CsvExportField.ELEVATION -> getString(
                R.string.csv_header_format,
                arrayOf(plain(R.string.csv_header_elevation), elevationUnit),
            )
            CsvExportField.DISTANCE_FROM_START -> getString(
                R.string.csv_header_format,
                arrayOf(plain(R.string.csv_header_distance_from_start), distanceUnit),
            )
            CsvExportField.SPEED -> getString(
                R.string.csv_header_format,
                arrayOf(plain(R.string.csv_header_speed), speedUnit),
            )
            CsvExportField.TIMESTAMP_MS -> plain(R.string.csv_header_timestamp_ms)
            CsvExportField.TIMESTAMP_ISO -> getString(
                R.string.csv_header_format,
                arrayOf(plain(R.string.csv_header_timestamp), timestampHint),
            )
            CsvExportField.HEART_RATE -> plain(R.string.csv_header_heart_rate)
        }
    }

    /** Adapter for app context: (Context) -> (Int, Array<Any?>) -> String. */
    fun fromContext(context: Context): (Int, Array<Any?>) -> String = { resId, args ->
        if (args.isEmpty()) context.getString(resId) else context.getString(resId, *args)
    }
}
