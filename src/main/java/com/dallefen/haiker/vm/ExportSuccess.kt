/*
 * Export state that carries the result message, the file type and an optional exported file URI.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.FileType

data class ExportSuccess(
    val message: String,
    val fileType: FileType,
    val exportedFileUri: String?
) : com.dallefen.haiker.vm.ExportState()
