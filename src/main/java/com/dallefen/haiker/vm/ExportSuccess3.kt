/*
 * Carries a finished export's message, file type and optional exported file URI as a
 * DuplicatesState.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.FileType

data class ExportSuccess3(val message: String, val fileType: FileType, val exportedFileUri: String?) : DuplicatesState() {

    override fun toString(): String =
        "ExportSuccess(message=$message, fileType=$fileType, exportedFileUri=$exportedFileUri)"
}
