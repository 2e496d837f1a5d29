/*
 * Outcome of an export write: Success keeps the file name, while Failure is a single object with
 * no detail.
 */
package com.dallefen.haiker.export.exporter

sealed class ExportResult {
    data class Success(val fileName: String) : ExportResult()
    object Failure : ExportResult()
}
