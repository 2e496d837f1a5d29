/*
 * Turns a track name into an export file name by removing reserved characters, trimming the rest
 * and appending the current date.
 */
package com.dallefen.haiker.export

object CsvExportUtils {
    private val dateFormat = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
    // Characters unsafe in file names:
    // < > | ? . ! * [ ] / ' : ; " +
    private val reservedCharacters = "[|?.!*<\":;>+\\[\\]/']".toRegex()

    fun formatCsvFileName(baseName: String):
        String {
        // A name made only of removed characters or spaces, such as "...", becomes "track".
        val cleaned = baseName.replace(reservedCharacters, "")
            .trim()
            .ifEmpty { "track" }
        val datePart = dateFormat.format(java.util.Date())
        return "${cleaned}_$datePart"
    }
}
