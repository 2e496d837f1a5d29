/*
 * Outcome of a file export; each case carries a message string.
 */
package com.dallefen.haiker.export.exporter

sealed class ExportToFileResult {
    data class Success(val message: String) : ExportToFileResult()
    data class Error(val message: String) : ExportToFileResult()
}
