/*
 * Allows non-pro users one CSV export per calendar day by storing the day of the last free export
 * in private preferences; pro users skip both the check and the record.
 */
package com.dallefen.haiker.util

import android.content.Context
import java.util.Calendar

class CsvExportLimiter(context: Context) {

    val prefs = context.getSharedPreferences(
        "csv_export_limit",
        Context.MODE_PRIVATE
    )

    fun isExportAllowed(isPro: Boolean): Boolean {

        if (isPro) return true

        val usage =
            prefs.getString(
                "last_free_csv_export",
                null
            )?.split(":")

        val (lastDate, count) =
            if (usage == null || usage.size != 2) Pair("", 0)
            else Pair(usage[0], usage[1].toIntOrNull() ?: 0)

        val today = todayKey()

        // Only the stored day decides the result; a record from an earlier day allows the export
        // again.
        return lastDate != today
    }

    fun recordFreeExport(isPro: Boolean) {

        if (isPro) return
        prefs.edit()
            .putString(
                "last_free_csv_export",
                "${todayKey()}:1"
            )
            .apply()
    }
    companion object {
        /**
         * The key is the year and the unpadded day of year in the default time zone, so day 5 ends
         * in -5 and the key changes at local midnight.
         */
        fun todayKey(): String {
            val now = Calendar.getInstance()
            return "${now.get(Calendar.YEAR)}-${now.get(Calendar.DAY_OF_YEAR)}"
        }

    }
}
